/*
 * Replaces the longest matching key at the current position with its mapped value. Key-value pairs
 * are loaded from the constructor arguments into a map. The shortest and longest key lengths bound
 * how many substrings translateAt has to try.
 */
package com.utils.common.utils.commons.lang3.text.translate;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

public class LookupTranslator extends CharSequenceTranslator {
    private final HashMap lookupMap = new HashMap();
    private final int shortestKey;
    private final int longestKey;

    /**
     * Each pair's first element is the key and its second the value. For duplicate keys the later
     * pair wins. With null lookup, shortestKey stays Integer.MAX_VALUE and longestKey 0, so
     * translateAt never matches.
     */
    public LookupTranslator(CharSequence[]... lookup) {
        super();
        int minimum = Integer.MAX_VALUE;
        int maximum = 0;
        if (lookup != null) {
            for(CharSequence[] seq:lookup) {
                this.lookupMap.put(seq[0], seq[1]);
                int sz = seq[0].length();
                if (sz < minimum) {
                    minimum = sz;
                }

                if (sz > maximum) {
                    maximum = sz;
                }
            }
        }

        this.shortestKey = minimum;
        this.longestKey = maximum;
    }

    /**
     * The longest length is clamped to the characters left. For example, with keys of length 1 and
     * 3 and two characters left, lengths 2 and then 1 are tried. The returned value is the matched
     * key length.
     */
    public int translateAt(CharSequence input, int index, Writer out) throws IOException {
        int max = this.longestKey;
        if (index+this.longestKey > input.length()) {
            max = input.length()-index;
        }

        // try the longest matching key first
        for(int i = max; i >= this.shortestKey; --i) {
            CharSequence subSeq = input.subSequence(index, index+i);
            CharSequence result = (CharSequence)this.lookupMap.get(subSeq);
            if (result != null) {
                out.write(result.toString());
                return i;
            }
        }

        return 0;
    }
}
