/*
 * Binds the upcoming-trip suggestion row, which has no variables, onto the views IconRowBinding
 * declares. Three id-tagged children go into slots 1 to 3, with the root at slot 0, and the dirty
 * flag only tracks whether a rebind is pending.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class UpcomingTripSuggestBinding extends IconRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots are 1 for the divider, 2 for the suggest text and 3 for the close button; the
        // count 4 passed to mapBindings covers slots 0 to 3.
        sViewsWithIds.put(R.id.ta_upcoming_trip_invite_divider, 1);
        sViewsWithIds.put(R.id.ta_upcoming_trip_suggest_text, 2);
        sViewsWithIds.put(R.id.ta_upcoming_trip_suggest_close_btn, 3);
    }

    public UpcomingTripSuggestBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UpcomingTripSuggestBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot numbers: the close button
        // in slot 3 is passed before the text in slot 2, and each is cast to its own type,
        // ImageView and TextView.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[0]
                , (View) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
        );
        // Starts with every bit set; invalidateAll below narrows it to bit 1 and requests a
        // rebind, and hasPendingBindings stays true until executeBindings clears it.
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag only; no view is updated because the binding holds no variables.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
