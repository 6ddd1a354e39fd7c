/*
 * Empty abstract class with no members; it cannot be instantiated.
 */
package com.utils.common.app;

public abstract class AppUtils {
}
