/*
 * Packs and unpacks the election argument for the exit poll survey screen through a Bundle under
 * the key "election". toBundle stores the entity as a Parcelable or a Serializable, picked by
 * checking its class at runtime, and fromBundle reads it back under the same key. Both throw
 * UnsupportedOperationException if the entity type implements neither interface.
 */
package ru.evritia.app.eo.features.exitpoll

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.evritia.app.eo.data.db.ElectionEntity

data class ExitPollSurveyFragmentArgs(val election: ElectionEntity) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        when {
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // a Parcelable.
            Parcelable::class.java.isAssignableFrom(ElectionEntity::class.java) -> {
                bundle.putParcelable("election", this.election as Parcelable)
            }
            Serializable::class.java.isAssignableFrom(ElectionEntity::class.java) -> {
                bundle.putSerializable("election", this.election as Serializable)
            }
            else -> {
                throw UnsupportedOperationException(
                    "${ElectionEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }
        }
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExitPollSurveyFragmentArgs {
            // The loader is set before any read so the entity's class can be resolved when the
            // value is unmarshalled.
            bundle.classLoader = ExitPollSurveyFragmentArgs::class.java.classLoader
            // A missing key throws, since no default value exists to fall back on.
            if (!bundle.containsKey("election")) {
                throw IllegalArgumentException("Required argument \"election\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ElectionEntity::class.java) && !Serializable::class.java.isAssignableFrom(
                    ElectionEntity::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    ElectionEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            } else {
                // get returns the value whichever way it was stored; a key that is present but
                // holds null still throws.
                val election = bundle.get("election") as ElectionEntity?
                    ?: throw IllegalArgumentException("Argument \"election\" is marked as non-null but was passed a null value.")
                return ExitPollSurveyFragmentArgs(election)
            }
        }
    }
}
