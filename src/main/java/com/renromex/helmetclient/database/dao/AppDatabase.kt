package com.renromex.helmetclient.database.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.renromex.helmetclient.database.BaiduAddress
import com.renromex.helmetclient.database.User

@Database(entities = [User::class, BaiduAddress::class], version = 2, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun baiduAddressDao(): BaiduAddressDao

    companion object {
        private const val DB_NAME = "helmet_client_db"
        private lateinit var applicationContext: Context

        /**
         * Must be called before the first instance() call, or reading the lateinit context throws
         * UninitializedPropertyAccessException.
         */
        fun init(applicationContext: Context) {
            this.applicationContext = applicationContext
        }

        /**
         * Builds the database on first use. Version 1 moves to 2 through MIGRATION_1_2; only a
         * version bump with no registered migration falls back to dropping and recreating every
         * table, losing stored rows.
         */
        fun instance(): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                val createdDatabase = INSTANCE ?: Room.databaseBuilder(
                    applicationContext,
                    AppDatabase::class.java,
                    DB_NAME
                ).addMigrations(MIGRATION_1_2)
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = createdDatabase
                createdDatabase
            }
        }

        /**
         * Volatile so a database assigned under the lock is visible to threads that read INSTANCE
         * without taking it.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // Schema change from 1 to 2 needs no statements
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }
    }
}
