package ru.evritia.app.eo.features.pp

import com.chibatching.kotpref.KotprefModel

/**
 * commitByDefault = true writes each change synchronously, so a value is stored before the setter returns.
 */
object PollingPlacePref : KotprefModel() {
    var observerReady by booleanPref(default = false, commitByDefault = true)
    var max_time_difference by intPref(0, commitByDefault = true)
    var currentPollingPlaceId by longPref(0, commitByDefault = true)
    var ppNumber by longPref(0, commitByDefault = true)
    var openingTime by stringPref("", commitByDefault = true)
    var closingTime by stringPref("", commitByDefault = true)
}
