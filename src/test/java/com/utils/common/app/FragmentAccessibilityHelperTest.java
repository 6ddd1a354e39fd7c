/*
 * Runs a real FragmentActivity under Robolectric and installs FragmentAccessibilityHelper on its
 * support FragmentManager. It adds two fragments to the content view, each on the back stack, and
 * reads importantForAccessibility from each fragment's view before and after the top one is
 * popped.
 */
package com.utils.common.app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Fragments stacked with add(): only the top one stays visible to a screen reader, and the one
 * beneath comes back when the top one is popped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentAccessibilityHelperTest {

    /**
     * Returns a bare FrameLayout so each fragment has a view whose accessibility setting can be
     * read. The class is public and static because the FragmentManager must be able to instantiate
     * it by its no-argument constructor.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void onlyTheTopFragmentIsImportantForAccessibility() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Setup runs before the first add, so both transactions happen with the helper already
        // registered.
        FragmentAccessibilityHelper.setupForAccessibility(fm);
        // A second setup, as each root fragment does, must not register twice.
        FragmentAccessibilityHelper.setupForAccessibility(fm);

        Page first = new Page();
        fm.beginTransaction().add(android.R.id.content, first).addToBackStack(null).commit();
        // executePendingTransactions runs the commit at once, so the first view exists before the
        // second add and before requireView.
        fm.executePendingTransactions();
        Page second = new Page();
        fm.beginTransaction().add(android.R.id.content, second).addToBackStack(null).commit();
        fm.executePendingTransactions();

        // The covered fragment hides its whole view tree from accessibility services, while the
        // top one is left at AUTO.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, first.requireView().getImportantForAccessibility());
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, second.requireView().getImportantForAccessibility());

        // popBackStackImmediate removes the second fragment synchronously, so the check right
        // after it already sees the change.
        fm.popBackStackImmediate();

        // The lower view is put back to AUTO, not left at NO_HIDE_DESCENDANTS.
        assertEquals(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, first.requireView().getImportantForAccessibility());
    }
}
