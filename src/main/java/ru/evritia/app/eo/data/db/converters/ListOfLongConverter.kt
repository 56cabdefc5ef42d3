/*
 * Room converter that stores a List<Long> as comma-joined digits, for example [3, 14] as "3,14".
 */
package ru.evritia.app.eo.data.db.converters

import androidx.room.TypeConverter

class ListOfLongConverter {

    @TypeConverter
    fun fromDb(value: String) = value.split(",").filter { it.isNotEmpty() }.map { it.toLong() }

    @TypeConverter
    fun toDb(value: List<Long>) = value.joinToString(",")

}
