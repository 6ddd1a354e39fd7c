/*
 * Base for singleton caches that each own one or more KeyValueDBs. Each LazyKeyValueDb field a
 * subclass declares builds a KeyValueDB over its file, with a ClassValuePersistor for its value
 * class, and loads it before returning. Subclasses list these stores in collectDatabases, so
 * clearAndDeleteAll can empty and delete them all.
 */
package com.welderel.cache;

import android.content.Context;

import com.galletix.utils.AppContext;
import com.utils.common.utils.LazyValue;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.Persistors;

import java.util.ArrayList;

public abstract class KeyValueDbCache {

    private final Context context;
    private final static String TAG = "a";

    protected KeyValueDbCache(Context context) {
        this.context = AppContext.getContext();
    }

    protected class LazyKeyValueDb extends LazyValue {
        private final String fileName;
        private final Class dataClass;

        protected LazyKeyValueDb(String fileName, Class dataClass) {
            this.fileName = fileName;
            this.dataClass = dataClass;
        }

        @Override
        protected KeyValueDB createInstance2() {
            KeyValueDB keyValueDB = new KeyValueDB(context, new Persistors.ClassValuePersistor(dataClass), fileName);
            // Loading here means the first caller already sees the saved entries; load only logs
            // failures and leaves the store empty.
            keyValueDB.load();
            return keyValueDB;
        }
    }


    public void clearAndDeleteAll() {
        ArrayList<KeyValueDB> listDatabases = new ArrayList<>();
        collectDatabases(listDatabases);
        for (KeyValueDB db : listDatabases) {
            if (db != null) {
                // A failure on one database is logged and the loop moves on to the rest.
                try {
                    db.clearAndDelete();
                } catch (Exception e) {
                    if (AppLog.isWarnEnabled()) {
                        AppLog.warnWithThrowable(TAG, "Failed to clear and delete DB: " + db, e);
                    }
                }
            }
        }
    }

    protected abstract void collectDatabases(ArrayList<KeyValueDB> listDatabases);
}
