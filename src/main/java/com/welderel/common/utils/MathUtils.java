/*
 * Clamping helpers for int, long and float that take their arguments in min, value, max order,
 * with clamp overloads forwarding to them, plus single-bit test and set on ints.
 */
package com.welderel.common.utils;

public abstract class MathUtils {

    // the upper bound is applied first, the lower bound wins if they conflict
    public static final int clampInt(final int min, final int val, final int max) {
        // Example: clampInt(5, 3, 2) first caps 3 to 2, then raises it to 5.
        final int capped = (val > max) ? max : val;
        return (capped < min) ? min : capped;
    }

    public static final long clampLong(final long min, final long val, final long max) {
        final long capped = (val > max) ? max : val;
        return (capped < min) ? min : capped;
    }

    public static final float clampFloat(final float min, final float val, final float max) {
        // A NaN value fails both comparisons and comes back as NaN.
        final float capped = (val > max) ? max : val;
        return (capped < min) ? min : capped;
    }

    public static final int clamp(final int min, final int val, final int max) {
        return clampInt(min, val, max);
    }

    public static final float clamp(final float min, final float val, final float max) {
        return clampFloat(min, val, max);
    }

    public static final boolean isBitSet(final int val, final int bitPos) {
        return (val & (1 << bitPos)) != 0;
    }

    public static final int setBit(final int val, final int bitPos, final boolean ena) {
        // Example: setBit(5, 1, true) gives 7 and setBit(5, 0, false) gives 4. Java uses only the
        // low five bits of a shift distance on int, so a bitPos of 32 acts like 0.
        return ena ? (val | (1 << bitPos)) : (val & (~(1 << bitPos)));
    }
}
