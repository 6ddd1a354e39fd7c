/*
 * Binds a hotel-results toolbar with three tab texts (filter, view and sort) to the TabBarState
 * held in a TabsViewModel's tabState LiveData. setFilterListener stores that model and sets 0x4,
 * changes to the LiveData set 0x1, and invalidateAll sets 0x8. executeBindings rereads the state
 * when any of those bits is set and writes drawable, enabled flag, text and color to all three
 * tabs. Three click callbacks, created in the constructor with ids 1 to 3, send taps through
 * onViewClicked to the ResultsEventListener stored by setSortListener.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welderel.generated.callback.ClickListenerCallback;
import hotel.results.interfaces.ResultsEventListener;
import hotel.results.interfaces.TabsViewModel;

public class ResultsToolbarBinding extends HotelResultsFilterBinding implements ClickListenerCallback.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views, so every slot in the bindings array comes from a tagged view.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener sortClickListener;
    private final View.OnClickListener changeMainViewClickListener;
    private final View.OnClickListener filterClickListener;
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set. The invalidateAll call at the end of the constructor replaces this with the
     * initial-pass bit alone.
     */
    private long mDirtyFlags = -1;

    public ResultsToolbarBinding(androidx.databinding.DataBindingComponent itemBindingComponent, View root) {
        // Four slots: 0 is the RelativeLayout root, and 1 to 3 hold the tab texts.
        this(itemBindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(itemBindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ResultsToolbarBinding(androidx.databinding.DataBindingComponent itemBindingComponent, View root, Object[] bindings) {
        super(itemBindingComponent, root, 1
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );

        filterTabText.setTag(null);
        viewTabText.setTag(null);
        sortTabText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The ids passed here must match the cases in onViewClicked: 2 sort, 3 change main view, 1
        // filter.
        this.sortClickListener = new ClickListenerCallback(this, 2);
        this.changeMainViewClickListener = new ClickListenerCallback(this, 3);
        this.filterClickListener = new ClickListenerCallback(this, 1);
        // Runs after all three callbacks exist, because the initial pass uses them.
        invalidateAll();
    }

    /**
     * Handler for local id 0, the tabState LiveData. Only field id 0 sets 0x1 and returns true.
     */
    private boolean onField1Changed(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public final void onViewClicked(int which, View view) {
        // Every case reads this.sortListener, whatever the local name says. With no listener set,
        // the tap is ignored.
        switch (which) {
            case 1:
                ResultsEventListener filterListener = this.sortListener;
                if (filterListener != null) {
                    filterListener.onFilterTap();
                }
                break;
            case 2:
                ResultsEventListener sortListener = this.sortListener;
                if (sortListener != null) {
                    sortListener.onSortTap();
                }
                break;
            case 3:
                ResultsEventListener changeMainViewListener = this.sortListener;
                if (changeMainViewListener != null) {
                    changeMainViewListener.onChangeMainViewTap();
                }
                break;
        }
    }

    /**
     * Sets bit 0x2, which no mask in executeBindings tests, so a new listener changes no view. It takes effect
     * on the next tap.
     */
    @Override
    public void setSortListener(ResultsEventListener SortListener) {
        this.sortListener = SortListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    public void setFilterListener(TabsViewModel FilterListener) {
        // Becomes the source of tabState. The previous LiveData stays registered at id 0 until the
        // next pass registers the new one.
        this.filterListener = FilterListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read into a local once, so all three tabs in this pass use the same model.
        TabsViewModel filterListener = this.filterListener;
        TabsViewModel.TabStyle filterViewModel = null;
        TabsViewModel.TabStyle sortViewModel = null;
        TabsViewModel.TabStyle changeViewViewModel = null;
        Drawable filterTabDrawable = null;
        boolean filterTabEnabled = false;
        String filterTabString = null;
        int filterTabColor = 0;
        Drawable sortTabDrawable = null;
        boolean sortTabEnabled = false;
        String sortTabString = null;
        int sortTabColor = 0;
        Drawable viewTabDrawable = null;
        boolean viewTabEnabled = false;
        String viewTabString = null;
        int viewTabColor = 0;
        // Mask 0xd: LiveData change (0x1), new model (0x4) or full refresh (0x8). The
        // sort-listener bit 0x2 is left out.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.lifecycle.LiveData<TabsViewModel.TabBarState> filterListenerTabState = null;
            TabsViewModel.TabBarState filterListenerTabStateGetValue = null;
            int filterTabDrawableRes = 0;
            int filterTabStringRes = 0;
            int filterTabColorRes = 0;
            int sortTabDrawableRes = 0;
            int sortTabStringRes = 0;
            int sortTabColorRes = 0;
            int viewTabDrawableRes = 0;
            int viewTabStringRes = 0;
            int viewTabColorRes = 0;

            if (filterListener != null) {
                // read filterListener.tabState
                filterListenerTabState = filterListener.getTabState();
            }
            // Registering on every such pass keeps the observer on the current model's LiveData; a
            // null source clears the registration.
            updateLiveDataRegistration(0, filterListenerTabState);

            if (filterListenerTabState != null) {
                filterListenerTabStateGetValue = filterListenerTabState.getValue();
            }

            // A null state leaves all three styles null, so every tab ends up disabled with no
            // drawable, no text and color 0.
            if (filterListenerTabStateGetValue != null) {
                filterViewModel = filterListenerTabStateGetValue.filterTab;
                sortViewModel = filterListenerTabStateGetValue.sortTab;
                changeViewViewModel = filterListenerTabStateGetValue.viewTab;
            }

            if (filterViewModel != null) {
                filterTabEnabled = filterViewModel.enabled;
                filterTabDrawableRes = filterViewModel.drawableRes;
                filterTabStringRes = filterViewModel.stringRes;
                filterTabColorRes = filterViewModel.colorRes;
            }
            if (sortViewModel != null) {
                sortTabDrawableRes = sortViewModel.drawableRes;
                sortTabEnabled = sortViewModel.enabled;
                sortTabColorRes = sortViewModel.colorRes;
                sortTabStringRes = sortViewModel.stringRes;
            }
            if (changeViewViewModel != null) {
                viewTabStringRes = changeViewViewModel.stringRes;
                viewTabColorRes = changeViewViewModel.colorRes;
                viewTabEnabled = changeViewViewModel.enabled;
                viewTabDrawableRes = changeViewViewModel.drawableRes;
            }

            // A resource id of 0 means none: the drawable and the string stay null and the color
            // stays 0. Example: stringRes set with drawableRes 0 gives text without a start
            // drawable.
            filterTabDrawable = filterTabDrawableRes != 0 ? getRoot().getContext().getDrawable(filterTabDrawableRes) : null;
            filterTabString = filterTabStringRes != 0 ? getRoot().getContext().getString(filterTabStringRes) : null;
            filterTabColor = filterTabColorRes != 0 ? androidx.core.content.ContextCompat.getColor(getRoot().getContext(), filterTabColorRes) : 0;
            sortTabDrawable = sortTabDrawableRes != 0 ? getRoot().getContext().getDrawable(sortTabDrawableRes) : null;
            sortTabColor = sortTabColorRes != 0 ? androidx.core.content.ContextCompat.getColor(getRoot().getContext(), sortTabColorRes) : 0;
            sortTabString = sortTabStringRes != 0 ? getRoot().getContext().getString(sortTabStringRes) : null;
            viewTabString = viewTabStringRes != 0 ? getRoot().getContext().getString(viewTabStringRes) : null;
            viewTabColor = viewTabColorRes != 0 ? androidx.core.content.ContextCompat.getColor(getRoot().getContext(), viewTabColorRes) : 0;
            viewTabDrawable = viewTabDrawableRes != 0 ? getRoot().getContext().getDrawable(viewTabDrawableRes) : null;
        }
        // All three tabs are rewritten on every qualifying pass, whether or not their own style
        // changed.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.filterTabText, filterTabDrawable);
            this.filterTabText.setEnabled(filterTabEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.filterTabText, filterTabString);
            // Receives the resolved int. A colorRes of 0 yields 0, which is fully transparent as
            // an ARGB value.
            this.filterTabText.setTextColor(filterTabColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.viewTabText, viewTabDrawable);
            this.viewTabText.setEnabled(viewTabEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.viewTabText, viewTabString);
            this.viewTabText.setTextColor(viewTabColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.sortTabText, sortTabDrawable);
            this.sortTabText.setEnabled(sortTabEnabled);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sortTabText, sortTabString);
            this.sortTabText.setTextColor(sortTabColor);
        }
        // Only invalidateAll sets 0x8, so the click listeners are attached on the initial pass rather than on
        // every pass.
        if ((dirtyFlags & 0x8L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.filterTabText, this.filterClickListener);
            com.appdynamics.eumagent.runtime.c.B(this.viewTabText, this.changeMainViewClickListener);
            com.appdynamics.eumagent.runtime.c.B(this.sortTabText, this.sortClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter, LiveData change or invalidateAll until executeBindings takes the
        // bits.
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
            // Drops pending bits: 0x8 alone passes both the 0xd mask and the listener step.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists, matching the local field count of 1 passed to the superclass.
        switch (localFieldId) {
            case 0:
                return onField1Changed((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }


}
