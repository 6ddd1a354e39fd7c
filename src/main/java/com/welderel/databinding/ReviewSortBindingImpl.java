/*
 * Binds a review sort layout to the CarFilterBinding view handles without data variables.
 * Construction maps sixteen slots and wraps the included waiting indicator in its own binding. It
 * also clears the tags on the two tagged views. The binding pass only resets the dirty mask that
 * invalidateAll sets.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.galletix.cwttogo.R;

public class ReviewSortBindingImpl extends CarFilterBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 2 to 15 are found by id. Slots 0 and 1 are not listed here, so they are the tagged
     * views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.waiting_indicator_layout, 2);
        sViewsWithIds.put(R.id.name_container, 3);
        sViewsWithIds.put(R.id.company_preferred_text, 4);
        sViewsWithIds.put(R.id.txt_hotel_name, 5);
        sViewsWithIds.put(R.id.hotel_stars, 6);
        sViewsWithIds.put(R.id.review_layout, 7);
        sViewsWithIds.put(R.id.review_rate2, 8);
        sViewsWithIds.put(R.id.review_txt, 9);
        sViewsWithIds.put(R.id.review_header_description, 10);
        sViewsWithIds.put(R.id.buttons_scrollbar, 11);
        sViewsWithIds.put(R.id.buttons_group, 12);
        sViewsWithIds.put(R.id.button_recent, 13);
        sViewsWithIds.put(R.id.button_high, 14);
        sViewsWithIds.put(R.id.button_low, 15);
    }

    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ReviewSortBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Slot 2 is the included waiting indicator layout. When it is present,
     * WaitingIndicatorBinding.bind wraps it; otherwise the superclass gets null, so code that uses
     * that binding must allow for null. All other arguments follow the superclass parameter order,
     * not slot order.
     */
    private ReviewSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                0,
                (RadioButton) bindings[14],
                (RadioButton) bindings[15],
                (RadioButton) bindings[13],
                (RadioGroup) bindings[12],
                (HorizontalScrollView) bindings[11],
                (TextView) bindings[4],
                (RatingBar) bindings[6],
                (ConstraintLayout) bindings[3],
                (TextView) bindings[10],
                (LinearLayout) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[5],
                bindings[2] != null ? WaitingIndicatorBinding.bind((View) bindings[2]) : null,
                (RelativeLayout) bindings[1]);

        // This class keeps rootLayout itself from slot 0, because the superclass constructor
        // receives slot 1 but not slot 0.
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        indicatorContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No views depend on variables, so the pass only clears bit 0.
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
        // Called at the end of construction, so the binding reports pending work until its first
        // pass.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
