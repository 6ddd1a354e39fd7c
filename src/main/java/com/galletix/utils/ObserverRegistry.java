/*
 * Keeps a list of observers and hands each notification to the subclass's dispatchObserver one
 * observer at a time, logging any exception and moving on. Every access to the list locks on it,
 * so changes made during a pass can only come from the notifying thread itself, from inside a
 * dispatch. The flags word records that a pass is running and what those reentrant calls did, so
 * the list can change without shifting indices under the loop.
 */
package com.galletix.utils;

import java.util.ArrayList;

/**
 * Abstract base implementation for object registry to be used for observer pattern implementation.
 * <p>
 *     Implements fail-safe approach to communication with registered observers.
 * </p>
 */
public abstract class ObserverRegistry {

    private static final int IS_INVOKING     = 1;
    private static final int WAS_CLEARED     = 2;
    private static final int WAS_EXTENDED    = 4;
    private static final int WAS_TRIMMED     = 8;


    private final ArrayList observers = new ArrayList();
    /**
     * IS_INVOKING marks the outermost pass; WAS_CLEARED, WAS_EXTENDED and WAS_TRIMMED are set by
     * clear, register and unregister during it.
     */
    private volatile int flags = 0;


    /**
     * Resets all flags and, only if an unregister happened mid-pass, drops the null slots, walking
     * backwards so each removal leaves unvisited indices unchanged.
     */
    private void removeNullObservers() {
        int oldState = flags;
        flags = 0;

        if ( (oldState & WAS_TRIMMED) == WAS_TRIMMED) {
            for (int i = observers.size() - 1; i >= 0; --i) {
                if (observers.get(i) == null) observers.remove(i);
            }
        }
        //endif
    }


    /**
     * Delivers the notification to a single registered observer.
     */
    protected abstract void dispatchObserver(Object observer, Object param, int token);


    protected void notifyObservers(Object param, int token) {
        synchronized (observers) {
            // A nested call made from inside dispatchObserver finds IS_INVOKING already set and
            // leaves cleanup to the outer call.
            boolean shouldCleanup = ((flags & IS_INVOKING) == 0);
            try {
                if (shouldCleanup ) flags = IS_INVOKING;
                
                // Size is fixed at the start, so observers registered during the pass are first
                // notified on the next pass.
                int sz = observers.size();
                for (int i = 0; i < sz; ++i) {
                    Object observer = observers.get(i);
                    if (observer != null) {
                        try {
                            dispatchObserver(observer, param, token);
                        }
                        catch (Exception ex) {
                            Logger log = LogManager.getLogger("DEFAULT");
                            if (log.isErrorEnabled()) {
                                log.logError("Failed to notify observer at index " + i + ", token: " + token, ex);
                            }
                        }
                        //endif
                    }
                    // After clear() mid-pass the loop stops at once instead of reading past the
                    // emptied list.
                    if ((flags & WAS_CLEARED) == WAS_CLEARED) break;
                }//endfor
            }
            finally {
                if (shouldCleanup) removeNullObservers();
            }
        }
    }


    public void register(Object observer) {
        if (observer != null) {
            synchronized (observers) {
                if (!observers.contains(observer)) {
                    if ((flags & IS_INVOKING) == IS_INVOKING) flags |= WAS_EXTENDED;

                    observers.add(observer);
                }
            }
        }
    }


    public void clear() {
        synchronized (observers) {

            if ((flags & IS_INVOKING) == IS_INVOKING) flags |= WAS_CLEARED;

            observers.clear();
        }
    }


    public void unregister(Object observer) {
        if (observer != null) {
            synchronized (observers) {
                int idx = observers.indexOf(observer);
                if (idx >= 0) {
                    // During a pass the slot is nulled rather than removed: with [A,B,C],
                    // unregistering B while A runs gives [A,null,C], C is still notified, and
                    // cleanup leaves [A,C].
                    if ( (flags & IS_INVOKING) == IS_INVOKING) {
                        flags |= WAS_TRIMMED;

                        observers.set(idx, null);
                    }
                    else {
                        observers.remove(idx);
                    }
                }
            }
        }
    }

}
