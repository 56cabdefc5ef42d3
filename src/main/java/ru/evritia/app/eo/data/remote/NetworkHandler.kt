package ru.evritia.app.eo.data.remote

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells safeCall and the repositories whether a network connection is up before a call is made.
 */
class NetworkHandler(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
