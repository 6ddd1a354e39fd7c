/*
 * Wraps one partial wake lock, which is created on the first successful acquire and reused
 * afterwards. The lock is not reference-counted, so repeated acquires re-arm the same lock and a
 * single release drops it. Lock state is guarded by synchronized methods. The public methods catch
 * exceptions and report results as booleans, and the Handler variants act only when called on that
 * handler's looper thread.
 */
package com.welderel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

import com.utils.common.utils.log.AppLog;

public class WakeLockManager {

    private static final String TAG = "j0";

    private final String tag;
    private final int wakeLockType;
    private PowerManager.WakeLock wakeLock;

    private WakeLockManager(String tag, int wakeLockType) {
        // A null tag falls back to "WMPS" for the system lock name.
        this.tag = tag == null ? "WMPS" : tag;
        this.wakeLockType = wakeLockType;
    }

    /**
     * Returns false only when no lock exists yet and either the WAKE_LOCK permission is missing or
     * no PowerManager is available. Once a lock exists, every call re-acquires it and returns
     * true.
     */
    private synchronized boolean acquireLock(Context context, long timeoutMs) {
        boolean acquired = true;
        if (wakeLock == null) {
            acquired = false;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    PowerManager.WakeLock lock = powerManager.newWakeLock(wakeLockType, tag);
                    // Without reference counting, one release undoes any number of acquires.
                    lock.setReferenceCounted(false);
                    // A timeout of zero or less holds the lock with no time limit.
                    if (timeoutMs > 0) {
                        lock.acquire(timeoutMs);
                    } else {
                        lock.acquire();
                    }
                    wakeLock = lock;
                    acquired = true;
                }
            }
        } else {
            if (timeoutMs > 0) {
                wakeLock.acquire(timeoutMs);
            } else {
                wakeLock.acquire();
            }
        }
        return acquired;
    }

    private synchronized void releaseLock() {
        // Releases only when a lock exists and is currently held; otherwise nothing happens.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private boolean isOnLooperThread(Handler handler) {
        // A null handler, or a call from any other thread, gives false.
        return handler != null && handler.getLooper() == Looper.myLooper();
    }

    public static WakeLockManager create(String tag) {
        return new WakeLockManager(tag, PowerManager.PARTIAL_WAKE_LOCK);
    }

    public boolean acquire(Context context, long timeoutMs) {
        boolean acquired = false;
        try {
            // A null context skips acquisition and returns false.
            if (context != null) {
                acquired = acquireLock(context, timeoutMs);
            }
        } catch (Exception e) {
            AppLog.warn(TAG, "Failed to acquire wake lock: " + e.getMessage());
        }
        return acquired;
    }

    public boolean acquireOnHandler(Handler handler, Context context, long timeoutMs) {
        boolean acquired = false;
        if (isOnLooperThread(handler)) {
            acquired = acquire(context, timeoutMs);
        }
        return acquired;
    }

    public boolean acquireWithDefaultTimeout(Handler handler, Context context) {
        // 240000 ms is a four-minute hold.
        return acquireOnHandler(handler, context, 240000L);
    }

    public boolean release() {
        // Reports true even when there was no lock to release; false means release threw.
        boolean released = true;
        try {
            releaseLock();
        } catch (Exception e) {
            released = false;
            AppLog.warn(TAG, "Failed to release wake lock: " + e.getMessage());
        }
        return released;
    }

    public boolean releaseOnHandler(Handler handler) {
        boolean released = false;
        if (isOnLooperThread(handler)) {
            released = release();
        }
        return released;
    }
}
