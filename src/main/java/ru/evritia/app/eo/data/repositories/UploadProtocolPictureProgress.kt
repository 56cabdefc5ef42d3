/*
 * Emits a single Progress state to the flow collector it is called on.
 */
package ru.evritia.app.eo.data.repositories

import kotlinx.coroutines.flow.FlowCollector

import ru.evritia.app.eo.features.pp.open.OperationState

internal suspend fun FlowCollector<OperationState>.uploadProtocolPictureProgress() =
    emit(OperationState.Progress)
