package com.galletix.utils;

/**
 * Provider of <code>Logger</code> instances
 */
public interface LoggerFactory {

    /**
     * LogManager creates one factory and routes every getLogger call through it.
     */
    Logger getJavaLogger(String name);

}
