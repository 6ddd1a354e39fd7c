/*
 * Binds a list screen's RecyclerView to a MembershipsViewModel. setViewModel stores the model and
 * sets bit 0x1, invalidateAll sets bit 0x2, and both request a rebind. executeBindings later takes
 * the collected bits under the lock. When either bit is set, it hands the model's adapter and
 * layout manager to the list, or null for both when no model is set. No LiveData or observable is
 * registered, so later changes inside the model reach the views only through another setViewModel
 * or invalidateAll call.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beldezo.memberships.MembershipsAdapter;
import beldezo.memberships.MembershipsViewModel;

public class MembershipsBinding extends MembershipCardsListBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expression: mapBindings puts the search background in slot
     * 2 and the search view in slot 3, which the private constructor then casts.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.galletix.cwttogo.R.id.search_background, 2);
        sViewsWithIds.put(com.galletix.cwttogo.R.id.search_view, 3);
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    public MembershipsBinding(androidx.databinding.DataBindingComponent itemBindingComponent, View root) {
        // Four slots: 0 is the root ConstraintLayout, 1 the RecyclerView, and 2 and 3 the
        // id-mapped views above.
        this(itemBindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(itemBindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MembershipsBinding(androidx.databinding.DataBindingComponent itemBindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, so only setViewModel and invalidateAll lead to updates.
        super(itemBindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (View) bindings[2]
                , (SearchView) bindings[3]
        );

        this.membershipCardsList.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Makes the first pass run even if setViewModel is never called, so the list starts with a
        // null adapter and a null layout manager.
        invalidateAll();
    }

    @Override
    public void setViewModel(MembershipsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to take and clear the bits, so a
            // model set during a pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear in one locked step, so bits set after this point survive for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MembershipsViewModel viewModel = this.viewModel;
        MembershipsAdapter viewModelGetAdapter = null;
        LinearLayoutManager viewModelCreateLayoutManager = null;

        // Mask 0x3 covers a new model (0x1) and a full refresh (0x2). With no model, both values
        // stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                // read viewModel.adapter
                viewModelGetAdapter = viewModel.getAdapter();
                // The model is asked for a layout manager on every pass that hits the mask, using
                // the root view's context.
                viewModelCreateLayoutManager = viewModel.createLayoutManager(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.membershipCardsList.setAdapter(viewModelGetAdapter);
            this.membershipCardsList.setLayoutManager(viewModelCreateLayoutManager);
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
            // Any bit left over counts as pending, including the initial 0x2 before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment: earlier bits are dropped, because 0x2 alone already passes the
            // only mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}
