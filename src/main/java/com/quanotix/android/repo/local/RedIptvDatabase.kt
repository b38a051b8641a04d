/*
 * Keeps one process-wide Room database in a volatile companion field, building it the first time
 * getDatabase is called; setDatabase can replace or clear it.
 */
package com.quanotix.android.repo.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class RedIptvDatabase : RoomDatabase() {

    abstract fun getDao(): LastChannelDao

    companion object {
        @Volatile
        private var INSTANCE: RedIptvDatabase? = null

        fun getInstance(): RedIptvDatabase? {
            return INSTANCE
        }

        fun setDatabase(database: RedIptvDatabase?) {
            INSTANCE = database
        }

        @Synchronized
        fun getDatabase(context: Context): RedIptvDatabase {
            if (getInstance() == null) {

                val db = Room.databaseBuilder(
                    context.applicationContext,
                    RedIptvDatabase::class.java,
                    "rediptv.db"
                ).also {
                    it.allowMainThreadQueries()
                    it.fallbackToDestructiveMigration()
                }.build()

                setDatabase(db)
            }
            return getInstance() as RedIptvDatabase
        }
    }
}
