/*
 * Stores auth settings in SharedPreferences through Kotpref delegates; commitByDefault makes each
 * write use commit, which is synchronous.
 */
package ru.evritia.app.eo.features.auth

import com.chibatching.kotpref.KotprefModel
import java.util.TreeSet

object AuthPref : KotprefModel() {
    var showGeolocationConfirmationPage by booleanPref(default = true, commitByDefault = true)
    var phone by stringPref(default = "", commitByDefault = true)
    var accessToken by stringPref(default = "", commitByDefault = true)
    var identity by stringPref(default = "", commitByDefault = true)
    /**
     * Read-only property whose default is an empty TreeSet, so unset permissions come back empty
     * and sorted.
     */
    val permissions by stringSetPref(commitByDefault = true) { TreeSet<String>() }

    var requestDeletePersonalDataDone by booleanPref(default = false, commitByDefault = true)
}
