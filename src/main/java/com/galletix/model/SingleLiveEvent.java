package com.galletix.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.utils.common.utils.log.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A lifecycle-aware observable that only delivers a value once per explicit call to setValue().
 * Only one of several registered observers receives each value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Set by each setValue and consumed by the first wrapped observer that sees it, so every other
     * observer skips that value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Delivers null as a real value, so observers must accept null.
     */
    public void clear() {
        setValue(null);
    }

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            AppLog.warn("SingleLiveEvent", "@@ Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T t) {
        pending.set(true);
        super.setValue(t);
    }
}
