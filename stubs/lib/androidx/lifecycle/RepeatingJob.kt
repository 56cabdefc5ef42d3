/*
 * Stand-in for androidx.lifecycle's addRepeatingJob (lifecycle-runtime-ktx 2.4.0-alpha01/02, no
 * longer served): it hands on to repeatOnLifecycle, which replaced it.
 */
package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs [block] each time the owner's lifecycle reaches [state] and cancels it when it falls
 * below, until the owner is destroyed.
 */
fun LifecycleOwner.addRepeatingJob(
    state: Lifecycle.State,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = lifecycleScope.launch(coroutineContext) {
    repeatOnLifecycle(state, block)
}
