/*
 * Binds one scene of the search time picker: a root ConstraintLayout with two included picker
 * layouts and a separator that starts a search when clicked. Setters and change events each set
 * one dirty bit (model 0x1, collapsed include 0x2, expanded include 0x4, activity 0x8, presenter
 * 0x10), and invalidateAll sets 0x20. executeBindings pushes the model and activity into the
 * nested bindings according to those bits, then runs both nested bindings in the same pass. The
 * presenter is read only when the separator is clicked.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.newsearch.view.SearchViewModel;

public class NewSearchTimePickerScene1Binding extends ExpandedPickBinding implements ClickListenerCallback.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0 includes the expanded_pick layout into slot 2 and the collapsed_drop layout into
        // slot 3; slot 1 is the separator.
        sIncludes.setIncludes(0, 
            new String[] {"new_search_time_picker_expanded_pick", "new_search_time_picker_collapsed_drop"},
            new int[] {2, 3},
            new int[] {R.layout.new_search_time_picker_expanded_pick, R.layout.new_search_time_picker_collapsed_drop});
        sViewsWithIds = null;
    }
    
    private final ConstraintLayout rootLayout;

    private final View.OnClickListener mCallback;

    private long dirtyFlags = -1;
    public NewSearchTimePickerScene1Binding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }
    private NewSearchTimePickerScene1Binding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Three observable slots: 0 the model, 1 the collapsed binding, 2 the expanded binding,
        // matching onFieldChange. Slot 3 is passed as expandedPickBinding and slot 2 as
        // collapsedDropBinding.
        super(bindingComponent, view, 3
            , (RoomSearchBinding) bindings[3]
            , (View) bindings[1]
            , (NewSearchTimePickerBinding) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.expandedPickBinding);
        this.separator.setTag(null);
        setContainedBinding(this.collapsedDropBinding);
        setRootTag(view);
        // Built before invalidateAll so the first pass can attach it to the separator.
        this.mCallback = new ClickListenerCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((TimePickerModel) object, fieldId);
            case 1 :
                return onChangeTimePickerCollapsed((NewSearchTimePickerBinding) object, fieldId);
            case 2 :
                return onChangeTimePickerExpanded((RoomSearchBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(TimePickerModel Model, int fieldId) {
        switch (fieldId) {
            // Catch-all field id 0 only; a model change sets bit 0x1, so the next pass pushes the
            // model into both nested bindings again.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTimePickerExpanded(RoomSearchBinding TimePickerExpanded, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Returning true schedules a rebind, whose pass runs both nested bindings.
     */
    private boolean onChangeTimePickerCollapsed(NewSearchTimePickerBinding TimePickerCollapsed, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onViewClicked(int userEvent, View view) {
        // Read at click time, so a presenter set later still takes effect; with none set the click
        // does nothing.
        SearchViewModel viewModel = this.presenter;
        if (viewModel != null) {
            viewModel.requestSearch();
        }
    }

    @Override
    public void setModel(TimePickerModel Model) {
        // Observes the new model on slot 0 and drops the listener on the previous one, so change
        // events come from the current model only.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    public void setActivity(NewSearchActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SearchViewModel Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TimePickerModel model = this.model;
        NewSearchActivity activity = this.activity;

        // 0x21 is the model bit or full invalidation. Example: after setActivity alone, flags are
        // 0x8, which fails this test and the 0x20 test and passes only the 0x28 test.
        if ((dirtyFlags & 0x21L) != 0) {
            this.expandedPickBinding.setModel(model);
            this.collapsedDropBinding.setModel(model);
        }
        // Attached only on full invalidation; the listener reads the presenter when clicked.
        if ((dirtyFlags & 0x20L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.separator, this.mCallback);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.collapsedDropBinding.setActivity(activity);
        }
        // The nested bindings run after the values above are pushed in, so they see the new model
        // and activity in this same pass.
        executeBindingsOn(this.collapsedDropBinding);
        executeBindingsOn(this.expandedPickBinding);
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
        // Pending work in either nested binding counts as pending here.
        if (collapsedDropBinding.hasPendingBindings()) {
            return true;
        }
        if (expandedPickBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Invalidates both nested bindings too, so the next pass rebinds the whole tree.
                dirtyFlags = 0x20L;
        }
        collapsedDropBinding.invalidateAll();
        expandedPickBinding.invalidateAll();
        requestRebind();
    }

}
