/*
 * Sets a SafeClickListener with its default 1000 ms interval, dropping rapid repeat clicks.
 */
package ru.evritia.app.eo.common

import android.view.View

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
