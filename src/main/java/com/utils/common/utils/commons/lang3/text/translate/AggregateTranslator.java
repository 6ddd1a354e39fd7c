/*
 * Combines several translators into one by trying them in order at each position and using the
 * first one that consumes input.
 */
package com.utils.common.utils.commons.lang3.text.translate;

import java.io.IOException;
import java.io.Writer;

public class AggregateTranslator extends CharSequenceTranslator {
    private final CharSequenceTranslator[] translators;

    public AggregateTranslator(CharSequenceTranslator ...translators) {
        super();
        // The array is cloned, so later changes to the caller's array do not affect the order used
        // here.
        this.translators = translators == null?null:(CharSequenceTranslator[])translators.clone();
    }

    /**
     * Returns the first non-zero consumed count. If no translator matches, it returns 0 and writes
     * nothing, so the caller copies the character itself.
     */
    public int translateAt(CharSequence input, int index, Writer out) throws IOException {
        CharSequenceTranslator[] all = this.translators;

        for(CharSequenceTranslator translator:all) {
            int consumed = translator.translateAt(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }

        return 0;
    }
}
