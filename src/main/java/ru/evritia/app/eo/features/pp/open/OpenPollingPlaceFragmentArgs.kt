/*
 * Navigation arguments for the open-polling-place screen, carried in a Bundle under the key
 * "openingTime"; toBundle writes that key and fromBundle reads it back.
 */
package ru.evritia.app.eo.features.pp.open

import android.os.Bundle
import androidx.navigation.NavArgs

data class OpenPollingPlaceFragmentArgs(
  val openingTime: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("openingTime", this.openingTime)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): OpenPollingPlaceFragmentArgs {
      bundle.classLoader = OpenPollingPlaceFragmentArgs::class.java.classLoader
      val __openingTime : String?
      if (bundle.containsKey("openingTime")) {
        __openingTime = bundle.getString("openingTime")
        if (__openingTime == null) {
          throw IllegalArgumentException("Argument \"openingTime\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"openingTime\" is missing and does not have an android:defaultValue")
      }
      return OpenPollingPlaceFragmentArgs(__openingTime)
    }
  }
}
