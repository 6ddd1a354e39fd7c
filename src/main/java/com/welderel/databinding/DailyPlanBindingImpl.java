/*
 * Binds the daily-plan layout: a SwipeRefreshLayout root around a RelativeLayout. The
 * RelativeLayout holds a waiting indicator, a list, and an empty-state container with an image and
 * three texts. All views are found once in the constructor, and the waiting indicator is wrapped
 * in its own WaitingIndicatorBinding. No data is bound, so the dirty-flag cycle only marks a
 * pending first pass and then clears it.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galletix.cwttogo.R;

public class DailyPlanBindingImpl extends DailyPlanBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    static
    {
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 2 to 8. Slots 0 and 1 hold the swipe layout and the inner
        // RelativeLayout, whose tags the constructor clears.
        sViewsWithIds.put(R.id.dailyplan_waiting, 2);
        sViewsWithIds.put(R.id.dailyplan_list, 3);
        sViewsWithIds.put(R.id.dailyplan_empty_container, 4);
        sViewsWithIds.put(R.id.trip_empty_image, 5);
        sViewsWithIds.put(R.id.trip_empty_title, 6);
        sViewsWithIds.put(R.id.trip_empty_title1, 7);
        sViewsWithIds.put(R.id.trip_empty_title2, 8);
    }

    public DailyPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DailyPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.ListView) bindings[3]
                , bindings[2] != null ? com.welderel.databinding.WaitingIndicatorBinding.bind((android.view.View) bindings[2]) : null
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
            );
        this.swipeRefresh.setTag(null);
        // The parent has no field for the inner RelativeLayout, so it is held here only to clear
        // its tag.
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single flag 0x1. hasPendingBindings reports true from here until
                // executeBindings zeroes it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
