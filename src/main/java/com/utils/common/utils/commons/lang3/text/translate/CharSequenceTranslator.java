/*
 * Implements the character-by-character translation loop that subclasses plug into through
 * translateAt. translate wraps translateTo with a StringWriter. translateTo asks translateAt at
 * each position, and when it reports nothing consumed, copies the current code point unchanged.
 */
package com.utils.common.utils.commons.lang3.text.translate;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public abstract class CharSequenceTranslator {
    public abstract int translateAt(CharSequence input, int index, Writer out) throws IOException;

    /**
     * Returns null for null input. The writer starts at twice the input length. IOException is
     * rethrown as a RuntimeException.
     */
    public final String translate(CharSequence input) {
        if (input == null) {
            return null;
        }
        try {
            StringWriter writer = new StringWriter(input.length()*2);
            this.translateTo(input, writer);
            return writer.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null writer is rejected even when the input is null. Null input writes nothing.
     */
    public final void translateTo(CharSequence input, Writer out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("The Writer must not be null");
        }
        if (input == null) {
            return;
        }
        int pos = 0;
        int len = input.length();

        while(pos < len) {
            int i;
            int consumed=this.translateAt(input, pos, out);
            if (consumed == 0) {
                // Copying a whole code point keeps a surrogate pair together instead of splitting
                // it.
                char[] chars = Character.toChars(Character.codePointAt(input, pos));
                out.write(chars);
                pos += chars.length;
            } else {
                // advance by the number of code points consumed
                for(i = 0; i < consumed; ++i) {
                    pos += Character.charCount(Character.codePointAt(input, pos));
                }
            }
        }
    }
}
