/*
 * Loads the raw states resource into an unmodifiable list, three lines per entry, and caches it
 * per instance against the locale it was read under. getInstance holds the repository weakly, so
 * once no caller keeps it, a new one is built and the file is read again. loadStates uses
 * double-checked locking on the volatile states field, and a read failure is logged and cached as
 * an empty list.
 */
package com.galletix.utils;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.log.AppLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StateRepository {
    private final static String TAG = "o";

    /**
     * Null before loading and after revalidate clears it; otherwise an unmodifiable list.
     */
    private volatile List states;

    private final Context context;
    private String localeKey;

    private StateRepository(Context context) {
        this.context = context;

        loadStates();
    }

    private List loadStates() {
        List result = states;
        if (result == null) {
            synchronized (this) {
                if ( (result = states) == null) {
                    AppLog.debug(TAG, "Start to load list of states");
                    try {
                        result = readStates();
                    }
                    catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "error loading states", e);
                        result = Collections.emptyList();
                    }
                    
                    states = result = Collections.unmodifiableList(result);
                    localeKey = resolveLocaleKey(context);
                }
            }
        }

        return result;
    }

    private static String resolveLocaleKey(Context context) {
        return LocaleUtils.getCurrentLocaleName(context);
    }

    private static WeakReference instance;

    /**
     * Synchronized, so two concurrent first callers cannot build two instances; a collected
     * instance is replaced by a new one that reads the file again.
     */
    public static synchronized StateRepository getInstance() {
        WeakReference ref = instance;
        StateRepository repo = ref == null ? null : (StateRepository)ref.get();
        if (repo == null) {
            Context context = AppContext.getContext();
            repo = new StateRepository(context);
            
            instance = new WeakReference(repo);
        }

        return repo;
    }

    /**
     * Acts only while an instance is still alive.
     */
    public static void invalidate() {
        WeakReference ref = instance;
        StateRepository repo = ref == null ? null : (StateRepository)ref.get();
        if (null != repo) {
            repo = StateRepository.getInstance();
            repo.revalidate();
        }
    }

    /**
     * Clears the cached list and its locale key when the locale has changed; no reload is started
     * here.
     */
    public void revalidate() {
        String key = resolveLocaleKey(context);
        synchronized (this) {
            if (!StringUtils.equalsNullable(key, localeKey) ) {
                states = null;
                localeKey = null;
            }
        }
    }

    /**
     * Each entry takes three consecutive lines, passed in order to the SyncTask constructor; if
     * the line count is not a multiple of three, the last entry gets null for its missing lines.
     */
    public List readStates() throws IOException {
        List result = new ArrayList();

        Closeable closeable = null;
        try {
            InputStream is = context.getResources().openRawResource(R.raw.states);
            closeable = is;

            InputStreamReader reader = new InputStreamReader(is);
            closeable = reader;

            BufferedReader bufferedReader = new BufferedReader(reader);
            closeable = bufferedReader;

            String temp;
            while ((temp = bufferedReader.readLine()) != null) {

                SyncTask element = new SyncTask(temp, bufferedReader.readLine(), bufferedReader.readLine());
                result.add(element);
            }
        }
        finally {
            DataStreams.closeQuietly(closeable);
        }

        return result;
    }

}
