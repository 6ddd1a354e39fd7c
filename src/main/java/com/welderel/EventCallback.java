/*
 * Callback that receives an event's sender, name and payload.
 */
package com.welderel;

public interface EventCallback {
    void onEvent(Object sender, String eventName, Object args);
}
