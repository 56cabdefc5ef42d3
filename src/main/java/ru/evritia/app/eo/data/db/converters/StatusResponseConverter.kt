/*
 * Room converter that stores one StatusResponse as a JSON object string through a Moshi adapter
 * built on each call. Unlike the list converters, the read side can return null.
 */
package ru.evritia.app.eo.data.db.converters

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import java.io.IOException
import ru.evritia.app.eo.data.model.StatusResponse

class StatusResponseConverter {

    @TypeConverter
    @Throws(IOException::class)
    fun fromDb(value: String): StatusResponse? {
        val moshi = Moshi.Builder()
            .build()
        val adapter = moshi.adapter<StatusResponse>(StatusResponse::class.java)
        // Returns null when the stored text is JSON null, and throws when the text is not valid
        // JSON.
        return adapter.fromJson(value)
    }

    @TypeConverter
    fun toDb(value: StatusResponse?): String {
        val moshi = Moshi.Builder()
            .build()
        val adapter = moshi.adapter<StatusResponse>(StatusResponse::class.java)
        return adapter.toJson(value)
    }

}
