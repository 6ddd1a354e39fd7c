/*
 * Binding for an alert layout with a RelativeLayout root, a text view and a divider, and no
 * variables or observed fields. Its only state is the dirty bit 0x1 set by invalidateAll.
 * executeBindings clears that bit without writing any view, so hasPendingBindings turns false
 * after the first pass.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galletix.cwttogo.R;

public class TelneTiaAlertBindingImpl extends TitleDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The two ids take slots 1 and 2 after the root in slot 0, matching the array size 3
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.travel_arranger_upcoming_cards_alert_tv, 1);
        sViewsWithIds.put(R.id.travel_arranger_upcoming_cards_alert_divider, 2);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Holds -1 until invalidateAll in the constructor sets it to 0x1.
     */
    private long mDirtyFlags = -1;

    public TelneTiaAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    private TelneTiaAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The divider from slot 2 is passed before the text view from slot 1, in the superclass
        // constructor's order; no observer slots are reserved.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // initiate view model binding handlers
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
