/*
 * Holds the views of a users list screen: a root ConstraintLayout, a RecyclerView and an
 * empty-state Group with an image and a text. The four non-root views are mapped by id into slots
 * 1 to 4. Nothing is bound from data: invalidateAll sets the single dirty bit and executeBindings
 * only clears it, so the binding gives typed access to the views.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;

public class TelneTiaUsersBinding extends RecyclerGroupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 come from these ids, and the root in slot 0 is found by its tag.
        sViewsWithIds.put(R.id.travel_arranger_users_cards_recycler_view, 1);
        sViewsWithIds.put(R.id.no_managed_users_image, 2);
        sViewsWithIds.put(R.id.no_managed_users_full_text, 3);
        sViewsWithIds.put(R.id.no_managed_users_container_wrapper_container, 4);
    }

    public TelneTiaUsersBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private TelneTiaUsersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout is passed to the base class, so rootLayout used below is the
        // base class's field.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (Group) bindings[4]
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (RecyclerView) bindings[1]
        );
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
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty bit, and it only marks that a rebind is pending.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no values to write, so a pass only clears the pending state.
        synchronized (this) {
                mDirtyFlags = 0;
        }
    }
}
