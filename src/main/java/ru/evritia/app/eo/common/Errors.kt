/*
 * Snackbar helpers on any View: both show the message for 3000 ms, tinted blue for warnings or red
 * for errors.
 */
package ru.evritia.app.eo.common

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import ru.evritia.app.eo.R

fun View.showWarning(message: String) {
    // The duration is given in milliseconds rather than as a LENGTH constant.
    Snackbar.make(this, message, 3000)
        .setBackgroundTint(
            ContextCompat.getColor(
                this.context,
                R.color.element_blue
            )
        ).show()
}

fun View.showErrors(message: String) {
    Snackbar.make(this, message, 3000)
        .setBackgroundTint(ContextCompat.getColor(this.context, R.color.red))
        .show()
}
