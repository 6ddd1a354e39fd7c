package com.utils.common.utils;

import android.util.Base64;

/**
 * Turns bytes into text and back: Base64 for payloads that travel as text, hex for ids.
 */
public final class ByteFormatter {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private ByteFormatter() {
    }

    /**
     * Base64 on one line, without line breaks.
     */
    public static String format(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text; flags are those of {@link Base64#decode(String, int)}.
     */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    /**
     * Two lower-case hex digits a byte.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return hex.toString();
    }
}
