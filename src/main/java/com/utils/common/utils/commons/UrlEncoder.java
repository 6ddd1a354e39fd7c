package com.utils.common.utils.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes URL query and path values as UTF-8 in application/x-www-form-urlencoded form.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    /** A null value, such as the e-mail of a user not yet signed in, is encoded as an empty one. */
    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // every Java platform supports UTF-8
            throw new IllegalStateException(e);
        }
    }
}
