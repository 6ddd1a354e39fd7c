/*
 * Reads and writes objects to files under the app's private files directory through
 * caller-supplied StreamWriter and StreamReader callbacks, with each stream wrapped by
 * EncryptedStreams. Every file access goes through the shared KeyLocks. A path becomes a key,
 * acquire returns a per-path AtomicInteger that counts current users and is also the monitor the
 * access synchronizes on, and release drops that counter once the count reaches zero. Threads
 * touching the same path therefore run one at a time, while different paths proceed in parallel.
 * clearFiles holds the KeyLocks monitor while it waits for open handles and deletes, so new
 * acquires block until it finishes.
 */
package com.welderel.utils;

import android.content.Context;

import com.galletix.utils.AppContext;
import com.utils.common.utils.log.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

//the purpose of this abstract class is basically to ensure that no two OutputStream or InputStream instances will point to the same file.
public abstract class FileStore {
    /**
     * Log tag used by the delete, load and save failure messages.
     */
    private static final String TAG = "e0";
    /**
     * Callback that receives the open stream for the target file; saveObject closes the stream
     * after it returns, and an exception from it makes the save report false.
     */
    public static interface StreamWriter {
        public void write(OutputStream outputStream) throws IOException;
    }
    /**
     * Callback whose return value becomes loadObject's result; any exception it throws makes
     * loadObject return null.
     */
    public static interface StreamReader {
        public Object read(InputStream inputStream) throws IOException;
    }

    /**
     * Reference-counted registry of per-path monitors; all of its methods synchronize on the
     * instance, which is also the object clearFiles locks.
     */
    static final class KeyLocks {
        /**
         * Maps a path key to the AtomicInteger counting the threads that currently hold it; an
         * entry exists only while its count is above zero.
         */
        private final HashMap counters;
        /**
         * Set while awaitReleased is draining, so acquire parks new callers instead of adding
         * handles the drain would then have to wait for.
         */
        private volatile boolean draining;

        KeyLocks() {
            this.counters = new HashMap();
            this.draining = false;
        }

        /**
         * Blocks while a drain runs (interrupts are swallowed and the wait resumes), then returns
         * the shared counter for the key, creating it at 1 or incrementing it. Every acquire must
         * be paired with a release in a finally block, or the entry never leaves the map.
         */
        synchronized AtomicInteger acquire(String key) {
            while (this.draining) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            AtomicInteger counter = (AtomicInteger) this.counters.get(key);
            if (counter == null) {
                counter = new AtomicInteger(1);
                this.counters.put(key, counter);
            } else {
                counter.incrementAndGet();
            }
            return counter;
        }

        /**
         * Uses the absolute, not canonical, path: two File objects with the same absolute path
         * share a key, but paths that differ only by '..' segments or links get different keys.
         */
        synchronized String keyFor(File file) {
            return file == null ? null : file.getAbsolutePath();
        }

        /**
         * Removes the entry when the last holder leaves and wakes waiters, so awaitReleased
         * notices the drop; a null counter is ignored.
         */
        synchronized void release(String key, AtomicInteger counter) {
            if (counter != null) {
                if (counter.decrementAndGet() <= 0) {
                    this.counters.remove(key);
                    notifyAll();
                }
            }
        }

