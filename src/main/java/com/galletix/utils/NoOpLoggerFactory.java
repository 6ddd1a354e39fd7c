/*
 * Returns the same NoOpLogger for every name; the private constructor keeps INSTANCE as the
 * factory callers share.
 */
package com.galletix.utils;

/**
 * Implements a factory of no-op loggers
 */
public final class NoOpLoggerFactory implements LoggerFactory {

    private final NoOpLogger logger = new NoOpLogger();

    
    public static final NoOpLoggerFactory INSTANCE = new NoOpLoggerFactory();


    private NoOpLoggerFactory() {
    }

    @Override
    public Logger getJavaLogger(String name) {
        return logger;
    }

}
