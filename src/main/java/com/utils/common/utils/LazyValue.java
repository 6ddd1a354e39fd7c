/*
 * Caches one object built by the subclass's createInstance2 on the first getInstance call, using
 * double-checked locking on a volatile field so concurrent callers share a single instance.
 * Equality and hash code follow that cached object.
 */
package com.utils.common.utils;

/**
 * A lazy-initialized handler.
 */
public abstract class LazyValue {

    private volatile Object value;

    public LazyValue() {

    }

    protected abstract Object createInstance2();

    public final Object getInstance() {
        Object inst = value;
        if (inst == null) {
            synchronized (this) {
                inst = value;
                if (inst == null) {
                    // Runs under the lock, so only one thread builds at a time; if it throws or
                    // returns null, value stays null and the next call tries again.
                    inst = createInstance2();
                    if (inst == null) {
                        throw new IllegalStateException("createInstance() must return a valid object");
                    }

                    value = inst;
                }
            }
        }

        return inst;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        LazyValue other = (LazyValue) obj;
        // Compares only the cached values and does not trigger creation, so two uninitialized
        // instances of the same class are equal.
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }


}