        // waits for the open handles to be released, one wait of up to timeoutMillis per handle
        synchronized void awaitReleased(long timeoutMillis) {
            // Returns at once when nothing is held or the timeout is not positive. Otherwise it
            // waits at most once per handle counted at the start. After each wake-up or timeout,
            // the remaining count becomes the smaller of one less and the live map size. With 3
            // handles and 2000 ms it waits at most about 6000 ms, and it stops after the wake-up
            // at which the map is empty.
            if (!this.counters.isEmpty()) {
                if (timeoutMillis > 0) {
                    try {
                        this.draining = true;
                        int size = this.counters.size();
                        long timeout = timeoutMillis;
                        while (size > 0) {
                            // A timeout halved down to zero by repeated interrupts skips the wait,
                            // so the loop then falls through to the countdown below.
                            if (timeout > 0) {
                                try {
                                    // wait releases the KeyLocks monitor, so release calls from
                                    // other threads can run and notify this one.
                                    wait(timeout);
                                } catch (InterruptedException e) {
                                    // interrupted: wait again for the same handles with half the timeout
                                    timeout /= 2;
                                    int current = this.counters.size();
                                    if (current < size) {
                                        size = current;
                                    }
                                    continue;
                                }
                            }
                            // Restores the full timeout for the next handle after any pass that
                            // was not interrupted.
                            timeout = timeoutMillis;
                            size = Math.min(size - 1, this.counters.size());
                        }
                    } finally {
                        // Always cleared, even on an unexpected error, and notifyAll wakes
                        // acquirers parked on the flag; they still need the monitor, which
                        // clearFiles keeps until deletion ends.
                        this.draining = false;
                        notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Single process-wide registry shared by every load, save and delete here.
     */
    private static final KeyLocks LOCKS;

    static {
        LOCKS = new KeyLocks();
    }

    /**
     * Deletes the named folder under the files directory and everything in it, then logs what
     * remains listed there. It waits up to 2000 ms per currently held file for readers and writers
     * to finish, but deletes afterwards even if some are still open.
     */
    public static void clearFiles(String directoryName) {
        Context context = AppContext.getContext();
        File file = new File(context.getFilesDir(), directoryName);
        synchronized (LOCKS) {
            LOCKS.awaitReleased(2000);
            deleteRecursive(file);
        }
        printFiles(directoryName, context);
    }

    /**
     * Deletes a file directly in the files directory under its per-path lock; failures during
     * deletion are logged rather than thrown.
     */
    public static void deleteEncrypted(String fileName) throws IOException {
        Context context = AppContext.getContext();
        File file = getFile(fileName, null, context);
        KeyLocks keyLocks = LOCKS;
        String key = keyLocks.keyFor(file);
        AtomicInteger counter = keyLocks.acquire(key);
        try {
            synchronized (counter) {
                // Context.deleteFile resolves the name in the same files directory that getFile
                // used to build the key.
                context.deleteFile(fileName);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "@@ deleteEncryptedFile failed!", e);
        } finally {
            LOCKS.release(key, counter);
        }
    }

    /**
     * Depth-first, because a non-empty directory cannot be deleted: children go before their
     * directory. listFiles returns null on an I/O error, and the directory delete is then still
     * attempted; delete results are ignored.
     */
    private static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    deleteRecursive(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Returns what the reader produced, or null when the file is missing or when getFile,
     * decryption, reading or closing fails; both failure cases are only logged.
     */
    public static Object loadObject(StreamReader streamReader, String fileName, String folderName, Context context) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(fileName + " [" + folderName + "]");
        }
        Object obj = null;
        File file = null;
        try {
            file = getFile(fileName, folderName, context);
            KeyLocks keyLocks = LOCKS;
            String key = keyLocks.keyFor(file);
            AtomicInteger counter = keyLocks.acquire(key);
            try {
                synchronized (counter) {
                    try (InputStream inputStream = EncryptedStreams.openDecryptingStream(new FileInputStream(file))) {
                        obj = streamReader.read(inputStream);
                    }
                }
            } finally {
                keyLocks.release(key, counter);
            }
        } catch (FileNotFoundException e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "Failed to load data, file not found: " + (file != null ? file : fileName));
            }
        } catch (Exception e) {
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "Failed to load data", e);
            }
        }
        return obj;
    }

    /**
     * With a null folder the file lies directly in the files directory; otherwise the folder is
     * created on demand.
     */
    private static File getFile(String fileName, String folderName, Context context) throws IOException {
        File filesDir;
        if (folderName == null) {
            filesDir = context.getFilesDir();
        } else {
            filesDir = new File(context.getFilesDir(), folderName);
            // The second exists check covers another thread creating the folder between the first
            // check and mkdirs, which then returns false.
            if (!(filesDir.exists() || filesDir.mkdirs() || filesDir.exists())) {
                throw new IOException("could not create folder: " + filesDir);
            }
        }
        return new File(filesDir.getPath(), fileName);
    }

    /**
     * Logs only the direct entry names of the folder, one per line, and does nothing when logging
     * is off; a missing folder logs an empty list.
     */
    public static void printFiles(String directoryName, Context context) {
        if (AppLog.isLoggingEnabled()) {
            File file = new File(context.getFilesDir(), directoryName);
            StringBuilder stringBuilder = new StringBuilder();
            String[] list = file.list();
            if (list != null) {
                for (String name : list) {
                    stringBuilder.append(name);
                    stringBuilder.append("\n");
                }
            }
            AppLog.debug(String.format("printAllFilesForDirectory-%s", new Object[]{directoryName}), stringBuilder.toString());
        }
    }

    /**
     * Returns true only when the writer and the closing of the stream both succeed.
     * Files.newOutputStream creates or truncates the file first, so a failed write can leave it
     * partly written.
     */
    public static boolean saveObject(StreamWriter streamWriter, String fileName, String folderName, Context context) {
        if (AppLog.isLoggingEnabled()) {
            AppLog.ignore(fileName + " [" + folderName + "]");
        }
        boolean saved = false;
        try {
            File file = getFile(fileName, folderName, context);
            KeyLocks keyLocks = LOCKS;
            String key = keyLocks.keyFor(file);
            AtomicInteger counter = keyLocks.acquire(key);
            try {
                synchronized (counter) {
                    try (OutputStream outputStream = EncryptedStreams.openEncryptingStream(Files.newOutputStream(file.toPath()))) {
                        streamWriter.write(outputStream);
                    }
                }
            } finally {
                LOCKS.release(key, counter);
            }
            saved = true;
        } catch (Exception e) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debugWithThrowable(TAG, "Failed to save data", e);
            }
        }

        return saved;
    }
}
