/*
 * Mutable single-value box whose equality and hash follow the held value.
 */
package com.utils.common.reporting.internal.reporting;

public final class ValueHolder {
    private Object value;

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        // Storing the holder in itself is refused, since equals and hashCode would then call
        // themselves without end.
        if (value == this) {
            throw new IllegalArgumentException();
        } else {
            this.value = value;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else {
            Class clazz = o.getClass();
            // Requires an exact class match, so other types are never equal even if they hold the
            // same value.
            if (ValueHolder.class != clazz) {
                return false;
            } else {
                ValueHolder other = (ValueHolder) o;
                if (this.value == null) {
                    if (other.value != null) {
                        return false;
                    }
                } else if (!this.value.equals(other.value)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        byte result = 1;
        // 31 plus the value's hash, or 0 for null; for example null gives 31 and "a" (hash 97)
        // gives 128.
        int result1 = 31 * result + (this.value == null ? 0 : this.value.hashCode());
        return result1;
    }
}
