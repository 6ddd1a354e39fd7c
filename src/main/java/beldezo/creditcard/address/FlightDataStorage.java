/*
 * Keeps a primary and a secondary address in memory and persists them to a binary file in the
 * "flight" folder through FileStore. Every read or update goes through getData, which loads the
 * file once; concurrent callers wait on this object's monitor until that load ends. Updates set a
 * dirty flag, and setSaveEnabled writes either on the calling thread or through a background
 * SaveTask. clear() increments a generation counter that loads and saves capture first and compare
 * afterwards, so work that overlaps a clear is discarded. The instance is shared through a
 * soft-referenced singleton.
 */
package beldezo.creditcard.address;

import android.content.Context;
import android.os.AsyncTask;

import com.galletix.utils.AppContext;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.log.AppLog;
import com.welderel.utils.FileStore;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

public class FlightDataStorage {

    private static final String FLIGHT_FOLDER = "flight";
    private static final String FLIGHT_PERSISTENT_FILE = "flight_autocomplete.bin";

    /**
     * Soft reference, so the shared instance can be reclaimed under memory pressure; getInstance
     * then builds a new one, which reads the file again on first access.
     */
    private static SoftReference instance;

    private final Context context;
    private final String logTag = AppLog.getTag(FlightDataStorage.class);

    private PreloadTask preloadTask;
    private SaveTask saveTask;

    /**
     * Null until the first getData call and again after clear; once it is set, getData returns it
     * without touching the file.
     */
    private FlightAutocompleteData autocompleteData;
    /**
     * True while one thread runs loadData; other getData callers block in wait() until it is
     * reset.
     */
    private boolean loading = false;
    /**
     * Set only when an update really changed a value; save clears it and sets it again if the
     * write fails, so a later save retries.
     */
    private boolean dirty = false;
    /**
     * clear increments this twice; getData and save capture it before their slow work and compare
     * it afterwards to detect a clear that happened in between.
     */
    private int generation = 0;
    /**
     * Separate lock, so a file write and the folder deletion in clear never overlap, while the
     * instance monitor is not held during I/O.
     */
    private final Object fileLock = new Object();

    private FlightDataStorage(Context context) {
        this.context = AppContext.getContext();
    }

    /**
     * Any exception thrown while reading or decoding is caught in getData, which then uses an
     * empty record.
     */
    private FlightAutocompleteData loadData() {
        return (FlightAutocompleteData) FileStore.loadObject(
                new FileStore.StreamReader() {
                    @Override
                    public FlightAutocompleteData read(InputStream in) throws IOException {
                        DataInputStream dataInputStream = new DataInputStream(in);
                        FlightAutocompleteData loaded = new FlightAutocompleteData();
                        loaded.internalize(dataInputStream);
                        return loaded;
                    }
                },
                FLIGHT_PERSISTENT_FILE,
                FLIGHT_FOLDER,
                context);
    }

