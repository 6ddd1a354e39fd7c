/*
 * Hands out Logger instances from one lazily created factory: a WrappingLoggerFactory if it can be
 * instantiated, otherwise the shared no-op factory.
 */
package com.galletix.utils;

import com.welderel.utils.WrappingLoggerFactory;

/**
 * Static provider of <code>Logger</code> instances.
 */
public abstract class LogManager {

    private volatile static LoggerFactory loggerFactory = null;


    /**
     * Any instantiation exception, or an object that is not a LoggerFactory, yields null, so
     * getFactory falls back.
     */
    private static LoggerFactory createFactory() {
        Object instance = null;
        try {
            Class wrappingFactoryClass = WrappingLoggerFactory.class;
            instance = wrappingFactoryClass.newInstance();
        }
        catch (Exception ex) {
        }
        return instance instanceof LoggerFactory ? (LoggerFactory) instance : null;
    }

    /**
     * Provides cached instance of LoggerFactory, falling back to a no-op factory
     */
    private static LoggerFactory getFactory() {
        // Double-checked locking on the volatile field; whichever factory is chosen, the no-op
        // fallback included, stays cached, so creation is attempted once.
        LoggerFactory result = loggerFactory;
        if (result == null) {
            synchronized (LogManager.class) {
                if ( (result = loggerFactory) == null) {
                    result = createFactory();
                    loggerFactory = result = (result == null ? NoOpLoggerFactory.INSTANCE : result);
                }
            }
        }
        return result;
    }

    public static Logger getLogger(String name) {
        return getFactory().getJavaLogger(name);
    }

}
