/*
 * Lets a fragment declare its binding with by viewBinding(...), building a
 * FragmentViewBindingDelegate for that fragment and the given factory.
 */
@file:JvmName("FragmentViewBindingDelegateKt")

package ru.evritia.app.eo.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(
        this,
        viewBindingFactory
    )
