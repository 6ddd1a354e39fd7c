package com.galletix.utils;

import android.widget.Toast;

/**
 * Short messages shown over any screen, from code that has no context at hand.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        Toast.makeText(AppContext.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
