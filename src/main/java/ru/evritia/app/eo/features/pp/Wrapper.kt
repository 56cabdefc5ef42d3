/*
 * Bundles a PollingPlaceAggregator with correct, wrong and left Int counts, compared field by
 * field.
 */
package ru.evritia.app.eo.features.pp

import ru.evritia.app.eo.data.db.PollingPlaceAggregator

data class Wrapper(
    val state: PollingPlaceAggregator,
    val correct: Int,
    val wrong: Int,
    val left: Int
)
