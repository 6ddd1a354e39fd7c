package com.utils.common.utils;

import android.view.accessibility.AccessibilityEvent;

/**
 * Simple helper to create accessibility events.
 */
public abstract class AccessibilityEvents {
    public static AccessibilityEvent newAccessibilityEvent() {
        // A fresh event on every call; none is shared.
        return new AccessibilityEvent();
    }
}
