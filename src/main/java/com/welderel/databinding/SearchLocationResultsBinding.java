/*
 * Binds a results screen whose root LinearLayout includes a common_toolbar layout and four
 * id-mapped views, which it passes to HotelSearchResultsBinding. It has no variables of its own,
 * so executeBindings only clears its single dirty bit and runs the toolbar's pending bindings.
 * invalidateAll and hasPendingBindings cover both this binding and the included toolbar.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galletix.cwttogo.R;

public class SearchLocationResultsBinding extends HotelSearchResultsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The six slots match the component count given to mapBindings; the include sits under
        // root slot 0 and fills slot 1 with the toolbar binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"common_toolbar"}, new int[] {1}, new int[] {R.layout.common_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recent_searches_empty_state, 2);
        sViewsWithIds.put(R.id.tv_recent_searches_empty_state, 3);
        sViewsWithIds.put(R.id.search_location_results_listview, 4);
        sViewsWithIds.put(R.id.coordinatorLayout, 5);
    }

    private final LinearLayout rootLayout;
    private final AppBarBinding toolbar;
    private long mDirtyFlags = -1L;


    public SearchLocationResultsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SearchLocationResultsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] components) {
        // Passes slots 5, 2, 4 and 3 in the order the parent constructor takes them; slot 1 is the
        // toolbar and slot 0 the root.
        super(bindingComponent, root, 0, (CoordinatorLayout) components[5], (RelativeLayout) components[2], (ListView) components[4], (TextView) components[3]);
        this.toolbar = (AppBarBinding) components[1];
        // Registers the included toolbar binding as a child of this binding.
        setContainedBinding(this.toolbar);
        this.rootLayout = (LinearLayout) components[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared, because no view of this binding is bound to data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs any pending bindings of the toolbar as part of this pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A toolbar change alone counts as pending, even when this binding's own flag is 0.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // The toolbar is invalidated too, so the next pass rebinds it as well.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
