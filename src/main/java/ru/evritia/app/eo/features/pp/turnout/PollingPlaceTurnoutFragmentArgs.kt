/*
 * Converts the turnout screen's navigation arguments to and from a Bundle under the keys "isFinal"
 * and "pollingPlaceId", so fromBundle reads back what toBundle writes.
 */
package ru.evritia.app.eo.features.pp.turnout

import android.os.Bundle
import androidx.navigation.NavArgs

data class PollingPlaceTurnoutFragmentArgs(
    val isFinal: Boolean = false,
    val pollingPlaceId: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isFinal", this.isFinal)
        result.putLong("pollingPlaceId", this.pollingPlaceId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PollingPlaceTurnoutFragmentArgs {
            // The class loader is set before any read so the bundle can unmarshal its contents.
            bundle.classLoader = PollingPlaceTurnoutFragmentArgs::class.java.classLoader
            val __isFinal : Boolean
            // A missing "isFinal" falls back to false, which matches the constructor default.
            if (bundle.containsKey("isFinal")) {
                __isFinal = bundle.getBoolean("isFinal")
            } else {
                __isFinal = false
            }
            val __pollingPlaceId : Long
            // The id has no default, so a bundle without it fails with IllegalArgumentException
            // rather than producing an invented id.
            if (bundle.containsKey("pollingPlaceId")) {
                __pollingPlaceId = bundle.getLong("pollingPlaceId")
            } else {
                throw IllegalArgumentException("Required argument \"pollingPlaceId\" is missing and does not have an android:defaultValue")
            }
            return PollingPlaceTurnoutFragmentArgs(__isFinal, __pollingPlaceId)
        }
    }
}
