package beldezo.cdrcompose.cdr.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import beldezo.cdrcompose.cdr.data.entities.SaveData

/*
 * Implementation of the database that contains the records of past CDR results.
 * Implemented as a singleton.
 */
@Database(
    entities = [SaveData::class],
    version = 1,
    exportSchema = false)
abstract class CdrDatabase : RoomDatabase() {

    abstract fun getCdrDao() : SavedResultDao

    companion object {

        // Instance of the database to be used by other classes.
        @Volatile private var Instance : CdrDatabase? = null

        // Returns the database that is already built and open, or builds it.
        fun getDatabase(context: Context) : CdrDatabase {
            // Fast path reads the volatile field without locking, so only callers that find it
            // unset ever wait on the lock.
            return Instance ?: synchronized(this) {
                // Re-read under the lock so two threads that both saw null build only one
                // database.
                val dbBuilt = Instance
                dbBuilt ?: run {
                    val db = buildDatabase(context)
                    Instance = db
                    db
                }
            }
        }

        // Builds a database instance using the provided context.
        private fun buildDatabase(context: Context) : CdrDatabase {
            return Room.databaseBuilder(
                context,
                CdrDatabase::class.java,
                "cdrs").fallbackToDestructiveMigration().build()
        }

    }

}
