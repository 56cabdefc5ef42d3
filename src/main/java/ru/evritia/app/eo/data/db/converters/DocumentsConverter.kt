/*
 * Room type converter that serializes a List<Document> to a JSON array string for storage and
 * parses it back on read. Moshi and the List<Document> adapter are rebuilt on every call in both
 * directions.
 */
package ru.evritia.app.eo.data.db.converters

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ru.evritia.app.eo.data.model.Document

class DocumentsConverter {

    @TypeConverter
    fun fromDb(value: String): List<Document> {
        val moshi = Moshi.Builder()
            .build()
        val type = Types.newParameterizedType(List::class.java, Document::class.java)
        val adapter = moshi.adapter<List<Document>>(type)
        // Text that parses to JSON null, such as "null", yields an empty list; text that is not
        // valid JSON throws from fromJson.
        return adapter.fromJson(value) ?: listOf()
    }

    @TypeConverter
    fun toDb(value: List<Document>?): String{
        val moshi = Moshi.Builder()
            .build()
        val type = Types.newParameterizedType(List::class.java, Document::class.java)
        val adapter = moshi.adapter<List<Document>>(type)
        // Output has the same JSON shape that fromDb parses.
        return adapter.toJson(value)
    }

}
