package com.utils.common.utils.download;

/**
 * Marker for classes that are loaded at runtime.
 */
public interface LoadedInRuntime
{

}
