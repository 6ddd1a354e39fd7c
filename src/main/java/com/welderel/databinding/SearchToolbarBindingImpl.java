/*
 * Binds the search screen header: a description text driven by a CarBookingDetails itinerary, plus
 * an included common toolbar with its own binding. Dirty bits mark a toolbar change (bit 0), a
 * search handler change (bit 1), a new itinerary (bit 3) and a full invalidation (bit 4).
 * executeBindings updates the description only for bits 3 or 4, then always lets the toolbar
 * binding run its own pending work. invalidateAll and hasPendingBindings both reach into that
 * child binding.
 */
package com.welderel.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.model.CarBookingDetails;
import com.welderel.newsearch.model.SearchHeaderContract;
import com.welderel.newsearch.view.SearchScreen;

public class SearchToolbarBindingImpl extends NewSearchActivityBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = new IncludedLayouts(4);
        // Inside slot 0's layout, the common_toolbar include is bound as a separate binding from
        // R.layout.common_toolbar and stored in slot 2. Slot 3 holds the view with id container.
        sIncludes.setIncludes(0, new String[]{"common_toolbar"}, new int[]{2}, new int[]{R.layout.common_toolbar});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 3);
    }

    public SearchToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SearchToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count, matching the two ids handled in onFieldChange.
        super(bindingComponent, root,
                2,
                (TextView) bindings[1],
                (AppBarBinding) bindings[2],
                (FrameLayout) bindings[3],
                (ConstraintLayout) bindings[0]);

        descriptionText.setTag(null);
        // Registers this binding as the toolbar binding's containing binding.
        setContainedBinding(toolbarBinding);
        searchForm.setTag(null);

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
        // The child is checked after the lock is released, so its state is not read under this
        // binding's monitor.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x10 instead of or-ing drops other pending bits. The description still
            // updates, because 0x10 & 0x18 is nonzero.
            mDirtyFlags = 16L;
        }
        // The child is invalidated before this binding requests its rebind, so the child's pending
        // work is set when executeBindingsOn runs.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onToolbarChanged((AppBarBinding) object, fieldId);
            case 1:
                return onSearchHandlerChanged((SearchScreen) object, fieldId);
        }
        return false;
    }

    private boolean onToolbarChanged(AppBarBinding Toolbar, int fieldId) {
        // Only fieldId 0 sets a bit; any other field id returns false and changes nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSearchHandlerChanged(SearchScreen searchView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSearchModel(SearchHeaderContract model) {
        this.searchModel = model;
    }

    @Override
    public void setSearchView(SearchScreen view) {
        this.searchView = view;
    }

    @Override
    public void setItinerary(CarBookingDetails itineraryView) {
        // Example: with only this setter pending, the mask is 0x8, and 0x8 & 0x18 is 0x8, so the
        // description text and visibility update.
        this.itinerary = itineraryView;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        Spanned itineraryViewDescriptionText = null;
        CarBookingDetails itineraryView = itinerary;

        int itineraryViewVisibility = 0;
        if ((dirtyFlags & 0x18L) != 0) {
            // A null itinerary leaves the text null and the visibility 0, which is View.VISIBLE.
            if (itineraryView != null) {
                itineraryViewVisibility = itineraryView.getVisibility();
                // buildSpannedText receives the target TextView itself.
                itineraryViewDescriptionText = itineraryView.buildSpannedText(descriptionText);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(descriptionText, itineraryViewDescriptionText);
            descriptionText.setVisibility(itineraryViewVisibility);
        }
        // Runs on every pass, whatever bits were set, so toolbar changes are applied even when the
        // description is untouched.
        executeBindingsOn(toolbarBinding);
    }

}
