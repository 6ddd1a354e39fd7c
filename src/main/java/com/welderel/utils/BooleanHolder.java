/*
 * Process-wide Boolean holder: the value lives in a static field, so every reference shares one
 * value, and it starts as null.
 */
package com.welderel.utils;

public final class BooleanHolder {

    public static final int MAX_SIZE = 8;
    private static Boolean value;

    public static final BooleanHolder INSTANCE = new BooleanHolder();

    private BooleanHolder(){}

    public final Boolean getValue() {
        return value;
    }

    public final void setValue(Boolean value) {
        BooleanHolder.value = value;
    }
}
