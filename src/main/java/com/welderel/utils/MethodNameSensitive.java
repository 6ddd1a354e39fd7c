package com.welderel.utils;

/**
 * Marker for classes whose method names are called by name at run time: the names must be kept as
 * written.
 */
public interface MethodNameSensitive {
}
