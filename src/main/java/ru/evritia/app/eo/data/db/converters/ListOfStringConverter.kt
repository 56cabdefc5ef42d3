/*
 * Room converter that stores a List<String> joined with "|" and splits it back on read.
 */
package ru.evritia.app.eo.data.db.converters

import androidx.room.TypeConverter

class ListOfStringConverter {


    @TypeConverter
    fun fromDb(value: String) = value.split("|").filter { it.isNotEmpty() }

    @TypeConverter
    fun toDb(value: List<String>) = value.joinToString("|")

}
