/*
 * Converts the close-polling-place screen's one closingTime string between a navigation Bundle and
 * a typed object. toBundle writes it under the "closingTime" key and fromBundle reads that same
 * key back, so the two spellings must stay equal.
 */
package ru.evritia.app.eo.features.pp.close

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClosePollingPlaceFragmentArgs(
    val closingTime: String
): NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("closingTime", this.closingTime)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClosePollingPlaceFragmentArgs {
            bundle.setClassLoader(ClosePollingPlaceFragmentArgs::class.java.classLoader)
            // A missing key and a key holding null are rejected separately, so each error message
            // names its own cause.
            if (bundle.containsKey("closingTime")) {
                val closingTime: String? = bundle.getString("closingTime")
                if (closingTime == null) {
                    throw IllegalArgumentException("Argument \"closingTime\" is marked as non-null but was passed a null value.")
                }
                return ClosePollingPlaceFragmentArgs(closingTime)
            } else {
                throw IllegalArgumentException("Required argument \"closingTime\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
