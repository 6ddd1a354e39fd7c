/*
 * Shared helpers: PendingIntent flag adjustment by API level, three-way comparisons in which null
 * sorts before any value, null-safe equality, a checked cast that yields null on a mismatch, and
 * null-safe dereferencing of a Reference.
 */
package com.welderel.common.utils;

import android.app.PendingIntent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.Reference;

public abstract class ObjectUtils {

    public static int addMutableFlag(final int nFlags) {
        // FLAG_MUTABLE and FLAG_IMMUTABLE exist only from API 31, so on older devices the flags
        // come back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return nFlags | PendingIntent.FLAG_MUTABLE;
        }

        return nFlags;
    }

    public static int addImmutableFlag(final int nFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return nFlags | PendingIntent.FLAG_IMMUTABLE;
        }

        return nFlags;
    }

    /**
     * A mutable PendingIntent whose intent may be implicit: from API 34 that has to be allowed
     * explicitly.
     */
    public static int addAllowUnsafeImplicitFlag(final int nFlags) {
        // The result always starts from the mutable variant, so on API 31 to 33 it is just nFlags
        // plus FLAG_MUTABLE.
        int flags = addMutableFlag(nFlags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            flags |= PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
        }
        return flags;
    }

    public static final int compareInts(final int v1, final int v2) {
        // Returns exactly 1, -1 or 0 without subtracting, so extreme inputs such as
        // Integer.MIN_VALUE against 1 cannot overflow into the wrong sign.
        return (v1 > v2) ? 1 : ((v2 > v1) ? (-1) : 0);
    }

    public static final <T> int compareNullableComparable(final Comparable<T> v1, final T v2) {
        return (v1 == null) ? ((v2 == null) ? 0 : (-1)) : ((v2 == null) ? 1 : v1.compareTo(v2));
    }

    public static final int compareIgnoreCase(final String v1, final String v2) {
        return (v1 == null) ? ((v2 == null) ? 0 : (-1)) : ((v2 == null) ? 1 : v1.compareToIgnoreCase(v2));
    }

    public static final boolean equalsNullable(final Object v1, final Object v2) {
        return (v1 == null) ? (v2 == null) : ((v2 != null) && v1.equals(v2));
    }

    /**
     * The result is still typed Object, so callers must cast again; a null v and a value of the
     * wrong type both give null.
     */
    public static final Object castOrNull(final Object v, @NonNull final Class<?> c) {
        return ((v != null) && c.isInstance(v)) ? c.cast(v) : null;
    }

    @Nullable
    public static final Object getReferent(@Nullable final Reference<?> ref) {
        return (ref == null) ? null : ref.get();
    }
}
