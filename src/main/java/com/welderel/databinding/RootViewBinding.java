/*
 * Wraps a root view, throwing a NullPointerException with the message rootView on null, and keeps
 * it private with no accessor.
 */
package com.welderel.databinding;

import android.view.View;

public final class RootViewBinding {
    private final View rootView;

    private RootViewBinding(View view) {
        this.rootView = view;
    }

    public static RootViewBinding inflate(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new RootViewBinding(view);
    }
}
