/*
 * Room type converter that keeps a List<Bulletin> in one text column as a JSON array, using a
 * Moshi list adapter. Each call builds a fresh Moshi instance and adapter, and both directions use
 * the same parameterized type.
 */
package ru.evritia.app.eo.data.db.converters

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ru.evritia.app.eo.data.model.Bulletin

class BulletinsConverter {

    @TypeConverter
    fun fromDb(value: String): List<Bulletin>{
        val moshi = Moshi.Builder()
            .build()
        val type = Types.newParameterizedType(List::class.java, Bulletin::class.java)
        val adapter = moshi.adapter<List<Bulletin>>(type)
        // Text that parses to JSON null becomes an empty list rather than null; malformed text
        // makes fromJson throw.
        return adapter.fromJson(value) ?: listOf()
    }

    @TypeConverter
    fun toDb(value: List<Bulletin>?): String{
        val moshi = Moshi.Builder()
            .build()
        val type = Types.newParameterizedType(List::class.java, Bulletin::class.java)
        val adapter = moshi.adapter<List<Bulletin>>(type)
        // Writes the whole list as one JSON array string, in list order.
        return adapter.toJson(value)
    }

}
