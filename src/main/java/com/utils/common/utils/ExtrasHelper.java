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

/**
 * Static helpers for reading and writing Intent extras and Bundle entries. Readers never throw for
 * a null source or a failed read: they log and return null or the caller's default. Writers report
 * success as a boolean.
 */
public abstract class ExtrasHelper {
    private static final String TAG = "h";
    private static final BundleAccessor bundleAccessor;
    private static final Compatibility compat;
    private static final Handler handler;
    private static final HandlerThread handlerThread;
    private static final IntentAccessor intentAccessor;

    /**
     * Adapts an Intent to ExtrasAccessor. The Object arguments are cast to Intent, so anything
     * else throws ClassCastException. The callers' try blocks turn that into a logged null or
     * default.
     */
    public static final class IntentAccessor implements ExtrasAccessor {
        @Override
        public byte[] getByteArray(Object obj, String str) {
            return getIntentByteArray((Intent) obj, str);
        }

        @Override
        public Bundle getBundle(Object obj, String str) {
            return getIntentBundle((Intent) obj, str);
        }

        @Override
        public void putByteArray(Object obj, String str, byte[] bArr) {
            putIntentByteArray((Intent) obj, str, bArr);
        }

        @Override
        public long getLong(Object obj, String str, long j) {
            return getIntentLong((Intent) obj, str, j);
        }

        public byte[] getIntentByteArray(Intent intent, String str) {
            return intent.getByteArrayExtra(str);
        }

        public Bundle getIntentBundle(Intent intent, String str) {
            return intent.getBundleExtra(str);
        }

        public long getIntentLong(Intent intent, String str, long j) {
            return intent.getLongExtra(str, j);
        }

        public void putIntentByteArray(Intent intent, String str, byte[] bArr) {
            intent.putExtra(str, bArr);
        }
    }

    /**
     * Uniform access to Intent extras and Bundle entries.
     */
    public interface ExtrasAccessor {
        byte[] getByteArray(Object obj, String str);

        Bundle getBundle(Object obj, String str);

        /**
         * j is what comes back when the key is absent.
         */
        long getLong(Object obj, String str, long j);

        void putByteArray(Object obj, String str, byte[] bArr);
    }

    /**
     * Same adapter for Bundle; the Object arguments must be Bundles.
     */
    public static final class BundleAccessor implements ExtrasAccessor {
        @Override
        public byte[] getByteArray(Object obj, String str) {
            return getBundleByteArray((Bundle) obj, str);
        }

        @Override
        public Bundle getBundle(Object obj, String str) {
            return getNestedBundle((Bundle) obj, str);
        }

        @Override
        public void putByteArray(Object obj, String str, byte[] bArr) {
            putBundleByteArray((Bundle) obj, str, bArr);
        }

        @Override
        public long getLong(Object obj, String str, long j) {
            return getBundleLong((Bundle) obj, str, j);
        }

        public byte[] getBundleByteArray(Bundle bundle, String str) {
            return bundle.getByteArray(str);
        }

        public Bundle getNestedBundle(Bundle bundle, String str) {
            return bundle.getBundle(str);
        }

        public long getBundleLong(Bundle bundle, String str, long j) {
            return bundle.getLong(str, j);
        }

        public void putBundleByteArray(Bundle bundle, String str, byte[] bArr) {
            bundle.putByteArray(str, bArr);
        }
    }

    static {
        // Runs once at class load. The handler thread is started here and nothing here quits it,
        // so postAsync can rely on it. getLooper blocks until the thread has prepared its looper,
        // so the Handler is never built on a null looper.
        intentAccessor = new IntentAccessor();
        bundleAccessor = new BundleAccessor();
        // Chosen once from the running API level; getCompatibility always returns this same
        // instance.
        compat = CompatibilityFactory.forApiLevel(Build.VERSION.SDK_INT);
        HandlerThread handlerThread2 = new HandlerThread("AsyncHandler");
        handlerThread = handlerThread2;
        handlerThread2.start();
        handler = new Handler(handlerThread2.getLooper());
    }

    public static Bundle getBundle(Bundle bundle, String str) {
        return readBundle(bundleAccessor, bundle, str);
    }

