/*
 * Shows a spinning refresh icon in place of an options-menu item while a refresh runs. onCreate
 * builds the icon and an endlessly repeating rotation animator. showRefreshing swaps the icon in
 * as the item's action view and starts the animator, and hideRefreshing stops it and restores the
 * plain item; onPause always hides it.
 */
package com.welderel.ui.activities.singlepane;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;

import com.galletix.cwttogo.R;

public abstract class SyncableBaseActivity extends SinglePaneItineraryActivity {

    /**
     * Never assigned in this class, so showRefreshing does nothing until something else sets it.
     */
    public MenuItem refreshMenuItem;
    public ImageView refreshIcon;
    public ObjectAnimator refreshAnimator;

    private void setupRefreshAnimator() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshIcon = (ImageView) inflater.inflate(R.layout.menu_item_refresh_layout, null);
        // Turns the icon once every 500 ms without end, and the linear interpolator keeps the
        // speed even.
        refreshAnimator = ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 359);
        refreshAnimator.setDuration(500);
        refreshAnimator.setRepeatCount(Animation.INFINITE);
        refreshAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Posts to the UI thread, so it can be called from a background thread.
     */
    public void showRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshMenuItem != null) {
                    MenuItemCompat.setActionView(refreshMenuItem, refreshIcon);
                    refreshAnimator.start();
                }
            }
        });
    }

    public void hideRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshAnimator != null) {
                    // Cancelling leaves the icon at whatever angle it had reached.
                    refreshAnimator.cancel();
                }
                // The action view is removed only when one is present, which restores the item's
                // normal icon.
                if (refreshMenuItem != null && MenuItemCompat.getActionView(refreshMenuItem) != null) {
                    MenuItemCompat.setActionView(refreshMenuItem, null);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRefreshAnimator();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        hideRefreshing();
    }
}
