/*
 * Three product switches read from a client configuration snapshot.
 */
package com.galletix.model;

public interface ClientConfig {
    boolean isCarEnabled();
    boolean isHotelsEnabled();
    boolean isChatEnabled();
}
