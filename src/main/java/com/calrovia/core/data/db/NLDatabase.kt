/*
 * Room database holding only the event table, reached through a lazily built process-wide
 * instance.
 */
package com.calrovia.core.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calrovia.core.data.db.dao.NLEventDao
import com.calrovia.core.data.db.entity.NLEventEntity

@Database(entities = [NLEventEntity::class], version = 1)
abstract class NLDatabase : RoomDatabase() {
    abstract fun eventDao(): NLEventDao

    companion object {

        private const val DATABASE_NAME = "sdk-push-db"

        // For Singleton instantiation
        @Volatile private var instance: NLDatabase? = null
        private val LOCK = Any()

        /**
         * Double-checked locking: the volatile read skips the lock once the database is built, and
         * the second check inside the lock stops two threads from each building one; only the
         * first caller's context is used.
         */
        operator fun invoke(context: Context) =
            instance ?: synchronized(LOCK) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context, NLDatabase::class.java, DATABASE_NAME).build()
    }
}
