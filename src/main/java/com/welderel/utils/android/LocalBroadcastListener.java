/*
 * Registers a BroadcastReceiver with the app's LocalBroadcastManager and forwards each received
 * intent to subclass hooks, along with an optional handle object. register and unregister change
 * the registered flag and the stored manager under one shared lock. onReceive dispatches only
 * while that flag is set. The handle is held weakly through setHandle; once it is collected and
 * unregisterOnNullHandle is on, the next broadcast unregisters the receiver instead of
 * dispatching. getFlags lets subclasses derive the int that onDispatch receives.
 */
package com.welderel.utils.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.ObjectUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LocalBroadcastListener<H> extends BroadcastReceiver {

    private static final String TAG = AppLog.getTag(LocalBroadcastListener.class);

    private final Object lock = new Object();
    /**
     * setHandle clears this field and keeps the value only through handleRef, so reads fall back
     * to the weak reference.
     */
    private volatile H handle;
    private volatile Reference handleRef;
    private volatile boolean registered = false;
    private volatile boolean unregisterOnNullHandle = false;
    private volatile LocalBroadcastManager localBroadcastManager;

    public static void sendLocalBroadcast(Context context, Intent intent){
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    protected void dispatchIntent(Context context, Intent intent, String action, H handle) {
        // A null context, intent or action is logged and dropped, so onDispatch never sees null
        // for these three; an intent without an action ends here.
        if(context != null && intent != null && action != null) {
            onDispatch(context, intent, action, getFlags(intent, action), handle);
        } else {
            if(AppLog.isLoggingEnabled()) {
                AppLog.debug(TAG, "null arguments, skipping: [" + context + "][" + intent + "][" + action + "] [" + this + "]");
            }
        }
    }

    /**
     * Subclasses override to handle a received intent
     */
    protected void onDispatch(Context context, Intent intent, String action, int flags, H handle) {
    }

    /**
     * Can return null
     */
    public H getHandle() {
        synchronized(lock) {
            final H sync = handle;
            // Prefers the strong handle; otherwise takes the referent of handleRef, which turns
            // null once the weakly held handle is collected.
            return sync == null ? ((H)ObjectUtils.getReferent(handleRef)) : sync;
        }
    }

    public boolean isRegistered() {
        synchronized(lock) {
            // Both must hold; unregister clears the flag and the manager together under the same
            // lock.
            return registered && localBroadcastManager != null;
        }
    }

    public boolean isUnregisterOnNullHandle() {
        return unregisterOnNullHandle;
    }

    public void register(Context context, IntentFilter intentFilter) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        synchronized(lock) {
            // Re-registering removes the existing registration first so the receiver is not
            // registered twice; if no manager was stored, the newly obtained one is asked to
            // unregister instead.
            if(registered) {
                if(this.localBroadcastManager != null) {
                    this.localBroadcastManager.unregisterReceiver(this);
                    this.localBroadcastManager = null;
                } else {
                    localBroadcastManager.unregisterReceiver(this);
                }
            }
            registered = true;
            this.localBroadcastManager = localBroadcastManager;
            localBroadcastManager.registerReceiver(this, intentFilter);
        }
        if(AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "Registered as broadcast receiver [" + this + "]");
        }
    }

    /**
     * Subclasses may override to compute the flags passed to #onDispatch
     */
    protected int getFlags(Intent intent, String action) {
        return 0;
    }

    public void setUnregisterOnNullHandle(boolean unregisterOnNullHandle) {
        this.unregisterOnNullHandle = unregisterOnNullHandle;
    }

    /**
     * Use weak reference to the handle (can be null)
     */
    public void setHandle(H handle) {
        synchronized(lock) {
            this.handle = null;
            // A null handle still gets a WeakReference with a null referent, so getHandle then
            // returns null.
            this.handleRef = new WeakReference<>(handle);
        }
    }

    public void unregister() {
        boolean unregistered = false;
        synchronized (lock) {
            // Calling this while not registered only resets the state; the log reports whether a
            // manager was actually asked to unregister.
            if (localBroadcastManager != null){
                localBroadcastManager.unregisterReceiver(this);
                unregistered = true;
            }
            localBroadcastManager = null;
            registered = false;
        }
        if(AppLog.isLoggingEnabled()){
            AppLog.debug(TAG, "Un-registered as broadcast receiver." +
                    " Actually: "+ unregistered + "] [" + this + "]");
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "onReceive [" + intent + "] [" + this + "]");
        }
        // Broadcasts that arrive after unregister are ignored because the flag is checked before
        // anything else.
        if(registered) {
            final H handle = getHandle();
            if(handle == null && isUnregisterOnNullHandle()) {
                if(AppLog.isLoggingEnabled()) {
                    AppLog.debug(TAG, "null handle: un-registering [" + this + "]");
                }
                unregister();
            } else {
                // A null intent yields a null action, which dispatchIntent logs and skips.
                final String action = intent == null ? null : intent.getAction();
                dispatchIntent(context, intent, action, handle);
            }
        }
    }
}
