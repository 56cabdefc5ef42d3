/*
 * Carries the single required elections argument of the document list screen and converts it to
 * and from a Bundle under the key "elections". toBundle stores the value as Parcelable or
 * Serializable, depending on which interface ElectionsWrapper implements. fromBundle reads it back
 * and rejects a missing key or a null value with IllegalArgumentException.
 */
package ru.evritia.app.eo.features.documents

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import ru.evritia.app.eo.data.db.ElectionsWrapper

data class DocumentListFragmentArgs(
  public val elections: ElectionsWrapper,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ElectionsWrapper::class.java)) {
      result.putParcelable("elections", this.elections as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ElectionsWrapper::class.java)) {
      result.putSerializable("elections", this.elections as Serializable)
    } else {
      // This is reached only if ElectionsWrapper implements neither interface.
      throw UnsupportedOperationException(ElectionsWrapper::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): DocumentListFragmentArgs {
      // The class loader is set so that the app's own Parcelable class can be unmarshalled from
      // the bundle.
      bundle.classLoader = DocumentListFragmentArgs::class.java.classLoader
      val __elections : ElectionsWrapper?
      if (bundle.containsKey("elections")) {
        if (Parcelable::class.java.isAssignableFrom(ElectionsWrapper::class.java) ||
            Serializable::class.java.isAssignableFrom(ElectionsWrapper::class.java)) {
          __elections = bundle.get("elections") as ElectionsWrapper?
        } else {
          throw UnsupportedOperationException(ElectionsWrapper::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected as well as a missing key, so the returned args
        // always hold a non-null value.
        if (__elections == null) {
          throw IllegalArgumentException("Argument \"elections\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"elections\" is missing and does not have an android:defaultValue")
      }
      return DocumentListFragmentArgs(__elections)
    }
  }
}
