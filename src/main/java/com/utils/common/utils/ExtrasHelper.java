/*
 * Reads and writes typed values in Android Intent extras and Bundles, turning most failures into
 * null, false or a caller-supplied default plus a log line. Public overloads pick the shared
 * IntentAccessor or BundleAccessor and pass it to a private helper that works on an untyped extras
 * object, so one code path serves both containers. Dates, collections, maps and Externalizer
 * objects are stored under a key as one byte array. Writers serialize through a DataOutputStream
 * over a ByteArrayOutputStream and store the result. Readers fetch the array with openDataInput,
 * hand the stream to DataStreams, an Internalizer or a Deserializer, and close it afterwards. The
 * class also keeps a compatibility object picked once from the running API level, a background
 * handler thread started at class load, and wrappers for receiver, layout-listener, notification
 * and package calls.
 */
package com.utils.common.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.utils.common.utils.compatibility.Compatibility;
import com.utils.common.utils.compatibility.CompatibilityFactory;
import com.utils.common.utils.download.Deserializer;
import com.utils.common.utils.download.Externalizer;
import com.utils.common.utils.download.Internalizer;
import com.utils.common.utils.log.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public abstract class ExtrasHelper {
    /**
     * Log tag for this class's messages; getSafeFileName switches to a caller-supplied tag when
     * one is given.
     */
    private static final String TAG = "h";
    private static final BundleAccessor bundleAccessor;
    private static final Compatibility compat;
    /**
     * Bound to handlerThread's looper in the static block, so runnables given to postAsync run on
     * that background thread instead of the caller's.
     */
    private static final Handler handler;
    private static final HandlerThread handlerThread;
    private static final IntentAccessor intentAccessor;

    /**
     * Casts extras to Intent before every call; passing a Bundle here throws ClassCastException,
     * which the reading and writing helpers catch and turn into null, false or the default.
     */
    public static final class IntentAccessor implements ExtrasAccessor {
        @Override
        public byte[] getByteArray(Object extras, String key) {
            return getIntentByteArray((Intent) extras, key);
        }

        @Override
        public Bundle getBundle(Object extras, String key) {
            return getIntentBundle((Intent) extras, key);
        }

        @Override
        public void putByteArray(Object extras, String key, byte[] bytes) {
            putIntentByteArray((Intent) extras, key, bytes);
        }

        @Override
        public long getLong(Object extras, String key, long defaultValue) {
            return getIntentLong((Intent) extras, key, defaultValue);
        }

        /**
         * Returns null when the key is absent, which readByteArray and openDataInput pass on as no
         * data.
         */
        public byte[] getIntentByteArray(Intent intent, String key) {
            return intent.getByteArrayExtra(key);
        }

        public Bundle getIntentBundle(Intent intent, String key) {
            return intent.getBundleExtra(key);
        }

        public long getIntentLong(Intent intent, String key, long defaultValue) {
            return intent.getLongExtra(key, defaultValue);
        }

        public void putIntentByteArray(Intent intent, String key, byte[] bytes) {
            intent.putExtra(key, bytes);
        }
    }

    /**
     * Uniform access to Intent extras and Bundle entries.
     */
    public interface ExtrasAccessor {
        byte[] getByteArray(Object extras, String key);

        Bundle getBundle(Object extras, String key);

        /**
         * defaultValue is what comes back when the key is absent.
         */
        long getLong(Object extras, String key, long defaultValue);

        void putByteArray(Object extras, String key, byte[] bytes);
    }

    /**
     * Bundle counterpart of IntentAccessor with the same cast rule; getBundle reads a Bundle
     * nested under key.
     */
    public static final class BundleAccessor implements ExtrasAccessor {
        @Override
        public byte[] getByteArray(Object extras, String key) {
            return getBundleByteArray((Bundle) extras, key);
        }

        @Override
        public Bundle getBundle(Object extras, String key) {
            return getNestedBundle((Bundle) extras, key);
        }

        @Override
        public void putByteArray(Object extras, String key, byte[] bytes) {
            putBundleByteArray((Bundle) extras, key, bytes);
        }

        @Override
        public long getLong(Object extras, String key, long defaultValue) {
            return getBundleLong((Bundle) extras, key, defaultValue);
        }

        public byte[] getBundleByteArray(Bundle bundle, String key) {
            return bundle.getByteArray(key);
        }

        public Bundle getNestedBundle(Bundle bundle, String key) {
            return bundle.getBundle(key);
        }

        public long getBundleLong(Bundle bundle, String key, long defaultValue) {
            return bundle.getLong(key, defaultValue);
        }

        public void putBundleByteArray(Bundle bundle, String key, byte[] bytes) {
            bundle.putByteArray(key, bytes);
        }
    }

    static {
        // Both accessors hold no fields, so one instance of each is shared by every call.
        intentAccessor = new IntentAccessor();
        bundleAccessor = new BundleAccessor();
        // Picked once for the device's API level; cancelNotification and every caller of
        // getCompatibility share this one object.
        compat = CompatibilityFactory.forApiLevel(Build.VERSION.SDK_INT);
        handlerThread = new HandlerThread("AsyncHandler");
        // The thread must be started before getLooper, since HandlerThread.getLooper returns null
        // for a thread that is not alive and the Handler constructor would then fail on the null
        // looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Returns the Bundle nested under key, or null for a null bundle, an absent key or a lookup
     * that throws.
     */
    public static Bundle getBundle(Bundle bundle, String key) {
        return readBundle(bundleAccessor, bundle, key);
    }

    /**
     * Returns null when extras is null, the key is absent, or the lookup throws.
     */
    private static Bundle readBundle(ExtrasAccessor extrasAccessor, Object extras, String key) {
        Bundle bundle = null;
        if (extras != null) {
            try {
                bundle = extrasAccessor.getBundle(extras, key);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get Bundle: " + exc.getMessage());
                return null;
            }
        }
        return bundle;
    }

    /**
     * Both overloads go through readByteArray and differ only in the accessor they pass.
     */
    public static byte[] getByteArray(Intent intent, String key) {
        return readByteArray(intentAccessor, intent, key);
    }

    public static byte[] getByteArray(Bundle bundle, String key) {
        return readByteArray(bundleAccessor, bundle, key);
    }

    /**
     * Returns null when extras is null, the key is absent, or the lookup throws.
     */
    private static byte[] readByteArray(ExtrasAccessor extrasAccessor, Object extras, String key) {
        byte[] bytes = null;
        if (extras != null) {
            try {
                bytes = extrasAccessor.getByteArray(extras, key);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get byte[]: " + exc.getMessage());
                return null;
            }
        }
        return bytes;
    }

    public static Compatibility getCompatibility() {
        return compat;
    }

    /**
     * Alias of getCompatibility, returning the same shared object.
     */
    public static Compatibility getCompat() {
        return getCompatibility();
    }

    public static Date getDate(Bundle bundle, String key) {
        return readDate(bundleAccessor, bundle, key);
    }

    /**
     * Gives null for null extras, an absent key, an array whose length is not 8, or any exception;
     * a wrong length is logged only when warnings are enabled, so a 4-byte array otherwise yields
     * null silently.
     */
    private static Date readDate(ExtrasAccessor extrasAccessor, Object extras, String key) {
        try {
            byte[] bytes;
            if (extras == null) {
                bytes = null;
            } else {
                bytes = extrasAccessor.getByteArray(extras, key);
            }
            if (bytes != null) {
                // a date is stored as its 8-byte millisecond value
                if (bytes.length == 8) {
                    // Decodes the 8 bytes from offset 0 with the DataStreams reader that pairs
                    // with writeLongBigEndian in writeDate, so a value stored by putDate reads
                    // back as the same getTime().
                    return new Date(DataStreams.readLongBigEndian(bytes, 0));
                }
                if (AppLog.isWarnEnabled()) {
                    AppLog.warn(TAG, "Failed to get Date: unexpected array length" + bytes.length);
                }
            }
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get Date: " + exc.getMessage());
        }
        return null;
    }

    /**
     * Returns defaultValue when intent is null or reading throws.
     */
    public static int getInt(Intent intent, String key, int defaultValue) {
        try {
            return intent != null ? intent.getIntExtra(key, defaultValue) : defaultValue;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get int: " + exc.getMessage());
            return defaultValue;
        }
    }

    /**
     * Same null and exception fallback as the Intent overload; Bundle.getInt also returns
     * defaultValue for an absent key.
     */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        try {
            return bundle != null ? bundle.getInt(key, defaultValue) : defaultValue;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get int: " + exc.getMessage());
            return defaultValue;
        }
    }

    /**
     * Builds an explicit intent aimed at cls in the package of context.
     */
    public static Intent newIntent(Context context, Class cls) {
        return new Intent(context, cls);
    }

    /**
     * classNameResId is a string resource id whose text is the target class name.
     */
    public static Intent newComponentIntentForResource(Context context, int classNameResId) {
        // context.getString throws for an unknown resource id, and that exception is not caught
        // here.
        return newComponentIntent(context, context.getString(classNameResId));
    }

    /**
     * ComponentName(Context, String) takes the package from context, so className must name a class in
     * the calling package.
     */
    public static Intent newComponentIntent(Context context, String className) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, className));
        return intent;
    }

    /**
     * Restricting the intent to our own package keeps it from resolving to
     * components of other apps.
     */
    public static Intent newPackageIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Both overloads share readLong; a missing key yields defaultValue through the container's own
     * getLong.
     */
    public static long getLong(Intent intent, String key, long defaultValue) {
        return readLong(intentAccessor, intent, key, defaultValue);
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        return readLong(bundleAccessor, bundle, key, defaultValue);
    }

    /**
     * Falls back to defaultValue when extras is null or reading throws.
     */
    private static long readLong(ExtrasAccessor extrasAccessor, Object extras, String key, long defaultValue) {
        try {
            return extras != null ? extrasAccessor.getLong(extras, key, defaultValue) : defaultValue;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get long: " + exc.getMessage());
            return defaultValue;
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        // The system service is cast with no null check, so callers such as
        // cancelNotification(Context, ...) receive whatever the platform returns.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ArrayList getParcelableArrayList(Bundle bundle, String key, Class cls) {
        if (bundle == null) {
            return null;
        }
        // From API 33 the typed overload receives cls as the element type; below that the untyped
        // call is used and cls has no effect.
        return Build.VERSION.SDK_INT >= 33 ? bundle.getParcelableArrayList(key, cls) : bundle.getParcelableArrayList(key);
    }

    /**
     * Alias of getParcelableArrayList with identical arguments and result.
     */
    public static ArrayList getParcelableArrayList2(Bundle bundle, String key, Class cls) {
        return getParcelableArrayList(bundle, key, cls);
    }

    /**
     * Passes no log tag, so a failure is logged at debug level under TAG and the result is null.
     */
    public static String getSafeFileName(String fileName, String ext) {
        return getSafeFileName(fileName, ext, null);
    }

    /**
     * logTag is an optional log tag. With no tag, a failure is logged at debug level under TAG; with
     * one, it is logged as a warning under that tag. Either way the result is null on failure.
     */
    public static String getSafeFileName(String fileName, String ext, String logTag) {
        try {
            return DataStreams.encodeFileName(fileName, ext);
        } catch (Exception exc) {
            if (logTag == null) {
                // The enabled check comes before the message is built, so a disabled log skips the
                // string concatenation; both paths still return null.
                if (!AppLog.isLoggingEnabled()) {
                    return null;
                }
                AppLog.debugWithThrowable(TAG, "Failed to get safe file name for: [" + fileName + "] [" + ext + "]", exc);
                return null;
            }
            if (!AppLog.isWarnEnabled()) {
                return null;
            }
            AppLog.warnWithThrowable(logTag, "Failed to get safe file name for: [" + fileName + "] [" + ext + "]", exc);
            return null;
        }
    }

    /**
     * Returns null when the key is absent, the stored value is not a String, or sharedPreferences
     * is null.
     */
    public static String getString(SharedPreferences sharedPreferences, String key) {
        return getString(sharedPreferences, key, null);
    }

    /**
     * Returns defaultValue when the stored value is not a String, since getString then throws
     * ClassCastException. It also returns defaultValue when sharedPreferences is null.
     */
    public static String getString(SharedPreferences sharedPreferences, String key, String defaultValue) {
        try {
            return sharedPreferences.getString(key, defaultValue);
        } catch (Exception exc) {
            AppLog.warnWithThrowable(TAG, "Failed to get string from prefs: " + exc.getMessage(), exc);
            return defaultValue;
        }
    }

    /**
     * Returns null for a null intent, an absent key or a lookup that throws; the Bundle overload
     * below follows the same rule.
     */
    public static String getString(Intent intent, String key) {
        String value = null;
        if (intent != null) {
            try {
                value = intent.getStringExtra(key);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get string: " + exc.getMessage());
                return null;
            }
        }
        return value;
    }

    public static String getString(Bundle bundle, String key) {
        String value = null;
        if (bundle != null) {
            try {
                value = bundle.getString(key);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get string: " + exc.getMessage());
                return null;
            }
        }
        return value;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException exc) {
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to check package installation status: " + exc.getMessage());
        }
        // Reached both when the package is not found, an expected answer that is not logged, and
        // when the lookup fails for another reason, which is logged.
        return false;
    }

    /**
     * A null view is ignored; otherwise its current ViewTreeObserver is used.
     */
    public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (view != null) {
            addOnGlobalLayoutListener(view.getViewTreeObserver(), onGlobalLayoutListener);
        }
    }

    public static void addOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        // isAlive is checked first because adding a listener to an observer that is no longer
        // alive throws IllegalStateException; such an observer is skipped without any log.
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Returns null for a null bundle or mapReader, an absent key, or any failure while reading.
     */
    public static Map getMap(Bundle bundle, String key, DataStreams.MapReader mapReader) {
        return readMap(bundleAccessor, bundle, key, mapReader);
    }

    private static Map readMap(ExtrasAccessor extrasAccessor, Object extras, String key, DataStreams.MapReader mapReader) {
        try {
            return readMapData(extrasAccessor, extras, key, mapReader);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    public static void cancelNotification(NotificationManager notificationManager, String tag, int id) {
        // The platform call goes through the shared compatibility object, so API-level differences
        // are handled there rather than here.
        getCompatibility().cancelNotification(notificationManager, tag, id);
    }

    public static void cancelNotification(Context context, String tag, int id) {
        cancelNotification(getNotificationManager(context), tag, id);
    }

    /**
     * The caller owns the returned stream and should close it, as readFromIntent does in a finally
     * block; null means no data.
     */
    public static DataInputStream getDataInputStream(Intent intent, String key) {
        return openDataInput(intentAccessor, intent, key);
    }

    /**
     * Shared by every structured reader: null extras and an absent key both give null, and a
     * lookup that throws is logged and also gives null.
     */
    private static DataInputStream openDataInput(ExtrasAccessor extrasAccessor, Object extras, String key) {
        DataInputStream dataInputStream = null;
        try {
            byte[] bytes;
            if (extras == null) {
                bytes = null;
            } else {
                bytes = extrasAccessor.getByteArray(extras, key);
            }
            // Wraps the array as stored, so every reader below decodes exactly the bytes a writer
            // put under key.
            return bytes != null ? new DataInputStream(new ByteArrayInputStream(bytes)) : dataInputStream;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to open data input: " + exc.getMessage());
            return null;
        }
    }

    public static ArrayList getArrayList(Intent intent, String key, Class cls) {
        return readArrayListSafely(intentAccessor, intent, key, cls);
    }

    public static ArrayList getArrayList(Bundle bundle, String key, Class cls) {
        return readArrayListSafely(bundleAccessor, bundle, key, cls);
    }

    /**
     * Turns the IOException from readArrayList, and any other exception, into null after logging.
     */
    private static ArrayList readArrayListSafely(ExtrasAccessor extrasAccessor, Object extras, String key, Class cls) {
        try {
            return readArrayList(extrasAccessor, extras, key, cls);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    /**
     * Returns true once the serialized bytes, or null for a null externalizer, are stored under
     * key.
     */
    public static boolean putExternalizable(Intent intent, String key, Externalizer externalizer) {
        return putExternalizable(intentAccessor, intent, key, externalizer);
    }

    public static boolean putExternalizable(Bundle bundle, String key, Externalizer externalizer) {
        return putExternalizable(bundleAccessor, bundle, key, externalizer);
    }

    /**
     * Same as putExternalizable; the callers store the value under this name.
     */
    public static boolean getExternalizable(Intent intent, String key, Externalizer externalizer) {
        return putExternalizable(intent, key, externalizer);
    }

    public static boolean getExternalizable(Bundle bundle, String key, Externalizer externalizer) {
        return putExternalizable(bundle, key, externalizer);
    }

    /**
     * Alias of the Bundle overload of putExternalizable.
     */
    public static boolean putBundleValue(Bundle bundle, String key, Externalizer externalizer) {
        return putExternalizable(bundle, key, externalizer);
    }

    /**
     * Serializes externalizer into a byte array stored under key. A null externalizer stores a
     * null array, which the readers treat as absent. Returns false without touching extras when extras
     * or key is null. Also returns false when externalizing throws.
     */
    private static boolean putExternalizable(ExtrasAccessor extrasAccessor, Object extras, String key, Externalizer externalizer) {
        // Checked before any work, so nothing is written and no stream is created for a null
        // extras or key.
        if (extras == null || key == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (externalizer == null) {
                extrasAccessor.putByteArray(extras, key, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                externalizer.externalize(dataOutputStream);
                // toByteArray runs after this and still sees every byte externalize wrote, since
                // DataOutputStream passes writes straight through and
                // ByteArrayOutputStream.toByteArray works even after close.
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(extras, key, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            // If externalize throws, putByteArray is never reached, so whatever was stored under
            // key before stays unchanged.
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as byte array: " + exc.getMessage());
            return false;
        }
    }

    /**
     * Decodes the stored bytes with elementReader; returns null for a null bundle or
     * elementReader, an absent key, or any failure.
     */
    public static Collection getCollection(Bundle bundle, String key, DataStreams.CollectionReader elementReader) {
        return readCollection(bundleAccessor, bundle, key, elementReader);
    }

    private static Collection readCollection(ExtrasAccessor extrasAccessor, Object extras, String key, DataStreams.CollectionReader elementReader) {
        try {
            return readCollectionData(extrasAccessor, extras, key, elementReader);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    /**
     * The Intent overload has no element writer, so DataStreams.writeCollection chooses how each
     * element is encoded.
     */
    public static boolean putCollection(Intent intent, String key, Collection collection) {
        return writeCollection(intentAccessor, intent, key, collection);
    }

    public static boolean putCollection(Bundle bundle, String key, DataStreams.ValueWriter elementWriter, Collection collection) {
        return writeCollection(bundleAccessor, bundle, key, elementWriter, collection);
    }

    public static boolean putCollection(Bundle bundle, String key, Collection collection) {
        return writeCollection(bundleAccessor, bundle, key, collection);
    }

    /**
     * No try block here: PackageManager.getInstallerPackageName throws IllegalArgumentException
     * for a package that is not installed, and that exception reaches the caller.
     */
    public static String getInstallerPackageName(Context context, String packageName) {
        return context.getPackageManager().getInstallerPackageName(packageName);
    }

    /**
     * deserialize is called only when bytes exist under key; the stream is closed in finally even
     * if it throws, and exceptions propagate to getDeserialized.
     */
    private static Object readFromIntent(Intent intent, String key, Deserializer deserializer) throws IOException {
        Object result = null;
        if (intent != null) {
            DataInputStream dataInputStream = getDataInputStream(intent, key);
            if (dataInputStream != null) {
                try {
                    result = deserializer.deserialize(dataInputStream);
                } finally {
                    DataStreams.closeQuietly(dataInputStream);
                }
            }
        }
        return result;
    }

    /**
     * Each element is encoded through elementWriter. A null collection stores a null array; a null
     * extras or key returns false.
     */
    private static boolean writeCollection(ExtrasAccessor extrasAccessor, Object extras, String key, DataStreams.ValueWriter elementWriter, Collection collection) {
        if (extras == null || key == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (collection == null) {
                extrasAccessor.putByteArray(extras, key, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                DataStreams.writePersistableCollection(elementWriter, dataOutputStream, collection);
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(extras, key, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as collection byte array: " + exc.getMessage());
            return false;
        }
    }

    /**
     * target is an Internalizer filled in place from the stored bytes. It is returned whenever extras
     * and target are non-null, even if the key is missing or internalizing stopped part way. A
     * non-null result therefore does not prove any data was read. Exceptions here, including a
     * failed cast, are logged only at debug level.
     */
    private static Object readInternalizable(ExtrasAccessor extrasAccessor, Object extras, String key, Object target) {
        if (extras != null && target != null) {
            DataInputStream openDataInput = openDataInput(extrasAccessor, extras, key);
            if (openDataInput != null) {
                try {
                    ((Internalizer) target).internalize(openDataInput);
                } catch (Exception e) {
                    AppLog.debug("Exception in internalizing byte array", e.getMessage());
                } finally {
                    DataStreams.closeQuietly(openDataInput);
                }
            }
            return target;
        }
        return null;
    }

    /**
     * Variant with no element writer; DataStreams.writeCollection decides how each element is
     * encoded.
     */
    private static boolean writeCollection(ExtrasAccessor extrasAccessor, Object extras, String key, Collection collection) {
        if (extras == null || key == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (collection == null) {
                extrasAccessor.putByteArray(extras, key, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                DataStreams.writeCollection(dataOutputStream, collection);
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(extras, key, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as collection byte array: " + exc.getMessage());
            return false;
        }
    }

    /**
     * Returns null before opening anything for null extras or cls, and null again when no bytes
     * are stored; otherwise readInstanceUnchecked builds the value from the stream, which is
     * closed in finally.
     */
    private static Object readValue(ExtrasAccessor extrasAccessor, Object extras, String key, Class cls) throws IOException {
        if (extras == null || cls == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, extras, key);
        if (openDataInput != null) {
            try {
                return DataStreams.readInstanceUnchecked(cls, openDataInput);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    /**
     * Stores date as 8 bytes through writeDate; getDate reads it back.
     */
    public static boolean putDate(Bundle bundle, String key, Date date) {
        return writeDate(bundleAccessor, bundle, key, date);
    }

    /**
     * Same shape as readValue, handing cls and the stream to DataStreams.readArrayList; an
     * IOException passes up to readArrayListSafely.
     */
    private static ArrayList readArrayList(ExtrasAccessor extrasAccessor, Object extras, String key, Class cls) throws IOException {
        if (extras == null || cls == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, extras, key);
        if (openDataInput != null) {
            try {
                return DataStreams.readArrayList(cls, openDataInput, 0);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    /**
     * Stores getTime() as 8 bytes through writeLongBigEndian, which is the length readDate insists on.
     * For example, one second after the epoch is getTime() == 1000 and is still written as all 8
     * bytes. A null date stores a null array, which readDate returns as null.
     */
    private static boolean writeDate(ExtrasAccessor extrasAccessor, Object extras, String key, Date date) {
        if (extras == null || key == null) {
            return false;
        }
        try {
            if (date == null) {
                extrasAccessor.putByteArray(extras, key, null);
            } else {
                byte[] bytes = new byte[8];
                DataStreams.writeLongBigEndian(bytes, 0, date.getTime());
                extrasAccessor.putByteArray(extras, key, bytes);
            }
            return true;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to put as date: " + exc.getMessage());
            return false;
        }
    }

    /**
     * A null elementReader returns null before the key is even read; the stream is closed in
     * finally whatever readCollection does.
     */
    private static Collection readCollectionData(ExtrasAccessor extrasAccessor, Object extras, String key, DataStreams.CollectionReader elementReader) throws IOException {
        if (extras == null || elementReader == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, extras, key);
        if (openDataInput != null) {
            try {
                return DataStreams.readCollection(elementReader, openDataInput);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    /**
     * Encodes map through mapWriter via writeMap; returns false for a null bundle or key, or when
     * writing throws.
     */
    public static boolean putMap(Bundle bundle, String key, DataStreams.MapWriter mapWriter, Map map) {
        return writeMap(bundleAccessor, bundle, key, mapWriter, map);
    }

    private static Map readMapData(ExtrasAccessor extrasAccessor, Object extras, String key, DataStreams.MapReader mapReader) throws IOException {
        if (extras == null || mapReader == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, extras, key);
        if (openDataInput != null) {
            try {
                // The DataStreams result is cast to Map here, so a non-Map result throws
                // ClassCastException, which readMap turns into null.
                return (Map) DataStreams.readMap(mapReader, openDataInput);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    /**
     * Same pattern as writeCollection: a null map stores a null array, and a null extras or key
     * returns false.
     */
    private static boolean writeMap(ExtrasAccessor extrasAccessor, Object extras, String key, DataStreams.MapWriter mapWriter, Map map) {
        if (extras == null || key == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (map == null) {
                extrasAccessor.putByteArray(extras, key, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                DataStreams.writePersistableMap(mapWriter, dataOutputStream, map);
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(extras, key, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as map byte array: " + exc.getMessage());
            return false;
        }
    }

    /**
     * Returns null for a null intent, an absent key, or any exception from reading or from
     * deserialize itself.
     */
    public static Object getDeserialized(Intent intent, String key, Deserializer deserializer) {
        try {
            return readFromIntent(intent, key, deserializer);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    /**
     * Returns true when the bitmap is recycled now or already was, and false for null or when
     * recycle throws; Throwable is caught, so errors as well as exceptions become false.
     */
    public static boolean recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return true;
        } catch (Throwable throwable) {
            AppLog.warnWithThrowable(TAG, "Failed to recycle bitmap", throwable);
            return false;
        }
    }

    /**
     * Fills target in place from the stored bytes and returns it; readInternalizable explains when
     * a non-null result carries no data.
     */
    public static Object getIntentValue(Intent intent, String key, Object target) {
        return readValueSafely(intentAccessor, intent, key, target);
    }

    /**
     * broadcastPermission is the permission a sender must hold, and scheduler is where onReceive runs; the platform
     * accepts null for both. Returns false for a null context or receiver, or when registration
     * throws.
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String broadcastPermission, Handler scheduler) {
        if (context == null || broadcastReceiver == null) {
            return false;
        }
        try {
            // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this
            // receiver.
            context.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED);
            return true;
        } catch (Exception exc) {
            // Failures are logged only at debug level and only when logging is enabled, unlike the
            // warnings the readers emit.
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "Failed to register broadcast receiver: " + exc);
            }
            return false;
        }
    }

    /**
     * The cast to T is unchecked; the returned object is target itself whenever bundle and target
     * are non-null.
     */
    public static <T> T getBundleValue(Bundle bundle, String key, T target) {
        return (T) readValueSafely(bundleAccessor, bundle, key, target);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (view != null) {
            removeOnGlobalLayoutListener(view.getViewTreeObserver(), onGlobalLayoutListener);
        }
    }

    /**
     * readInternalizable already catches internalize failures, so this guard covers only what
     * escapes it, again giving null.
     */
    private static Object readValueSafely(ExtrasAccessor extrasAccessor, Object extras, String key, Object target) {
        try {
            return readInternalizable(extrasAccessor, extras, key, target);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            // removeGlobalOnLayoutListener is the older platform name for removing the same
            // listener type; the isAlive check has the same reason as in
            // addOnGlobalLayoutListener.
            viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * The cast to T is erased at run time, so a stored value of another type throws
     * ClassCastException where the caller assigns the result, not inside this method.
     */
    public static <T> T getObject(Intent intent, String key, Class<T> cls) {
        return (T) readObject(intentAccessor, intent, key, cls);
    }

    public static void postAsync(Runnable runnable) {
        // Runnables run one at a time on the AsyncHandler thread in the order posted; the boolean
        // from Handler.post is dropped.
        handler.post(runnable);
    }

    /**
     * Alias of postAsync, posting to the same background handler.
     */
    public static void postToHandler(Runnable runnable) {
        postAsync(runnable);
    }

    public static <T> T getObject(Bundle bundle, String key, Class<T> cls) {
        return (T) readObject(bundleAccessor, bundle, key, cls);
    }

    public static boolean setPackage(Intent intent, String packageName) {
        // A null packageName clears the package restriction; the result is true whenever
        // setPackage returns.
        intent.setPackage(packageName);
        return true;
    }

    private static Object readObject(ExtrasAccessor extrasAccessor, Object extras, String key, Class cls) {
        try {
            return readValue(extrasAccessor, extras, key, cls);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    public static boolean unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null || broadcastReceiver == null) {
            return false;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is reported as false.
            context.unregisterReceiver(broadcastReceiver);
            return true;
        } catch (Exception exc) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "Failed to unregister broadcast receiver: " + exc);
            }
            return false;
        }
    }

    /**
     * Serializes the same way as putExternalizable but returns the bytes instead of storing them;
     * null for a null externalizer or when externalizing throws.
     */
    public static byte[] toByteArray(Externalizer externalizer) {
        if (externalizer != null) {
            DataOutputStream dataOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                externalizer.externalize(dataOutputStream);
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            } catch (Exception exc) {
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            }
        }
        return null;
    }

    public static boolean unregisterLocalReceiver(LocalBroadcastManager localBroadcastManager, BroadcastReceiver broadcastReceiver) {
        // A null manager or receiver returns false without a call; other failures are logged at
        // debug level when logging is enabled.
        if (localBroadcastManager == null || broadcastReceiver == null) {
            return false;
        }
        try {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
            return true;
        } catch (Exception exc) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "Failed to unregister local broadcast receiver: " + exc);
            }
            return false;
        }
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        try {
            return intent != null ? intent.getBooleanExtra(key, defaultValue) : defaultValue;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get boolean: " + exc.getMessage());
            return defaultValue;
        }
    }

    public static Uri buildContentUri(String authority, String path, String pathSegment) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content").authority(authority).path(path).appendPath(pathSegment);
        builder.appendQueryParameter("q", "n").fragment("1");
        return builder.build();
    }

    /**
     * Same null and exception fallback as the Intent overload; an absent key also yields
     * defaultValue.
     */
    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        try {
            return bundle != null ? bundle.getBoolean(key, defaultValue) : defaultValue;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get boolean: " + exc.getMessage());
            return defaultValue;
        }
    }
}
