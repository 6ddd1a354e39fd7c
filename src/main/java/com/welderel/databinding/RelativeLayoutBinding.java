/*
 * Wraps a RelativeLayout root view without data binding and returns it, typed, from getRoot.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.RelativeLayout;

public final class RelativeLayoutBinding {

    private final RelativeLayout rootView;

    private RelativeLayoutBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    public static RelativeLayoutBinding bind(View rootView) {
        // A null view throws NullPointerException with the message rootView; a view that is not a
        // RelativeLayout fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RelativeLayoutBinding((RelativeLayout) rootView);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