    /**
     * Starts at most one background save: a task is created only if none is pending, the data is
     * dirty and it is loaded. If the executor rejects the task, the slot is cleared so a later
     * call can retry, and dirty stays set.
     */
    private void saveAsync() {
        final SaveTask task;
        synchronized (this) {
            if ((saveTask == null) && dirty && (autocompleteData != null)) {
                task = new SaveTask(this);
                saveTask = task;
            } else {
                task = null;
            }
        }

        if (task != null) {
            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
            } catch (Exception e) {
                synchronized (this) {
                    if (saveTask == task) {
                        saveTask = null;
                    }
                }
                AppLog.warnWithThrowable(logTag, "Failed to async. save", e);
            }
        }
    }

    /**
     * Takes the record and clears dirty under the monitor, then writes outside it under fileLock.
     * Example: an update sets dirty, save clears it and writes; if writeData returns false or
     * throws, dirty is set again. An update made during the write sets dirty too and is picked up
     * by the next save.
     */
    private void save() {
        final boolean success;
        final FlightAutocompleteData toSave;
        final int saveGeneration;
        synchronized (this) {
            toSave = dirty ? autocompleteData : null;
            dirty = false;
            saveGeneration = generation;
        }
        if (toSave != null) {
            boolean complete = false;
            try {
                synchronized (fileLock) {
                    // When clear ran after the snapshot, the generations differ; the write is
                    // skipped and counted as success, so discarded data is not written back into
                    // the folder that was just cleared.
                    if (isGeneration(saveGeneration)) {
                        success = writeData(toSave);
                    } else {
                        success = true;
                    }
                }
                complete = success;
            } catch (Exception e) {
                AppLog.warnWithThrowable(logTag, "Failed to save", e);
                complete = false;
            } finally {
                synchronized (this) {
                    // Defer
                    if (!complete) {
                        dirty = true;
                    }
                }
            }
        }
    }

    /**
     * Synchronized because clear changes generation while holding this monitor.
     */
    private synchronized boolean isGeneration(int value) {
        return value == generation;
    }

    private boolean writeData(final FlightAutocompleteData toSave) {
        return FileStore.saveObject(
                new FileStore.StreamWriter() {
                    @Override
                    public void write(OutputStream out) throws IOException {
                        DataOutputStream dataOutputStream = new DataOutputStream(out);
                        toSave.externalize(dataOutputStream);
                    }
                },
                FLIGHT_PERSISTENT_FILE,
                FLIGHT_FOLDER,
                context);
    }

    /**
     * Returns the in-memory record and never returns null. Exactly one caller becomes the loader
     * (actionCode 1) and reads the file without holding the monitor; callers arriving during that
     * load wait until it ends.
     */
    private FlightAutocompleteData getData() {
        int actionCode = 0; // 1 - load data
        int loadGeneration = 0;
        FlightAutocompleteData current;
        synchronized (this) {
            current = autocompleteData;
            if (current == null) {
                if (!loading) {
                    loading = true;
                    actionCode = 1;
                    loadGeneration = generation;
                } else {
                    // The loop re-checks after each wake-up, so spurious wake-ups and the
                    // notifyAll from clear go back to waiting while a load is still running;
                    // interrupts are ignored.
                    while ((current == null) && loading) {
                        try {
                            wait();
                        } catch (InterruptedException ignore) {}
                        current = autocompleteData;
                    }
                }
            }
        }

        if (actionCode == 1) {
            try {
                current = loadData();
            } catch (Exception e) {
                AppLog.warnWithThrowable(logTag, "Failed to load", e);
                current = null;
            } finally {
                synchronized (this) {
                    loading = false;
                    notifyAll();
                    // A failed load, or one overtaken by clear, yields an empty record instead of
                    // the file contents. Example: the load captures generation 0, clear raises it
                    // to 2 meanwhile, so the loaded data is dropped.
                    if ((current == null) || (loadGeneration != generation)) {
                        current = new FlightAutocompleteData();
                    }
                    autocompleteData = current;
                }
            }
        } else if (current == null) {
            synchronized (this) {
                current = autocompleteData;
                if (current == null) {
                    current = new FlightAutocompleteData();
                    autocompleteData = current;
                }
            }
        }

        return current;
    }

    /**
     * Runs on the background thread of PreloadTask, so later foreground reads find the data
     * already in memory.
     */
    private void onPreloaded(PreloadTask preloadTask) {
        getData();

        clearPreloadTask(preloadTask);
    }

    /**
     * Synchronized on the class, so concurrent callers get the same instance for as long as it
     * stays reachable.
     */
    public static synchronized FlightDataStorage getInstance(Context context) {
        SoftReference ref = instance;
        FlightDataStorage result;
        if (ref == null) {
            result = null;
        } else {
            result = (FlightDataStorage)ref.get();
        }
        if (result == null) {
            result = new FlightDataStorage(context);
            instance = new SoftReference(result);
        }
        return result;
    }

    /**
     * The slot is cleared before saving, so a saveAsync call made during the write can schedule a
     * new task.
     */
    private void onSaved(SaveTask saveTask) {
        clearSaveTask(saveTask);

        save();
    }

    /**
     * Clears the slot only if it still holds this task, so a newer task started after a clear is
     * kept.
     */
    private synchronized void clearPreloadTask(PreloadTask task) {
        if (preloadTask == task) {
            preloadTask = null;
        }
    }

    private synchronized void clearSaveTask(SaveTask task) {
        if (saveTask == task) {
            saveTask = null;
        }
    }

    /**
     * Does nothing when the data is already in memory, a load is running, or a preload task is
     * pending.
     */
    public void preload() {
        final PreloadTask task;
        synchronized (this) {
            if ((preloadTask == null) && (autocompleteData == null) && !loading) {
                task = new PreloadTask(this);
                preloadTask = task;
            } else {
                task = null;
            }
        }

        if (task != null) {
            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
            } catch (Exception e) {
                synchronized (this) {
                    if (preloadTask == task) {
                        preloadTask = null;
                    }
                }
                AppLog.warnWithThrowable(logTag, "Failed to preload", e);
            }
        }
    }

    /**
     * Drops the in-memory state, cancels pending tasks and deletes the folder. The reset is done
     * both before and after the deletion, so a load that starts while files are being deleted sees
     * a changed generation and its result is replaced by an empty record. notifyAll wakes threads
     * waiting in getData. Failures are only logged.
     */
    public void clear() {
        try {
            synchronized (this) {
                autocompleteData = null;
                dirty = false;
                generation++;

                AsyncTask task;

                task = saveTask;
                if (task != null) {
                    task.cancel(false);
                    saveTask = null;
                }

                task = preloadTask;
                if (task != null) {
                    task.cancel(false);
                    preloadTask = null;
                }
            }
            synchronized (fileLock) {
                FileStore.clearFiles(FLIGHT_FOLDER);
            }
            synchronized (this) {
                autocompleteData = null;
                dirty = false;
                generation++;
                notifyAll();
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable(logTag, "Could not delete directory", e);
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored value; it is read under the same monitor
     * that updates hold.
     */
    public AddressValue getPrimaryAddress() {
        FlightAutocompleteData data = getData();
        synchronized (this) {
            AddressValue value = data.getPrimary();
            return (value == null) ? null : value.copy();
        }
    }

    public AddressValue getSecondaryAddress() {
        FlightAutocompleteData data = getData();
        synchronized (this) {
            AddressValue value = data.getSecondary();
            return (value == null) ? null : value.copy();
        }
    }

    /**
     * True schedules a background save and false writes on the calling thread; either way nothing
     * is written unless an update changed the data.
     */
    public void setSaveEnabled(boolean asynchronous) {
        if (asynchronous) {
            saveAsync();
        } else {
            save();
        }
    }

    /**
     * dirty is set only when the merge produced a new value, so passing an equal address causes no
     * write.
     */
    public void updatePrimary(AddressValue address) {
        FlightAutocompleteData data = getData();
        synchronized (this) {
            if (data.updatePrimary(address)) {
                dirty = true;
            }
        }
    }

    public void updateSecondary(AddressValue address) {
        FlightAutocompleteData data = getData();
        synchronized (this) {
            if (data.updateSecondary(address)) {
                dirty = true;
            }
        }
    }

    /**
     * Base for both background tasks. The storage reference is taken once and then set to null, so
     * onResult or onCancel runs at most once per task, even if both doInBackground and onCancelled
     * run.
     */
    abstract static class StorageTask extends AsyncTask<Void, Void, Void> {

        private volatile FlightDataStorage storage;

        StorageTask(FlightDataStorage storage) {
            this.storage = storage;
        }

        protected Void runTask(Void... args) {
            FlightDataStorage pStorage = storage;
            if (pStorage != null) {
                storage = null;

                // A task cancelled before its work began only releases its slot in the storage.
                if (isCancelled()) {
                    onCancel(pStorage);
                } else {
                    onResult(pStorage);
                }
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void... args) {
            return runTask(args);
        }

        @Override
        protected void onCancelled() {
            FlightDataStorage pStorage = storage;
            if (pStorage != null) {
                storage = null;
                onCancel(pStorage);
            }
        }

        abstract void onResult(FlightDataStorage storage);
        abstract void onCancel(FlightDataStorage storage);
    }

    static final class PreloadTask extends StorageTask {

        PreloadTask(FlightDataStorage storage) {
            super(storage);
        }

        @Override
        void onResult(FlightDataStorage storage) {
            storage.onPreloaded(this);
        }

        @Override
        void onCancel(FlightDataStorage storage) {
            storage.clearPreloadTask(this);
        }
    }

    static final class SaveTask extends StorageTask {

        SaveTask(FlightDataStorage storage) {
            super(storage);
        }

        @Override
        void onResult(FlightDataStorage storage) {
            storage.onSaved(this);
        }

        @Override
        void onCancel(FlightDataStorage storage) {
            storage.clearSaveTask(this);
        }
    }

    /**
     * Holds the two persisted addresses. Binary layout: short MAGIC, short VERSION, then secondary
     * followed by primary, each written and read through DataStreams helpers.
     */
    static class FlightAutocompleteData implements Persistable {

        private static final short MAGIC = 23101;
        private static final short VERSION = 1;

        /**
         * Returns current when value is the same reference or equal to it, otherwise a copy of
         * value, or null if value is null. Callers detect a change by comparing the result's
         * reference with the old field: with current A and an equal value A', A is returned and
         * the update reports false.
         */
        private static AddressValue mergeAddress(AddressValue current, AddressValue value) {
            boolean changed;
            if (current == value) {
                changed = false;
            } else {
                changed = (current == null) || !current.equals(value);
            }

            if (!changed) {
                return current;
            } else {
                return (value == null) ? null : value.copy();
            }
        }

        private volatile AddressValue primary;
        private volatile AddressValue secondary;

        AddressValue getPrimary() {
            return primary;
        }

        AddressValue getSecondary() {
            return secondary;
        }

        boolean updatePrimary(AddressValue value) {
            AddressValue result = mergeAddress(primary, value);
            if (result == primary) {
                return false;
            }
            primary = result;
            return true;
        }

        boolean updateSecondary(AddressValue value) {
            AddressValue result = mergeAddress(secondary, value);
            if (result == secondary) {
                return false;
            }
            secondary = result;
            return true;
        }

        @Override
        public void externalize(DataOutput out) throws IOException {
            out.writeShort(MAGIC);
            out.writeShort(VERSION);

            DataStreams.writeExternalizable(out, secondary);
            DataStreams.writeExternalizable(out, primary);
        }

        @Override
        public void internalize(DataInput in) throws IOException {
            // Fields are read in the same order externalize writes them: secondary before primary.
            DataStreams.expectShort(in, MAGIC);
            DataStreams.expectShort(in, VERSION);

            secondary = DataStreams.readNullableInstance(AddressValue.class, in);
            primary = DataStreams.readNullableInstance(AddressValue.class, in);
        }
    }
}
