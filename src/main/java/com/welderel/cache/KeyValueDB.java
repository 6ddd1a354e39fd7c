/*
 * Keeps a small string-keyed store in an access-ordered MruCache capped at five entries, and
 * mirrors it to a private file only when save or load is called. save writes a header of magic
 * int, version int and a false async flag, then the map. load checks that header, rebuilds the map
 * through this object's key and value callbacks and replaces the cache. Keys travel as modified
 * UTF-8 strings and values through the reader and writer given at construction; each access to the
 * cache is synchronized on it.
 */
package com.welderel.cache;

import android.content.Context;

import com.galletix.utils.AppContext;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.log.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeyValueDB implements DataStreams.MapReader, DataStreams.MapWriter {

    private final Context context;
    private final String fileName;
    private final MruCache<String, Object> cache;

    private final DataStreams.ValueReader valueReader;
    private final DataStreams.ValueWriter valueWriter;
    private final static String TAG = KeyValueDB.class.getSimpleName();

    /**
     * Casts the one persistor to both reader and writer; an object lacking either interface fails
     * here with ClassCastException.
     */
    public KeyValueDB(final Context context, final Object persistor, final String fileName) {
        this(context, (DataStreams.ValueReader) persistor, (DataStreams.ValueWriter) persistor, fileName);
    }

    public KeyValueDB(final Context context, final DataStreams.ValueReader reader, final DataStreams.ValueWriter writer,
                      final String fileName) {
        super();
        // A missing reader, writer or file name fails at once; file access then uses the
        // AppContext application context rather than the context argument.
        if (reader == null || writer == null || fileName == null) {
            throw new IllegalArgumentException();
        }

        this.context = AppContext.getContext();
        this.valueReader = reader;
        this.valueWriter = writer;
        this.fileName = fileName;
        // Capacity five: putting a sixth distinct key evicts whichever entry was least recently
        // read or written.
        this.cache = new MruCache<>(5);
    }

    @Override
    public LinkedHashMap createPersistableMap() {
        return new LinkedHashMap();
    }

    /**
     * The stream must start with the magic and version ints that saveToFile writes, followed by a
     * boolean flag; a true flag is refused with IOException. The map itself is rebuilt through
     * createPersistableMap, createPersistableKey and createPersistableValue on this object.
     */
    private LinkedHashMap loadFromFile(int magicBytes, int version) throws IOException {
        FileInputStream inputStream = null;
        DataInputStream is = null;
        try {
            AppFile file = new AppFile(context, fileName);

            inputStream = file.openInputStream();
            BufferedInputStream bis = new BufferedInputStream(inputStream, 2048);
            is = new DataInputStream(bis);

            DataStreams.expectInt(is, magicBytes);
            DataStreams.expectInt(is, version);

            boolean async = DataStreams.readBoolean(is);
            if (async) {
                // asynchronous loading is not supported
                throw new java.io.IOException("not supported");
            }

            LinkedHashMap vector = (LinkedHashMap) DataStreams.readMap(this, is);
            return vector;
        } finally {
            DataStreams.closeEither(is, inputStream);
        }
    }

    private void saveToFile(int magicBytes, int version) throws IOException {

        FileOutputStream outputStream = null;
        DataOutputStream out = null;
        try {

            AppFile file = new AppFile(context, this.fileName);
            outputStream = file.openOutputStream();

            BufferedOutputStream bos = new BufferedOutputStream(outputStream, 2048);
            out = new DataOutputStream(bos);

            out.writeInt(magicBytes);
            out.writeInt(version);

            boolean async = false;
            DataStreams.writeBoolean(out, async);

            // Holding the cache lock for the whole map write keeps put or get from changing the
            // map mid-write; on an access-ordered map even get reorders entries.
            synchronized (this.cache) {
                DataStreams.writePersistableMap(this, out, cache);
            }
        } finally {
            DataStreams.closeStreams(out, outputStream);
        }
    }

    /**
     * @return false if key or value is null
     */
    public boolean put(final String key, final Object data) {
        // Nulls are refused with false, so a null from get always means a miss.
        if (key == null || data == null) {
            return false;
        }

        synchronized (cache) {
            cache.put(key, data);
            cache.get(key); // Stamp dataItem as MRU
            return true;
        }
    }


    /**
     * Empties memory and deletes the file under the same lock, so no save can run in between; a
     * failed delete or any exception is only logged, never thrown.
     */
    public void clearAndDelete() {
        try {
            synchronized (this.cache) {
                this.cache.clear();

                AppFile file = new AppFile(context, this.fileName);
                File systemFile = file.getFile();
                boolean isFileDeleted = systemFile.delete();
                if (!isFileDeleted && AppLog.isWarnEnabled()) {
                    final String message = "Failed to delete DB. File exist: " + systemFile.exists();
                    AppLog.warn(TAG, message);
                }
            }
        } catch (final Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "Failed to clear and delete DB", e);
            }
        }

    }

    @Override
    public String createPersistableKey(final DataInput in) throws IOException {
        return in.readUTF();
    }

    @Override
    public Object createPersistableValue(final DataInput in) throws IOException {
        return this.valueReader.createPersistableValue(in);
    }

    /**
     * Returns a fresh list in access order, least recently used first; the caller may change it
     * without touching the cache.
     */
    public ArrayList getValues() {
        synchronized (cache) {
            if (!cache.isEmpty()) {
                return new ArrayList(cache.values());
            } else {
                return new ArrayList();
            }
        }
    }

    /**
     * LinkedHashMap built with accessOrder true, so each get or put moves its entry to the end;
     * after each insertion removeEldestEntry drops the head once size exceeds maxSize. Sizes of
     * zero or less become 1. The initial capacity of maxSize+1 and load factor above 1 leave room
     * for the one extra entry held briefly before eviction.
     */
    static class MruCache<K, V> extends LinkedHashMap<K, V> {
        private int maxSize;

        MruCache(final int size) {
            super(((size <= 0) ? 1 : size) + 1, 1.1f, true);
            maxSize = (size <= 0) ? 1 : size;
        }

        int getMaxSize() {
            return maxSize;
        }

        @Override
        protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
            return size() > maxSize;
        }

        void setMaxSize(final int maxSize) {
            this.maxSize = (maxSize <= 0) ? 1 : maxSize;
        }
    }

    /**
     * A hit also marks the entry most recent, so reads change which entry is evicted next.
     */
    public Object get(final String key) {
        if (key == null) {
            return null;
        }

        synchronized (cache) {
            return cache.get(key);
        }
    }


    /**
     * Any exception from loadFromFile arrives before the clear, so the current entries are kept.
     * On success the cache is replaced by the file contents, inserted in saved order, which
     * restores the saved recency order.
     */
    public void load() {
        try {
            // These header values must equal the ones save writes; changing either makes existing
            // files fail to load.
            LinkedHashMap map = loadFromFile(316625066, 1);
            synchronized (this.cache) {
                this.cache.clear();
                if (map != null) {
                    this.cache.putAll(map);
                }
            }
        } catch (final FileNotFoundException e) {
            // no DB file yet
        } catch (final IOException e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "Failed to load DB", e);
            }
        } catch (final Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "Failed to load DB (unexpected error)", e);
            }
        }
    }

    public void save() {
        try {
            saveToFile(316625066, 1);
        } catch (final IOException e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "Failed to save DB", e);
            }
        } catch (final Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "Failed to load DB (unexpected error)", e);
            }
        }
    }

    /**
     * writeUTF rejects keys over 65535 encoded bytes with UTFDataFormatException;
     * createPersistableKey reads keys back with readUTF.
     */
    public void writeKey(DataOutput p, String key) throws IOException {
        p.writeUTF(key);
    }

    @Override
    public String toString() {
        return "KeyValueDB{" +
                "mFileName='" + fileName + '\'' +
                '}';
    }

    @Override
    public void writePersistableKey(DataOutput out, Object key) throws IOException {
        String strKey  = ((String) key);
        writeKey(out, strKey);
    }

    @Override
    public void writePersistableValue(DataOutput out, Object value) throws IOException {
        this.valueWriter.writePersistableValue(out, value);
    }
}
