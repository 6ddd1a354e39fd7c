/*
 * Null-tolerant checks for collections, arrays and maps. A null container counts as empty and has
 * a size or length of 0, so the index checks reject every index for it. The not-empty variants
 * just negate the empty ones, and int arrays get their own overloads because int[] is not an
 * Object[].
 */
package com.welderel.common.utils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class CollectionUtils {

    public static final boolean isEmptyCollection(@Nullable final Collection<?> col) {
        return (col == null) || col.isEmpty();
    }

    public static final boolean isEmptyIntArray(@Nullable final int[] array) {
        return (array == null) || (array.length == 0);
    }

    public static final boolean isEmptyArray(@Nullable final Object[] array) {
        return (array == null) || (array.length == 0);
    }

    public static final boolean isEmptyMap(@Nullable final Map<?, ?> map) {
        return (map == null) || map.isEmpty();
    }

    public static final boolean isNotEmptyCollection(@Nullable final Collection<?> col) {
        return !isEmptyCollection(col);
    }

    public static final boolean isNotEmptyIntArray(@Nullable final int[] array) {
        return !isEmptyIntArray(array);
    }

    public static final boolean isNotEmptyArray(@Nullable final Object[] array) {
        return !isEmptyArray(array);
    }

    /**
     * Returns null for an out-of-range index and also for a stored null element, so callers cannot
     * tell the two apart; a null list yields null for any index.
     */
    public static final <T> T getOrNull(@Nullable final List<? extends T> list,final int index) {
        return isValidIndex(list,index) ? list.get(index) : null;
    }

    /**
     * The range is half-open: with size 3, indexes 0, 1 and 2 pass and 3 fails, and a size of 0 or
     * less accepts nothing.
     */
    public static final boolean isInRange(final int index,final int size) {
        return (index >= 0) && (index < size);
    }

    public static final boolean isValidIndex(@Nullable final Collection<?> col,final int ndx) {
        return (ndx >= 0) && (ndx < sizeOf(col));
    }

    public static final boolean isValidArrayIndex(@Nullable final Object[] array,final int ndx) {
        return (ndx >= 0) && (ndx < lengthOf(array));
    }

    public static final int sizeOf(@Nullable final Collection<?> col) {
        return (col == null) ? 0 : col.size();
    }

    public static final int lengthOf(@Nullable final Object[] array) {
        return (array == null) ? 0 : array.length;
    }
}
