/*
 * Room converter that stores a Date as its epoch-millisecond Long and rebuilds it on read.
 */
package ru.evritia.app.eo.data.db.converters

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromDb(value: Long) = Date(value)

    @TypeConverter
    fun toDb(date: Date) = date.time
}