    /**
     * Returns null when obj is null, the key is absent, or the lookup throws.
     */
    private static Bundle readBundle(ExtrasAccessor extrasAccessor, Object obj, String str) {
        Bundle bundle = null;
        if (obj != null) {
            try {
                bundle = extrasAccessor.getBundle(obj, str);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get Bundle: " + exc.getMessage());
                return null;
            }
        }
        return bundle;
    }

    public static byte[] getByteArray(Intent intent, String str) {
        return readByteArray(intentAccessor, intent, str);
    }

    public static byte[] getByteArray(Bundle bundle, String str) {
        return readByteArray(bundleAccessor, bundle, str);
    }

    /**
     * Returns null when obj is null, the key is absent, or the lookup throws.
     */
    private static byte[] readByteArray(ExtrasAccessor extrasAccessor, Object obj, String str) {
        byte[] bArr = null;
        if (obj != null) {
            try {
                bArr = extrasAccessor.getByteArray(obj, str);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get byte[]: " + exc.getMessage());
                return null;
            }
        }
        return bArr;
    }

    public static Compatibility getCompatibility() {
        return compat;
    }

    public static Compatibility getCompat() {
        return getCompatibility();
    }

    public static Date getDate(Bundle bundle, String str) {
        return readDate(bundleAccessor, bundle, str);
    }

    /**
     * Reads a Date written by writeDate. A null source or a missing key gives null. An array of
     * any length other than 8 also gives null, and that mismatch is logged only when warnings are
     * enabled.
     */
    private static Date readDate(ExtrasAccessor extrasAccessor, Object obj, String str) {
        try {
            byte[] bArr;
            if (obj == null) {
                bArr = null;
            } else {
                bArr = extrasAccessor.getByteArray(obj, str);
            }
            if (bArr != null) {
                // a date is stored as its 8-byte millisecond value
                if (bArr.length == 8) {
                    return new Date(DataStreams.readLongBigEndian(bArr, 0));
                }
                if (AppLog.isWarnEnabled()) {
                    AppLog.warn(TAG, "Failed to get Date: unexpected array length" + bArr.length);
                }
            }
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get Date: " + exc.getMessage());
        }
        return null;
    }

    /**
     * Returns the default i when intent is null or reading throws.
     */
    public static int getInt(Intent intent, String str, int i) {
        try {
            return intent != null ? intent.getIntExtra(str, i) : i;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get int: " + exc.getMessage());
            return i;
        }
    }

    public static int getInt(Bundle bundle, String str, int i) {
        try {
            return bundle != null ? bundle.getInt(str, i) : i;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get int: " + exc.getMessage());
            return i;
        }
    }

    public static Intent newIntent(Context context, Class cls) {
        return new Intent(context, cls);
    }

    /**
     * i is a string resource id whose text is the target class name.
     */
    public static Intent newComponentIntentForResource(Context context, int i) {
        return newComponentIntent(context, context.getString(i));
    }

