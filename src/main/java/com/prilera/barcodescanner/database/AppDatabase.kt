/*
 * Builds one shared Room database holding the scans and scanlists tables and hands out their DAOs.
 * getDatabase creates it on the first call under a lock and keeps it in INSTANCE, so later calls
 * return that same object. When Room first creates the database file, the callback launches a
 * coroutine in the caller's scope on the IO dispatcher to clear both tables.
 */
package com.prilera.barcodescanner.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(entities = [Scan::class, ScanList::class], version = 8, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun scanDao(): ScanDao
    abstract fun scanListDao(): ScanListDao

    companion object {
        /**
         * Volatile so a thread reading INSTANCE outside the lock sees an instance fully published
         * by another thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checked again inside the lock because another thread may have built the database
                // while this one waited.
                INSTANCE?.let { return it }
                val database = Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "app_database"
                ).fallbackToDestructiveMigration().addCallback(AppDatabaseCallback(scope)).build()
                INSTANCE = database
                database
            }
        }

        private class AppDatabaseCallback(private val scope: CoroutineScope) : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                INSTANCE?.let { database ->
                    scope.launch(Dispatchers.IO) {
                        populateDatabase(database.scanDao(), database.scanListDao())
                    }
                }
            }
        }

        // Starts a freshly created database with both tables empty.
        suspend fun populateDatabase(scanDao: ScanDao, scanListDao: ScanListDao) {
            scanDao.deleteAll()
            scanListDao.deleteAll()
        }
    }
}
