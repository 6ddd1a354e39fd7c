/*
 * Connects the search time-picker layout to its activity, picker model and presenter. Each setter
 * stores its value, raises a bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits in one locked step, pushes only the affected
 * values into the two included picker bindings, and then runs their own pending bindings. The
 * model is also observed, so its changes set the same bit as setSearchModel, and clicks on
 * openTrigger come back through onViewClicked, which asks the presenter to start a search.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.newsearch.view.SearchViewModel;

public class NewSearchBinding extends NewSearchBaseBinding implements ClickListenerCallback.ClickHandler {

    /**
     * Index 0 is the root; the two included layouts are placed at binding indices 2 and 3 of the
     * four-entry array that mapBindings fills.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
            , new String[] {"new_search_time_picker_collapsed_pick", "new_search_time_picker_expanded_drop"}
            , new int[] {2, 3}
            , new int[] {com.galletix.cwttogo.R.layout.new_search_time_picker_collapsed_pick,
                        com.galletix.cwttogo.R.layout.new_search_time_picker_expanded_drop});
        // No views are looked up by ID; the root at index 0 and openTrigger at index 1 are found
        // through their tags.
        sViewsWithIds = null;
    }
    private final ConstraintLayout mboundView0;
    private final View.OnClickListener callback;

    /**
     * Bit meanings are 0x1 model, 0x2 expandedDrop, 0x4 collapsedPick, 0x8 activity, 0x10
     * presenter and 0x20 full rebind. The field starts with all bits set, and the constructor's
     * invalidateAll replaces that value with 0x20.
     */
    private long mDirtyFlags = -1L;
    public NewSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NewSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, numbered 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (NewSearchTimePickerExpandedDropBinding) bindings[3]
            , (View) bindings[1]
            , (AbstractTimePickerBinding) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks each included binding as contained by this one, so the rebind requests they make
        // are handled through this binding.
        setContainedBinding(this.collapsedPick);
        this.openTrigger.setTag(null);
        setContainedBinding(this.expandedDrop);
        setRootTag(root);
        // The click handler is this binding and the id is 1. onViewClicked does not read its
        // viewId, so the id does not change the outcome.
        this.callback = new ClickListenerCallback(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are read under the lock, and the included bindings are asked afterwards
        // outside it, so pending work in either counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (expandedDrop.hasPendingBindings()) {
            return true;
        }
        if (collapsedPick.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR, so bits already raised by setters are dropped.
            // Nothing is lost, because 0x20 alone satisfies every mask tested in executeBindings.
            mDirtyFlags = 0x20L;
        }
        expandedDrop.invalidateAll();
        collapsedPick.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onSearchModelChanged((TimePickerModel) variable, variableId);
            case 1 :
                return onExpandedDropChanged((AbstractTimePickerBinding) variable, variableId);
            case 2 :
                return onCollapsedPickChanged((NewSearchTimePickerExpandedDropBinding) variable, variableId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the model dirty; any other property id returns false and leaves no
     * pending work.
     */
    private boolean onSearchModelChanged(TimePickerModel SearchModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The included bindings follow the same pattern, but their bits (0x2, 0x4) match no mask in
     * executeBindings. They only make hasPendingBindings report true until the next pass.
     */
    private boolean onExpandedDropChanged(AbstractTimePickerBinding ExpandedDrop, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCollapsedPickChanged(NewSearchTimePickerExpandedDropBinding CollapsedPick, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public void setActivity(NewSearchActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSearchModel(TimePickerModel SearchModel) {
        // updateRegistration(0, …) makes local field 0 observe the new model in place of any
        // earlier one, so later model changes reach onSearchModelChanged.
        updateRegistration(0, SearchModel);
        this.searchModel = SearchModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setPresenter(SearchViewModel Presenter) {
        // The presenter is only stored: bit 0x10 matches no mask in executeBindings, because the
        // presenter is read when a click arrives.
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means setters called during
            // binding raise bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TimePickerModel searchModel = this.searchModel;
        NewSearchActivity activity = this.activity;

        // 0x28 means activity (0x8) or full rebind (0x20). For example, after setPresenter alone
        // the flags are 0x10, and 0x10 & 0x28, 0x10 & 0x21 and 0x10 & 0x20 are all zero, so none
        // of the blocks below runs.
        if ((dirtyFlags & 0x28L) != 0) {
            this.collapsedPick.setActivity(activity);
        }
        // 0x21 means model (0x1) or full rebind. Both pickers receive the same model, which is
        // null if none was set.
        if ((dirtyFlags & 0x21L) != 0) {
            this.collapsedPick.setModel(searchModel);
            this.expandedDrop.setModel(searchModel);
        }
        // 0x20 is set only by invalidateAll, so the listener is attached after construction and
        // after each full invalidation, not on every pass.
        if ((dirtyFlags & 0x20L) != 0) {
            // Registers the click listener through the AppDynamics runtime.
            com.appdynamics.eumagent.runtime.c.B(this.openTrigger, this.callback);
        }
        // Runs the included bindings' own pending work after their inputs have been updated above.
        executeBindingsOn(this.expandedDrop);
        executeBindingsOn(this.collapsedPick);
    }

    @Override
    public final void onViewClicked(int viewId, View v) {
        // Reads the field once into a local; with no presenter set, the click is ignored.
        SearchViewModel presenter = this.presenter;
        if (presenter != null) {
            presenter.requestSearch();
        }
    }
}
