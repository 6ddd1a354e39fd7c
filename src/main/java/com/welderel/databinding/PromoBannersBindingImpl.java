/*
 * Binds a promo banner layout to the TripSummaryBinding view handles without any data variables.
 * All nine views are located once during construction, eight of them by id. The binding pass does
 * nothing except clear the single dirty bit that invalidateAll sets.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.galletix.cwttogo.R;

public class PromoBannersBindingImpl extends TripSummaryBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 8 are found by their ids. Slot 0 is the only tagged view, so the constructor
     * clears only one tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.logo_24_7, 1);
        sViewsWithIds.put(R.id.big_banner_big, 2);
        sViewsWithIds.put(R.id.big_banner_small, 3);
        sViewsWithIds.put(R.id.small_banner, 4);
        sViewsWithIds.put(R.id.small_banner_description, 5);
        sViewsWithIds.put(R.id.update_layout, 6);
        sViewsWithIds.put(R.id.update_banner, 7);
        sViewsWithIds.put(R.id.update_banner_date, 8);
    }

    /**
     * Bit 0 is the only bit used, and invalidateAll replaces the starting -1 during construction.
     */
    private long mDirtyFlags = -1L;

    public PromoBannersBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Argument order follows the superclass constructor, not slot order, so slot 2 is passed first
     * and slot 0 fourth.
     */
    private PromoBannersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (TextView) bindings[2],
                (TextView) bindings[3],
                (ImageView) bindings[1],
                (RelativeLayout) bindings[0],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (LinearLayout) bindings[6]);

        headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No views depend on variables, so clearing the mask is the whole pass; hasPendingBindings
        // then returns false.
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
            // Example: construction calls this and sets the mask to 1, so hasPendingBindings stays
            // true until executeBindings sets it back to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
