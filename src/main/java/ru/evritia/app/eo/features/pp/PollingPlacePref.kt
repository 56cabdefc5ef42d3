package ru.evritia.app.eo.features.pp

import com.chibatching.kotpref.KotprefModel

/**
 * commit = true writes each change synchronously, so a value is stored before the setter returns.
 */
object PollingPlacePref : KotprefModel() {
    var observerReady by booleanPref(default = false, commit = true)
    var max_time_difference by intPref(0, commit = true)
    var currentPollingPlaceId by longPref(0, commit = true)
    var ppNumber by longPref(0, commit = true)
    var openingTime by stringPref("", commit = true)
    var closingTime by stringPref("", commit = true)
}
