/*
 * Carries one required Bulletin argument to the results screen and converts it to and from a
 * Bundle under the key "bulletin". toBundle stores it as Parcelable or Serializable, depending on
 * which interface Bulletin implements. fromBundle reads it back and throws if the key is absent,
 * the value is null, or Bulletin implements neither interface.
 */
package ru.evritia.app.eo.features.pp.results

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.evritia.app.eo.data.model.Bulletin

data class BulletinResultsFragmentArgs(
    val bulletin: Bulletin
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a Bulletin implementing both interfaces is always stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Bulletin::class.java)) {
            result.putParcelable("bulletin", this.bulletin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Bulletin::class.java)) {
            result.putSerializable("bulletin", this.bulletin as Serializable)
        } else {
            throw UnsupportedOperationException(Bulletin::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BulletinResultsFragmentArgs {
            // The bundle gets this class's loader so the stored Bulletin class can be resolved
            // when the value is unpacked.
            bundle.setClassLoader(BulletinResultsFragmentArgs::class.java.classLoader)
            val __bulletin: Bulletin?
            if (bundle.containsKey("bulletin")) {
                if (!Parcelable::class.java.isAssignableFrom(Bulletin::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Bulletin::class.java)
                ) {
                    throw UnsupportedOperationException(Bulletin::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // get returns the value in whichever form it was stored, so this one read covers
                // both the Parcelable and Serializable cases.
                __bulletin = bundle.get("bulletin") as Bulletin?
                if (__bulletin == null) {
                    throw IllegalArgumentException("Argument \"bulletin\" is marked as non-null but was passed a null value.")
                } else {
                    return BulletinResultsFragmentArgs(__bulletin)
                }
            } else {
                throw IllegalArgumentException("Required argument \"bulletin\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
