package com.utils.common.utils.commons;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes URL query and path values as UTF-8 in application/x-www-form-urlencoded form.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // every Java platform supports UTF-8
            throw new IllegalStateException(e);
        }
    }
}
