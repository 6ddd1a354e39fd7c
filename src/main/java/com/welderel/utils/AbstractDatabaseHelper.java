/*
 * Base SQLite open helper that prefixes each database file name with the app's package name, so
 * subclasses pass only a short name and a schema version.
 */
package com.welderel.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper
{
	protected AbstractDatabaseHelper(Context context, int version, String databaseName, SQLiteDatabase.CursorFactory factory)
	{
		super(context, databaseName(context, databaseName), factory, version);
	}

	protected static String databaseName(Context context, String databaseName)
	{
		// Example: package com.example.app with name trips.db gives com.example.app.trips.db.
		return context.getPackageName() + "." + databaseName;
	}
}
