/*
 * Binds a layout with a LinearLayout root onto the view fields of its superclass. The public
 * constructor has ViewDataBinding.mapBindings collect five views into an array, using the id table
 * built in the static block. The private constructor hands slots 1 to 4 to the superclass and
 * keeps slot 0 as the root. No variables are bound, so executeBindings only clears the flag that
 * invalidateAll sets, and hasPendingBindings reports that flag.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class ClosableBannerBinding extends CarLocationMoreInfoDialogTestBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout4;
    /**
     * Set to -1 by the constructor and to 1 by invalidateAll; executeBindings resets it to 0, and
     * hasPendingBindings checks only this value.
     */
    private long dirtyFlags;

    public ClosableBannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The array holds 5 slots: the root in slot 0 plus the four ids mapped to slots 1 to 4 in
        // the static block.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private ClosableBannerBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0,
            (android.widget.ImageView) bindings[3],
            (android.widget.LinearLayout) bindings[4],
            (android.widget.TextView) bindings[2],
            (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout4 = (android.widget.LinearLayout) bindings[0];
        // The root's tag was only needed by mapBindings to find it, so it is cleared before
        // setRootTag attaches this binding to the view.
        this.rootLayout4.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and schedules a rebind, so a first binding pass runs after
        // construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No value is read from the flag here; resetting it to 0 is enough for
            // hasPendingBindings to return false afterwards.
            this.dirtyFlags = 0;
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
            return this.dirtyFlags != 0;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // The constructor passes a local field count of 0, so no observed field exists that could
        // mark this binding dirty.
        return false;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array. These slots must match the
        // casts in the private constructor; for example, close_image in slot 3 becomes the
        // ImageView argument.
        sViewsWithIds.put(R.id.title_container, 1);
        sViewsWithIds.put(io.smooch.ui.R.id.title, 2);
        sViewsWithIds.put(R.id.close_image, 3);
        sViewsWithIds.put(R.id.extra_data_container, 4);
    }
}
