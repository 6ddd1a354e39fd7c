/*
 * Marks a TimedCache as a store contract without adding members.
 */
package com.welderel.utils;

public interface StoreContract extends TimedCache {
}
