package com.welderel.utils;

/**
 * Marker for classes whose name is looked up at run time (JavaScript interfaces, XML entities):
 * their names must be kept as written.
 */
public interface ClassNameSensitive {
}
