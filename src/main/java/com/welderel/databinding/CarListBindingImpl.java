/*
 * Binds the car results screen. It sets the visibility of the results list, the menu and the
 * no-results layout from a CarBookingViewModel, puts an observable menu drawable on the first menu
 * item, passes booking details to the included travel arranger strip, and routes clicks on the two
 * menu items to a FilterActionListener. Setters and observable callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and updates
 * just the views whose bits are set. The bits are 0x1 strip change, 0x2 drawable change, 0x4
 * booking model, 0x8 view model, 0x10 filter model and 0x20 full invalidation.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.filter.FilterActionListener;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.model.CarBookingDetails;

/**
 * Data Binds Car Results page.
 */
public class CarListBindingImpl extends CarListBinding implements ClickListenerCallback.ClickHandler {

    /**
     * Tells mapBindings that slot 6 under the root holds the included travel_arranger_strip
     * layout; 9 is the total number of binding slots.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Views that have ids but no binding expressions, kept so mapBindings still stores them: the
     * divider in slot 7 and the no-results image in slot 8.
     */
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout mboundView0;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"travel_arranger_strip"}, new int[]{6}, new int[]{R.layout.travel_arranger_strip});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.flight_results_menu_divider, 7);
        viewsWithIds.put(R.id.iv_no_car_results, 8);
    }

    public CarListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }

    private CarListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the maps above: 0 is the root ConstraintLayout, 1 to 5 the tagged
        // views, 6 the include and 7 and 8 the id-only views. localFieldCount 2 reserves observer
        // slot 0 for the strip and slot 1 for the drawable field, matching onFieldChange.
        super(bindingComponent, root, 2, (RecyclerView) bindings[4], (RelativeLayout) bindings[1], (TextView) bindings[2], (View) bindings[7], (TextView) bindings[3], (ImageView) bindings[8], (LinearLayout) bindings[5], (CompanyNameBinding) bindings[6]);

        // Clears the layout tag that mapBindings read to locate each bound view.
        this.resultsList.setTag(null);
        this.menuLayout.setTag(null);
        this.firstMenuItem.setTag(null);
        this.secondMenuItem.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noResultsLayout.setTag(null);
        setContainedBinding(this.telneTiaStrip);
        setRootTag(root);

        // listeners
        this.mCallback1 = new ClickListenerCallback(this, 1);
        // The ids 1 and 2 are handed back to onViewClicked, which uses them to tell the two menu
        // items apart.
        this.mCallback2 = new ClickListenerCallback(this, 2);
        // Marks a full pass (0x20), so the first executeBindings sets the visibilities, the
        // drawable, the click callbacks and the strip's booking model.
        invalidateAll();
    }

    /**
     * Only a notification with field id 0 marks bit 0x1 and returns true; any other id is ignored
     * and returns false.
     */
    private boolean onChangeArrangerStrip(CompanyNameBinding arrangerStrip, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached through the registration made in executeBindings; field id 0 marks bit 0x2, so the
     * next pass reloads the drawable.
     */
    private boolean onChangeViewModelDrawable(ObservableField<Drawable> viewModelDrawable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags under one lock means a setter running during this pass
            // sets bits for the next pass instead of losing them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int androidVisibility0 = 0;
        int androidVisibility1 = 0;
        Drawable viewModelDrawableGet = null;
        CarBookingDetails bookingModel = this.bookingModel;
        CarBookingViewModel viewModel = this.carBookingViewModel;
        ObservableField<Drawable> viewModelDrawable = null;

        // 0x24 means a new booking model (0x4) or a full pass (0x20); 0x2a adds the view model
        // (0x8) and drawable field (0x2) bits.
        long bookingModel1Mask = dirtyFlags & 0x24L;
        long viewModelDrawableMask = dirtyFlags & 0x2aL;

        if (viewModelDrawableMask != 0) {
            // Visibilities are read only when the view model was replaced or everything was
            // invalidated; with a null view model both stay 0, which is View.VISIBLE.
            long carCount = dirtyFlags & 0x28L;
            int noCarRes = 0;

            if (carCount != 0L && viewModel != null) {
                androidVisibility0 = viewModel.getNoResultsVisibility();
                noCarRes = viewModel.getResultsVisibility();
            }

            // Registering on every pass moves the observer to the current view model's field, or
            // drops it when the view model is null.
            viewModelDrawable = viewModel != null ? viewModel.menuDrawable : null;
            this.updateRegistration(1, viewModelDrawable);

            viewModelDrawableGet = viewModelDrawable != null ? viewModelDrawable.get() : null;

            // The results list and the menu share one visibility, and the no-results layout has
            // its own. For example, a view model returning GONE for results and VISIBLE for
            // no-results hides the list and menu and shows the empty state.
            androidVisibility1 = noCarRes;
        }

        // Uses the narrower 0x28 mask, so a drawable-only change (0x2) cannot reset the
        // visibilities to the zero defaults left above.
        if ((dirtyFlags & 0x28L) != 0) {
            this.resultsList.setVisibility(androidVisibility1);
            this.menuLayout.setVisibility(androidVisibility1);
            this.noResultsLayout.setVisibility(androidVisibility0);
        }

        if (viewModelDrawableMask != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.firstMenuItem, viewModelDrawableGet);
        }

        // The callbacks are final, so they are passed to the menu items only on a full pass.
        if ((dirtyFlags & 0x20L) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.firstMenuItem, this.mCallback1);
            com.appdynamics.eumagent.runtime.c.B(this.secondMenuItem, this.mCallback2);
        }

        if (bookingModel1Mask != 0) {
            this.telneTiaStrip.setBookingModel(bookingModel);
        }

        // Runs the strip's own pending bindings after its booking model has been set above.
        executeBindingsOn(this.telneTiaStrip);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.telneTiaStrip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing into them, because 0x20 alone already selects
            // every update block.
            this.mDirtyFlags = 0x20L;
        }
        this.telneTiaStrip.invalidateAll();
        // rebind any inline variables
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeArrangerStrip((CompanyNameBinding) object, fieldId);
            case 1:
                return onChangeViewModelDrawable((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setBookingModel(CarBookingDetails bookingModel) {
        // Bit 0x4 only drives the strip's booking model; the value is read later, in
        // executeBindings.
        this.bookingModel = bookingModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setFilterModel(FilterActionListener filterModel) {
        this.filterModel = filterModel;
        synchronized (this) {
            // No update block tests 0x10, because the listener is read when a click arrives;
            // setting it therefore changes no view.
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    public void setCarBookingViewModel(CarBookingViewModel carBookingViewModel) {
        this.carBookingViewModel = carBookingViewModel;
        synchronized (this) {
            // Bit 0x8 reloads both visibilities and registers on the drawable field of the new
            // view model.
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(80);
        super.requestRebind();
    }

    // Dispatches clicks of the two menu items to the filter model, if one is set
    @Override
    public final void onViewClicked(int viewId, android.view.View viewReference) {
        // A click that arrives while no filter model is set is dropped.
        switch (viewId) {
            case 1:
                if (filterModel != null) {
                    filterModel.onResetFilters();
                }
                break;
            case 2:
                if (filterModel != null) {
                    filterModel.onApplyFilters();
                }
                break;
        }
    }
}
