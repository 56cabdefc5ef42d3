/*
 * Builds and reads the navigation arguments for the exit-poll summary screen, which carry one
 * required election. `toBundle` stores it under the "election" key as Parcelable or Serializable,
 * whichever the entity type implements, and `fromBundle` reads that key back. A missing or null
 * value throws instead of producing arguments.
 */
package ru.evritia.app.eo.features.exitpoll

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.evritia.app.eo.data.db.ElectionEntity

data class ExitPollSummaryFragmentArgs(
    val election: ElectionEntity
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable; the cast on the next line relies on this runtime check.
        if (Parcelable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
            result.putParcelable("election", this.election as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
            result.putSerializable("election", this.election as Serializable)
        } else {
            throw UnsupportedOperationException(ElectionEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExitPollSummaryFragmentArgs {
            // The bundle's class loader is set so that a Parcelable entity can be unmarshalled
            // with this app's classes when it is read.
            bundle.classLoader = ExitPollSummaryFragmentArgs::class.java.classLoader
            val __election : ElectionEntity?
            if (bundle.containsKey("election")) {
                // Either interface is accepted here, because `bundle.get` returns whatever was
                // stored and the value is then cast straight to the entity type.
                if (Parcelable::class.java.isAssignableFrom(ElectionEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(ElectionEntity::class.java)) {
                    __election = bundle.get("election") as ElectionEntity?
                } else {
                    throw UnsupportedOperationException(ElectionEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the constructor takes
                // a non-null election.
                if (__election == null) {
                    throw IllegalArgumentException("Argument \"election\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"election\" is missing and does not have an android:defaultValue")
            }
            return ExitPollSummaryFragmentArgs(__election)
        }
    }
}
