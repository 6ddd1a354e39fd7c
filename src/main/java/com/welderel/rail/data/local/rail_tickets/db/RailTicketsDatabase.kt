/*
 * Builds the single Room database that holds RailTicketsResponse. The file
 * rail_tickets_database.db is opened through SQLCipher's SupportFactory.
 */
package com.welderel.rail.data.local.rail_tickets.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.welderel.rail.data.entities.tickets.RailTicketsResponse
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory

@Database(entities = [RailTicketsResponse::class], version = 1, exportSchema = false)
abstract class RailTicketsDatabase: RoomDatabase() {

    companion object{
        /**
         * Volatile makes a finished INSTANCE visible to other threads, which the unlocked first
         * check in getDatabase depends on.
         */
        @Volatile
        private var INSTANCE: RailTicketsDatabase? = null

        private fun buildDatabase(context: Context): RailTicketsDatabase {
            val passphrase: ByteArray = SQLiteDatabase.getBytes("DB_PASSPHRASE_PLACEHOLDER".toCharArray())
            val factory = SupportFactory(passphrase)
            // Because of the destructive fallback, a version bump without a migration drops and
            // recreates the tables, and the stored tickets are lost.
            return Room.databaseBuilder(context, RailTicketsDatabase::class.java, "rail_tickets_database.db")
                .fallbackToDestructiveMigration().openHelperFactory(factory).build()
        }

        fun getDatabase(context: Context): RailTicketsDatabase {
            // The second check inside the lock stops two threads that both saw null from each
            // building a database.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }
    }

    abstract fun getRailTicketsDao(): RailTicketsDao
}
