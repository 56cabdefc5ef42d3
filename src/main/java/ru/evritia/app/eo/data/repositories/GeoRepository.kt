/*
 * Confirms location IDs with the remote API on the IO dispatcher, wrapping each request in
 * safeCall with the network handler and folding the results into one Boolean.
 */
package ru.evritia.app.eo.data.repositories

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.model.ConfirmLocationRequest
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall

class GeoRepository(
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {
    // Confirms each location in turn; the outcome of the last confirmation is returned.
    suspend fun sendLocations(list: List<Long>): Boolean = withContext(Dispatchers.IO) {
        // Stays false for an empty list.
        var success = false
        list.forEach {
            val res = safeCall(networkHandler) {
                // Each request carries the current time in whole seconds since the epoch, read
                // when that ID is sent.
                remoteApi.confirmLocation(
                    pp_id = it,
                    request = ConfirmLocationRequest(System.currentTimeMillis() / 1000)
                )
            }
            // A result that is neither Success nor NotSuccess leaves the previous ID's outcome in
            // place.
            if (res is SafeCallResult.Success) {
                success = res.data.success
            } else if (res is SafeCallResult.NotSuccess) {
                success = false
            }
        }
        success
    }
}
