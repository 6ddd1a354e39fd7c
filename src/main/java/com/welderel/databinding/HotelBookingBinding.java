/*
 * Binds a LinearLayout screen that includes the common toolbar layout and holds a
 * CoordinatorLayout and a ListView for its superclass. mapBindings fills four slots as set in the
 * static block: the root, the toolbar's included binding, the list and the coordinator. The screen
 * has no variables of its own. executeBindings, hasPendingBindings and invalidateAll therefore
 * mostly pass through to the toolbar binding, keeping the two in step.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class HotelBookingBinding extends CoordinatorListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    /**
     * Set to -1 at construction and 1 by invalidateAll; executeBindings sets it to 0.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout3;
    @NonNull
    private final AppBarBinding commonToolbar;

    public HotelBookingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Four slots: 0 the root, 1 the included toolbar, 2 the list and 3 the coordinator.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private HotelBookingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view, 0,
            (CoordinatorLayout) bindings[3],
            (ListView) bindings[2]);
        this.dirtyFlags = -1;

        this.commonToolbar = (AppBarBinding) bindings[1];
        // Marks the toolbar binding as contained by this one, which the library uses to route the
        // toolbar's rebind requests through this parent.
        setContainedBinding(this.commonToolbar);
        this.rootLayout3 = (LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings right after this binding's, so the included views
        // are current in the same pass.
        ViewDataBinding.executeBindingsOn(this.commonToolbar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        // Work is pending if either this binding or the included toolbar has pending work.
        if (this.commonToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        // The toolbar is invalidated too, so a full refresh reaches the included views before the
        // rebind is requested.
        this.commonToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        return false;
    }

    static {
        // The include tagged common_toolbar sits inside slot 0, is inflated from
        // R.layout.common_toolbar and is stored in slot 1, which the constructor casts to
        // AppBarBinding.
        sIncludes.setIncludes(0, new String[]{"common_toolbar"}, new int[]{1}, new int[]{R.layout.common_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_location_results_listview, 2);
        sViewsWithIds.put(R.id.hotel_booking_coordinator_layout, 3);
    }
}
