/*
 * A Pair2 whose constructor accepts only Strings, so the two AsString getters can cast the stored
 * values back to String.
 */
package com.utils.common.utils;

/**
 * Pair class to manage string pairs
 *
 */
public class StringPair extends Pair2 {

    public StringPair(String first, String second) {
        super(first, second);
    }

    public final String getFirstAsString() {
        return (String) getFirst();
    }

    public final String getSecondAsString() {
        return (String) getSecond();
    }
}
