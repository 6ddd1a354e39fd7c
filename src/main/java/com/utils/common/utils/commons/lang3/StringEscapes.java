/*
 * Provides two ready-made string escapers, each an AggregateTranslator over fixed LookupTranslator
 * tables from EscapeTables. Both are built once in the static initializer and shared. At each
 * position the first table that matches decides the output.
 */
package com.utils.common.utils.commons.lang3;

import com.utils.common.utils.commons.lang3.text.translate.AggregateTranslator;
import com.utils.common.utils.commons.lang3.text.translate.CharSequenceTranslator;
import com.utils.common.utils.commons.lang3.text.translate.EscapeTables;
import com.utils.common.utils.commons.lang3.text.translate.LookupTranslator;

public abstract class StringEscapes {
    public static final CharSequenceTranslator basicTranslator;
    public static final CharSequenceTranslator extendedTranslator;

    static {
        // The basic escapes are listed first, so they take precedence over the extra basic escapes
        // wherever both could match at a position.
        basicTranslator = new AggregateTranslator(new CharSequenceTranslator[]{new LookupTranslator(EscapeTables.basicEscapes()), new LookupTranslator(EscapeTables.extraBasicEscapes())});
        // The basic table again comes first, then the unicode escapes, then the extended escapes.
        extendedTranslator = new AggregateTranslator(new CharSequenceTranslator[]{new LookupTranslator(EscapeTables.basicEscapes()), new LookupTranslator(EscapeTables.unicodeEscapes()), new LookupTranslator(EscapeTables.extendedEscapes())});
    }

    public static final String escapeBasic(String text) {
        return basicTranslator.translate(text);
    }

    public static final String escapeExtended(String text) {
        return extendedTranslator.translate(text);
    }
}
