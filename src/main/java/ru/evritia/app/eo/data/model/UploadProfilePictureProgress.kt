package ru.evritia.app.eo.data.model

import kotlinx.coroutines.flow.FlowCollector
import ru.evritia.app.eo.features.pp.open.OperationState

/** Emits the progress state while the upload request runs. */
internal suspend fun FlowCollector<OperationState>.emitUploadProfilePictureProgress() {
    // Suspends until the collector handles Progress, so later emissions always arrive after it.
    emit(OperationState.Progress)
}
