/*
 * Binds a layout whose root LinearLayout holds an included common_toolbar, a recent-searches empty
 * state and a results ListView. It keeps the toolbar's binding in step with its own. The public
 * constructor maps the view tree into five slots; the private one hands slots 2–4 to
 * SearchLocationBaseBinding and keeps the toolbar and root itself. There are no variables, so the
 * one dirty bit only marks a full invalidation, and every pass or invalidation is forwarded to the
 * toolbar binding.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class ActivityCdrAutocompleteBinding extends SearchLocationBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes common_toolbar, whose binding lands in slot 1; the size 5
        // matches the slot count given to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"common_toolbar"},
            new int[] {1},
            new int[] {R.layout.common_toolbar});
        // These three views are found by id, landing in slots 2, 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recent_searches_empty_state, 2);
        sViewsWithIds.put(R.id.tv_recent_searches_empty_state, 3);
        sViewsWithIds.put(R.id.search_location_results_listview, 4);
    }
    
    private final AppBarBinding toolbar;
    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1 before any
     * pass.
     */
    private long dirtyFlags = -1;
    public ActivityCdrAutocompleteBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCdrAutocompleteBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
            , (RelativeLayout) bindings[2]
            , (ListView) bindings[4]
            , (TextView) bindings[3]
            );
        this.toolbar = (AppBarBinding) bindings[1];
        // Marks the toolbar binding as contained in this one; its pending work is then run from
        // this binding's executeBindings.
        setContainedBinding(this.toolbar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots are reserved (count 0), so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing of its own is bound, so a pass only clears the flag before running the
            // toolbar's bindings.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.toolbar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending here.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        // Invalidation cascades to the toolbar so both are rebound on the next pass.
        toolbar.invalidateAll();
        requestRebind();
    }

}
