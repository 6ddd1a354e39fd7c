/*
 * Stores and returns one long timestamp taken from server time.
 */
package com.galletix.model;

public interface TimestampStore {
    void setTimestamp(long serverTime);
    long getTimestamp();
}
