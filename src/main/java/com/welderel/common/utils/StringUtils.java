/*
 * Null-tolerant string helpers: ordering with null first, upper-case hex encoding of bytes,
 * emptiness and blankness tests in which null counts as empty, and substitutions for null,
 * surrounding whitespace and blank values.
 */
package com.welderel.common.utils;

public abstract class StringUtils {

    public static final int compareNullable(final String v1,final String v2) {
        return (v1 == null) ? ((v2 == null) ? 0 : (-1)) : ((v2 == null) ? 1 : v1.compareTo(v2));
    }

    private static final String HEX_CHARS = "0123456789ABCDEF";
    public static final String toHexString(final byte[] rawBytes) {
        if (rawBytes == null) {
            return null;
        }
        final StringBuilder result = new StringBuilder(rawBytes.length * 2);
        for (final byte e : rawBytes) {
            // Masking with 0xF0 before the shift removes the sign extension of negative bytes.
            // Byte -1 becomes int 0xFFFFFFFF, is masked to 0xF0 and shifted to 15, giving "F".
            // Byte 0x3C encodes as "3C", high nibble first.
            result.append(HEX_CHARS.charAt((e & 0xF0) >> 4));
            result.append(HEX_CHARS.charAt(e & 0xF));
        }
        return result.toString();
    }

    public static final boolean isEmpty(final CharSequence str) {
        return (str == null) || (str.length() == 0);
    }

    public static final boolean isBlank(final CharSequence str) {
        final int nLen = lengthOf(str);
        if (nLen <= 0) {
            return true;
        }

        for (int nIndex = 0; nIndex < nLen; nIndex++) {
            final char ch = str.charAt(nIndex);
            // Every character up to and including the space counts as blank, control characters
            // among them; other Unicode whitespace such as the no-break space does not.
            if (ch <= ' ') {
                continue;
            }
            return false;
        }

        return true;
    }

    public static final boolean isNotEmpty(final CharSequence str) {
        return !isEmpty(str);
    }

    public static final boolean isNotBlank(final CharSequence str) {
        return !isBlank(str);
    }

    public static final String nullToEmpty(final String str) {
        return (str == null) ? "" : str;
    }

    /**
     * Drops the leading and trailing characters at or below the space character; null stays null.
     */
    public static final String sanitize(final String str) {
        return (str == null) ? null : str.trim();
    }

    public static final String defaultIfBlank(final String str, final String defaultStr) {
        // A non-blank string is returned as it is, untrimmed; a string made only of spaces yields
        // the default.
        return StringUtils.isBlank(str) ? defaultStr : str;
    }

    public static final int lengthOf(final CharSequence str) {
        return (str == null) ? 0 : str.length();
    }
}
