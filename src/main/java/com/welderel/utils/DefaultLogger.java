/*
 * Concrete TaggedLogger; DEFAULT is a shared package-visible instance tagged DEFAULT.
 */
package com.welderel.utils;

public final class DefaultLogger extends TaggedLogger {
    static final DefaultLogger DEFAULT = new DefaultLogger("DEFAULT");

    public DefaultLogger(final String tag) {
        super(tag);
    }

}