    /**
     * ComponentName(Context, String) takes the package from context, so str must name a class in
     * the calling package.
     */
    public static Intent newComponentIntent(Context context, String str) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, str));
        return intent;
    }

    /**
     * str is the action. Restricting the intent to our own package keeps it from resolving to
     * components of other apps.
     */
    public static Intent newPackageIntent(Context context, String str) {
        Intent intent = new Intent(str);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static long getLong(Intent intent, String str, long j) {
        return readLong(intentAccessor, intent, str, j);
    }

    public static long getLong(Bundle bundle, String str, long j) {
        return readLong(bundleAccessor, bundle, str, j);
    }

    /**
     * Falls back to j when obj is null or reading throws.
     */
    private static long readLong(ExtrasAccessor extrasAccessor, Object obj, String str, long j) {
        try {
            return obj != null ? extrasAccessor.getLong(obj, str, j) : j;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get long: " + exc.getMessage());
            return j;
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ArrayList getParcelableArrayList(Bundle bundle, String str, Class cls) {
        if (bundle == null) {
            return null;
        }
        // API 33 added the type-checked overload. Below it cls is not used and the elements are
        // not type-checked.
        return Build.VERSION.SDK_INT >= 33 ? bundle.getParcelableArrayList(str, cls) : bundle.getParcelableArrayList(str);
    }

    public static ArrayList getParcelableArrayList2(Bundle bundle, String str, Class cls) {
        return getParcelableArrayList(bundle, str, cls);
    }

    public static String getSafeFileName(String str, String str2) {
        return getSafeFileName(str, str2, null);
    }

    /**
     * str3 is an optional log tag. With no tag, a failure is logged at debug level under TAG; with
     * one, it is logged as a warning under that tag. Either way the result is null on failure.
     */
    public static String getSafeFileName(String str, String str2, String str3) {
        try {
            return DataStreams.encodeFileName(str, str2);
        } catch (Exception exc) {
            if (str3 == null) {
                if (!AppLog.isLoggingEnabled()) {
                    return null;
                }
                AppLog.debugWithThrowable(TAG, "Failed to get safe file name for: [" + str + "] [" + str2 + "]", exc);
                return null;
            }
            if (!AppLog.isWarnEnabled()) {
                return null;
            }
            AppLog.warnWithThrowable(str3, "Failed to get safe file name for: [" + str + "] [" + str2 + "]", exc);
            return null;
        }
    }

    public static String getString(SharedPreferences sharedPreferences, String str) {
        return getString(sharedPreferences, str, null);
    }

    /**
     * Returns str2 when the stored value is not a String, since getString then throws
     * ClassCastException. It also returns str2 when sharedPreferences is null.
     */
    public static String getString(SharedPreferences sharedPreferences, String str, String str2) {
        try {
            return sharedPreferences.getString(str, str2);
        } catch (Exception exc) {
            AppLog.warnWithThrowable(TAG, "Failed to get string from prefs: " + exc.getMessage(), exc);
            return str2;
        }
    }

    public static String getString(Intent intent, String str) {
        String value = null;
        if (intent != null) {
            try {
                value = intent.getStringExtra(str);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get string: " + exc.getMessage());
                return null;
            }
        }
        return value;
    }

    public static String getString(Bundle bundle, String str) {
        String value = null;
        if (bundle != null) {
            try {
                value = bundle.getString(str);
            } catch (Exception exc) {
                AppLog.warn(TAG, "Failed to get string: " + exc.getMessage());
                return null;
            }
        }
        return value;
    }

    public static boolean isPackageInstalled(Context context, String str) {
        try {
            // Only whether the lookup succeeds matters; the returned info is discarded.
            context.getPackageManager().getApplicationInfo(str, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException exc) {
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to check package installation status: " + exc.getMessage());
        }
        // NameNotFoundException means not installed and is not logged. Any other failure is logged
        // and also reported as false.
        return false;
    }

    public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (view != null) {
            addOnGlobalLayoutListener(view.getViewTreeObserver(), onGlobalLayoutListener);
        }
    }

    /**
     * A ViewTreeObserver that is no longer alive throws IllegalStateException on add. Dead
     * observers are therefore skipped silently, and the listener is then never called.
     */
    public static void addOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public static Map getMap(Bundle bundle, String str, DataStreams.MapReader mapReader) {
        return readMap(bundleAccessor, bundle, str, mapReader);
    }

    private static Map readMap(ExtrasAccessor extrasAccessor, Object obj, String str, DataStreams.MapReader mapReader) {
        try {
            return readMapData(extrasAccessor, obj, str, mapReader);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    /**
     * Routed through the compatibility object chosen for the running API level.
     */
    public static void cancelNotification(NotificationManager notificationManager, String str, int i) {
        getCompatibility().cancelNotification(notificationManager, str, i);
    }

    public static void cancelNotification(Context context, String str, int i) {
        cancelNotification(getNotificationManager(context), str, i);
    }

    public static DataInputStream getDataInputStream(Intent intent, String str) {
        return openDataInput(intentAccessor, intent, str);
    }

    /**
     * The stream reads the stored array from memory. Null means no source, no value under the key,
     * or a failed read. Callers close the stream.
     */
    private static DataInputStream openDataInput(ExtrasAccessor extrasAccessor, Object obj, String str) {
        DataInputStream dataInputStream = null;
        try {
            byte[] bArr;
            if (obj == null) {
                bArr = null;
            } else {
                bArr = extrasAccessor.getByteArray(obj, str);
            }
            return bArr != null ? new DataInputStream(new ByteArrayInputStream(bArr)) : dataInputStream;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to open data input: " + exc.getMessage());
            return null;
        }
    }

    public static ArrayList getArrayList(Intent intent, String str, Class cls) {
        return readArrayListSafely(intentAccessor, intent, str, cls);
    }

    public static ArrayList getArrayList(Bundle bundle, String str, Class cls) {
        return readArrayListSafely(bundleAccessor, bundle, str, cls);
    }

    private static ArrayList readArrayListSafely(ExtrasAccessor extrasAccessor, Object obj, String str, Class cls) {
        try {
            return readArrayList(extrasAccessor, obj, str, cls);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    public static boolean putExternalizable(Intent intent, String str, Externalizer externalizer) {
        return putExternalizable(intentAccessor, intent, str, externalizer);
    }

    public static boolean putExternalizable(Bundle bundle, String str, Externalizer externalizer) {
        return putExternalizable(bundleAccessor, bundle, str, externalizer);
    }

    /**
     * Same as putExternalizable; the callers store the value under this name.
     */
    public static boolean getExternalizable(Intent intent, String str, Externalizer externalizer) {
        return putExternalizable(intent, str, externalizer);
    }

    public static boolean getExternalizable(Bundle bundle, String str, Externalizer externalizer) {
        return putExternalizable(bundle, str, externalizer);
    }

    public static boolean putBundleValue(Bundle bundle, String str, Externalizer externalizer) {
        return putExternalizable(bundle, str, externalizer);
    }

    /**
     * Serializes externalizer into a byte array stored under str. A null externalizer stores a
     * null array, which the readers treat as absent. Returns false without touching obj when obj
     * or str is null. Also returns false when externalizing throws.
     */
    private static boolean putExternalizable(ExtrasAccessor extrasAccessor, Object obj, String str, Externalizer externalizer) {
        if (obj == null || str == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (externalizer == null) {
                extrasAccessor.putByteArray(obj, str, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                externalizer.externalize(dataOutputStream);
                // Closing before toByteArray flushes the DataOutputStream, so every written byte
                // is in the buffer.
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(obj, str, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as byte array: " + exc.getMessage());
            return false;
        }
    }

    public static Collection getCollection(Bundle bundle, String str, DataStreams.CollectionReader elementReader) {
        return readCollection(bundleAccessor, bundle, str, elementReader);
    }

    private static Collection readCollection(ExtrasAccessor extrasAccessor, Object obj, String str, DataStreams.CollectionReader elementReader) {
        try {
            return readCollectionData(extrasAccessor, obj, str, elementReader);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    public static boolean putCollection(Intent intent, String str, Collection collection) {
        return writeCollection(intentAccessor, intent, str, collection);
    }

    public static boolean putCollection(Bundle bundle, String str, DataStreams.ValueWriter elementWriter, Collection collection) {
        return writeCollection(bundleAccessor, bundle, str, elementWriter, collection);
    }

    public static boolean putCollection(Bundle bundle, String str, Collection collection) {
        return writeCollection(bundleAccessor, bundle, str, collection);
    }

    public static String getInstallerPackageName(Context context, String str) {
        // Unlike the readers here, failures are not caught; an unknown package name throws to the
        // caller.
        return context.getPackageManager().getInstallerPackageName(str);
    }

    /**
     * A missing key gives null without calling the deserializer. The stream is closed even when
     * deserialize throws. The exception then propagates to getDeserialized, which logs it and
     * returns null.
     */
    private static Object readFromIntent(Intent intent, String str, Deserializer deserializer) throws IOException {
        Object result = null;
        if (intent != null) {
            DataInputStream dataInputStream = getDataInputStream(intent, str);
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
     * obj or str returns false.
     */
    private static boolean writeCollection(ExtrasAccessor extrasAccessor, Object obj, String str, DataStreams.ValueWriter elementWriter, Collection collection) {
        if (obj == null || str == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (collection == null) {
                extrasAccessor.putByteArray(obj, str, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                DataStreams.writePersistableCollection(elementWriter, dataOutputStream, collection);
                // Flushes the data stream before the buffer is copied out.
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(obj, str, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as collection byte array: " + exc.getMessage());
            return false;
        }
    }

    /**
     * obj2 is an Internalizer filled in place from the stored bytes. It is returned whenever obj
     * and obj2 are non-null, even if the key is missing or internalizing stopped part way. A
     * non-null result therefore does not prove any data was read. Exceptions here, including a
     * failed cast, are logged only at debug level.
     */
    private static Object readInternalizable(ExtrasAccessor extrasAccessor, Object obj, String str, Object obj2) {
        if (obj != null && obj2 != null) {
            DataInputStream openDataInput = openDataInput(extrasAccessor, obj, str);
            if (openDataInput != null) {
                try {
                    ((Internalizer) obj2).internalize(openDataInput);
                } catch (Exception e) {
                    AppLog.debug("Exception in internalizing byte array", e.getMessage());
                } finally {
                    DataStreams.closeQuietly(openDataInput);
                }
            }
            return obj2;
        }
        return null;
    }

    /**
     * Variant with no element writer; DataStreams.writeCollection decides how each element is
     * encoded.
     */
    private static boolean writeCollection(ExtrasAccessor extrasAccessor, Object obj, String str, Collection collection) {
        if (obj == null || str == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (collection == null) {
                extrasAccessor.putByteArray(obj, str, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                DataStreams.writeCollection(dataOutputStream, collection);
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(obj, str, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as collection byte array: " + exc.getMessage());
            return false;
        }
    }

    /**
     * cls is the type built from the stored bytes. A null source or null cls gives null without
     * reading. The stream is closed even if reading throws.
     */
    private static Object readValue(ExtrasAccessor extrasAccessor, Object obj, String str, Class cls) throws IOException {
        if (obj == null || cls == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, obj, str);
        if (openDataInput != null) {
            try {
                return DataStreams.readInstanceUnchecked(cls, openDataInput);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    public static boolean putDate(Bundle bundle, String str, Date date) {
        return writeDate(bundleAccessor, bundle, str, date);
    }

    /**
     * A null source or cls, or a missing key, gives null; the stream is closed on every path.
     */
    private static ArrayList readArrayList(ExtrasAccessor extrasAccessor, Object obj, String str, Class cls) throws IOException {
        if (obj == null || cls == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, obj, str);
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
    private static boolean writeDate(ExtrasAccessor extrasAccessor, Object obj, String str, Date date) {
        if (obj == null || str == null) {
            return false;
        }
        try {
            if (date == null) {
                extrasAccessor.putByteArray(obj, str, null);
            } else {
                byte[] bArr = new byte[8];
                DataStreams.writeLongBigEndian(bArr, 0, date.getTime());
                extrasAccessor.putByteArray(obj, str, bArr);
            }
            return true;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to put as date: " + exc.getMessage());
            return false;
        }
    }

    /**
     * A null source, a null elementReader or a missing key gives null without reading.
     */
    private static Collection readCollectionData(ExtrasAccessor extrasAccessor, Object obj, String str, DataStreams.CollectionReader elementReader) throws IOException {
        if (obj == null || elementReader == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, obj, str);
        if (openDataInput != null) {
            try {
                return DataStreams.readCollection(elementReader, openDataInput);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    public static boolean putMap(Bundle bundle, String str, DataStreams.MapWriter mapWriter, Map map) {
        return writeMap(bundleAccessor, bundle, str, mapWriter, map);
    }

    /**
     * A null source, a null mapReader or a missing key gives null without reading.
     */
    private static Map readMapData(ExtrasAccessor extrasAccessor, Object obj, String str, DataStreams.MapReader mapReader) throws IOException {
        if (obj == null || mapReader == null) {
            return null;
        }
        DataInputStream openDataInput = openDataInput(extrasAccessor, obj, str);
        if (openDataInput != null) {
            try {
                return (Map) DataStreams.readMap(mapReader, openDataInput);
            } finally {
                DataStreams.closeQuietly(openDataInput);
            }
        }
        return null;
    }

    /**
     * Same pattern as writeCollection: a null map stores a null array, and a null obj or str
     * returns false.
     */
    private static boolean writeMap(ExtrasAccessor extrasAccessor, Object obj, String str, DataStreams.MapWriter mapWriter, Map map) {
        if (obj == null || str == null) {
            return false;
        }
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (map == null) {
                extrasAccessor.putByteArray(obj, str, null);
            } else {
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                DataStreams.writePersistableMap(mapWriter, dataOutputStream, map);
                DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
                extrasAccessor.putByteArray(obj, str, byteArrayOutputStream.toByteArray());
            }
            return true;
        } catch (Exception exc) {
            DataStreams.closeStreams(dataOutputStream, byteArrayOutputStream);
            AppLog.warn(TAG, "Failed to put as map byte array: " + exc.getMessage());
            return false;
        }
    }

    public static Object getDeserialized(Intent intent, String str, Deserializer deserializer) {
        try {
            return readFromIntent(intent, str, deserializer);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    /**
     * An already recycled bitmap counts as success. Any Throwable, errors included, is caught and
     * reported as false.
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

    public static Object getIntentValue(Intent intent, String str, Object obj) {
        return readValueSafely(intentAccessor, intent, str, obj);
    }

    /**
     * str is the permission a sender must hold, and handler2 is where onReceive runs; the platform
     * accepts null for both. Returns false for a null context or receiver, or when registration
     * throws.
     */
    public static boolean registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler2) {
        if (context == null || broadcastReceiver == null) {
            return false;
        }
        try {
            context.registerReceiver(broadcastReceiver, intentFilter, str, handler2, Context.RECEIVER_NOT_EXPORTED);
            return true;
        } catch (Exception exc) {
            if (AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "Failed to register broadcast receiver: " + exc);
            }
            return false;
        }
    }

    public static <T> T getBundleValue(Bundle bundle, String str, T obj) {
        return (T) readValueSafely(bundleAccessor, bundle, str, obj);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (view != null) {
            removeOnGlobalLayoutListener(view.getViewTreeObserver(), onGlobalLayoutListener);
        }
    }

    private static Object readValueSafely(ExtrasAccessor extrasAccessor, Object obj, String str, Object obj2) {
        try {
            return readInternalizable(extrasAccessor, obj, str, obj2);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    public static <T> T getObject(Intent intent, String str, Class<T> cls) {
        return (T) readObject(intentAccessor, intent, str, cls);
    }

    /**
     * Runnables run one at a time on the shared AsyncHandler thread, in posting order. A long task
     * delays every later one.
     */
    public static void postAsync(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postToHandler(Runnable runnable) {
        postAsync(runnable);
    }

    public static <T> T getObject(Bundle bundle, String str, Class<T> cls) {
        return (T) readObject(bundleAccessor, bundle, str, cls);
    }

    /**
     * Always returns true; intent must be non-null.
     */
    public static boolean setPackage(Intent intent, String str) {
        intent.setPackage(str);
        return true;
    }

    private static Object readObject(ExtrasAccessor extrasAccessor, Object obj, String str, Class cls) {
        try {
            return readValue(extrasAccessor, obj, str, cls);
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get as byte array: " + exc.getMessage());
            return null;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. That case
     * is logged at debug level and reported as false.
     */
    public static boolean unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null || broadcastReceiver == null) {
            return false;
        }
        try {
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
     * Returns null for a null externalizer or when externalizing throws.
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

    /**
     * Returns false for null arguments or when unregistering throws.
     */
    public static boolean unregisterLocalReceiver(LocalBroadcastManager localBroadcastManager, BroadcastReceiver broadcastReceiver) {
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

    public static boolean getBoolean(Intent intent, String str, boolean z) {
        try {
            return intent != null ? intent.getBooleanExtra(str, z) : z;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get boolean: " + exc.getMessage());
            return z;
        }
    }

    public static Uri buildContentUri(String str, String str2, String str3) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content").authority(str).path(str2).appendPath(str3);
        builder.appendQueryParameter("q", "n").fragment("1");
        return builder.build();
    }

    public static boolean getBoolean(Bundle bundle, String str, boolean z) {
        try {
            return bundle != null ? bundle.getBoolean(str, z) : z;
        } catch (Exception exc) {
            AppLog.warn(TAG, "Failed to get boolean: " + exc.getMessage());
            return z;
        }
    }
}
