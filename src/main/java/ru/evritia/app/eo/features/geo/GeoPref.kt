/*
 * Stores location-permission flags in shared preferences through Kotpref. Every flag commits
 * synchronously on each write, because commitByDefault is true.
 */
package ru.evritia.app.eo.features.geo

import com.chibatching.kotpref.KotprefModel

object GeoPref : KotprefModel() {
    var taskAdded by booleanPref(default = false, commitByDefault = true)
    var foregroundRejected by booleanPref(default = false, commitByDefault = true)
    /**
     * Unlike the other flags, this one reads true until it is first written.
     */
    var backgroundRejected by booleanPref(default = true, commitByDefault = true)
    var foregroundGranted by booleanPref(default = false, commitByDefault = true)
    var backgroundGranted by booleanPref(default = false, commitByDefault = true)
}
