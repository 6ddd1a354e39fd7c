/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.welderel;

public abstract class DownloadListenerB {
}
