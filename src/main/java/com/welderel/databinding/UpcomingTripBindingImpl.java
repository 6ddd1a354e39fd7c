/*
 * Fills the UpcomingTripBinding fields from a layout with no bound variables. Construction maps
 * fourteen slots, slot 0 by tag and the rest by id. It then stores the root as containerLayout and
 * clears its tag. The binding pass only resets the single dirty bit that invalidateAll sets.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.galletix.cwttogo.R;
import com.utils.customviews.ColoredButton;

public class UpcomingTripBindingImpl extends UpcomingTripBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Each of slots 1 to 13 is found by its id, which is why only the root in slot 0 has a tag to
     * clear.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ta_upcoming_trip_title_container, 1);
        sViewsWithIds.put(R.id.ta_upcoming_trip_tilte_first_row, 2);
        sViewsWithIds.put(R.id.ta_upcoming_trip_title, 3);
        sViewsWithIds.put(R.id.ta_upcoming_trip_ontrip, 4);
        sViewsWithIds.put(R.id.ta_upcoming_trip_title1, 5);
        sViewsWithIds.put(R.id.ta_upcoming_trip_title_divider, 6);
        sViewsWithIds.put(R.id.ta_upcoming_trip_alerts_container, 7);
        sViewsWithIds.put(R.id.ta_upcoming_trip_invite_button, 8);
        sViewsWithIds.put(R.id.ta_upcoming_trip_missing_hotel_container, 9);
        sViewsWithIds.put(R.id.ta_upcoming_trip_missing_hotel_top_divider, 10);
        sViewsWithIds.put(R.id.ta_upcoming_trip_missing_hotel_title, 11);
        sViewsWithIds.put(R.id.ta_upcoming_trip_missing_hotel_title1, 12);
        sViewsWithIds.put(R.id.ta_upcoming_trip_missing_hotel_button, 13);
    }

    private final LinearLayout containerLayout;

    private long mDirtyFlags = -1L;

    public UpcomingTripBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private UpcomingTripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects views in its alphabetical parameter order, so slots are passed
        // out of sequence. Slot 7, the alerts container, goes first, and slot 1, the title
        // container, goes twelfth.
        super(bindingComponent, root,
                0,
                (LinearLayout) bindings[7],
                (ColoredButton) bindings[8],
                (ColoredButton) bindings[13],
                (RelativeLayout) bindings[9],
                (TextView) bindings[11],
                (TextView) bindings[12],
                (View) bindings[10],
                (TextView) bindings[4],
                (LinearLayout) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[5],
                (RelativeLayout) bindings[1],
                (View) bindings[6]);

        // Slot 0 is not passed to the superclass, so this class keeps it itself.
        containerLayout = (LinearLayout) bindings[0];
        containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // With no variables there is nothing to update, so clearing the mask completes the pass.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Construction calls this, so hasPendingBindings stays true until the first pass sets
            // the mask to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
