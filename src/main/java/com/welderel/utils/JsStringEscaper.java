package com.welderel.utils;

/**
 * Escapes text for use inside a JavaScript string literal, single- or double-quoted.
 */
public final class JsStringEscaper {

    private JsStringEscaper() {
    }

    /**
     * Backslashes, both quote characters, control characters and the JavaScript line separators
     * U+2028/U+2029 are escaped; a slash after '<' is escaped so "</script>" cannot end a script
     * block. Null gives null.
     */
    public static String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                case '/':
                    out.append((i > 0 && s.charAt(i - 1) == '<') ? "\\/" : "/");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }
}
