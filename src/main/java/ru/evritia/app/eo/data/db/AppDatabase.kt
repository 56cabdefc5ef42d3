/*
 * Room database holding the nine entity tables, with type converters for the list, date, document,
 * bulletin and status columns, and one process-wide instance built on first use. Callers reach the
 * DAO through getInstance(context).dao(), and every call after the first returns the same
 * AppDatabase.
 */
package ru.evritia.app.eo.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.evritia.app.eo.data.db.converters.BulletinsConverter
import ru.evritia.app.eo.data.db.converters.DateConverter
import ru.evritia.app.eo.data.db.converters.DocumentsConverter
import ru.evritia.app.eo.data.db.converters.ListOfLongConverter
import ru.evritia.app.eo.data.db.converters.ListOfStringConverter
import ru.evritia.app.eo.data.db.converters.StatusResponseConverter

@Database(
    entities = [
        ElectionEntity::class,
        MessageEntity::class,
        OrganizationEntity::class,
        PollingPlaceEntity::class,
        MemberEntity::class,
        ThirdPartyObserverEntity::class,
        ProtocolCopyEntity::class,
        QuestionEntity::class,
        ProfileEntity::class,
    ], version = 3, exportSchema = true
)

@TypeConverters(
    BulletinsConverter::class, DateConverter::class, DocumentsConverter::class,
    ListOfLongConverter::class, ListOfStringConverter::class, StatusResponseConverter::class
)
abstract class AppDatabase: RoomDatabase() {

    abstract fun dao(): AppDao

    companion object {

        private const val DB_NAME = "election.db"
        /**
         * Volatile so that a thread skipping the synchronized block still sees a fully published
         * instance.
         */
        @Volatile private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked: the second null check inside the lock stops two threads that both
            // saw null from building two databases. Only the first caller's context is used.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, DB_NAME)
                .fallbackToDestructiveMigration()
                .build()
        }
    }

}
