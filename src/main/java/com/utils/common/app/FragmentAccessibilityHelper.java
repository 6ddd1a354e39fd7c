package com.utils.common.app;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps a screen reader on the top fragment: fragments stacked with add() leave the views of the
 * ones beneath in the hierarchy, so after each back stack change those views are hidden from
 * accessibility and the top one is restored.
 */
public final class FragmentAccessibilityHelper {

    /**
     * Activities and every root fragment call setup, so each manager is registered once.
     */
    private static final Map<FragmentManager, Boolean> registered = new WeakHashMap<>();

    private FragmentAccessibilityHelper() {
    }

    public static void setupForAccessibility(final FragmentManager fragmentManager) {
        synchronized (registered) {
            if (registered.put(fragmentManager, Boolean.TRUE) != null) {
                return;
            }
        }
        fragmentManager.addOnBackStackChangedListener(() -> updateImportance(fragmentManager));
    }

    static void updateImportance(FragmentManager fragmentManager) {
        // getFragments lists the fragments in the order they were added, so the last visible one
        // is on top.
        Fragment top = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null) {
                top = fragment;
            }
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            View view = fragment.getView();
            if (view != null) {
                view.setImportantForAccessibility(fragment == top
                        ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                        : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        }
    }
}
