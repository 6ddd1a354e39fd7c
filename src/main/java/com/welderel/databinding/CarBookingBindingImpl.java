/*
 * Binds a car booking header: titleText shows the offer's group code, and iconView's visibility
 * follows the booking view model's iconHidden LiveData, falling back to the offer's preferred
 * visibility. Setters and LiveData changes set bits in mDirtyFlags and request a rebind.
 * executeBindings snapshots the bits, reads only the values those bits touch and writes the views.
 * Bits: 0x1 iconHidden changed, 0x2 carLogic set, 0x4 viewModel set, 0x8 full invalidation; 0x10
 * and 0x20 are added inside executeBindings to record which branch of the visibility choice was
 * taken. A click on iconView calls viewModel.backToSection().
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;

public class CarBookingBindingImpl extends CarBookingBinding implements ClickListenerCallback.ClickHandler  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * One listener instance with callback id 1; its clicks come back through onViewClicked.
     */
    @NonNull
    private final View.OnClickListener clickCallback;
    private long mDirtyFlags = -1;

    public CarBookingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }
    private CarBookingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observer slot 0 for the iconHidden LiveData.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickListenerCallback(this, 1);
        // initiate view model binding handlers
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCarLogic(@Nullable com.welderel.car.logic.CarOfferViewModel CarLogic) {
        this.carLogic = CarLogic;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.welderel.car.logic.CarBookingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value notification, marks bit 0x1 so the next pass re-reads
     * iconHidden; any other id is ignored and returns false.
     */
    private boolean onChangeModelData(androidx.lifecycle.LiveData<java.lang.Boolean> ModelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxModelDataGetValue = false;
        int iconVisibility = 0;
        int carLogicPreferredVisibility = 0;
        java.lang.String carLogicGroupCode = null;
        com.welderel.car.logic.CarOfferViewModel carLogic = this.carLogic;
        com.welderel.car.logic.CarBookingViewModel viewModel = this.viewModel;
        java.lang.Boolean modelDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelData = null;

        // 0xa is carLogic set (0x2) or full invalidation (0x8); a null carLogic leaves the group
        // code null.
        if ((dirtyFlags & 0xaL) != 0) {



                if (carLogic != null) {
                    // read carLogic.groupCode
                    carLogicGroupCode = carLogic.getGroupCode();
                }
        }
        // 0xf means any input change re-reads iconHidden, because the visibility depends on both
        // view models. A null viewModel registers null, which drops any earlier LiveData observer.
        if ((dirtyFlags & 0xfL) != 0) {



                    // read viewModel.iconHidden
                    modelData = viewModel != null ? viewModel.getIconHidden() : null;
                    // Observation in slot 0 delivers later LiveData changes to onFieldChange; this
                    // works only while a lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, modelData);


                    if (modelData != null) {
                        // read viewModel.iconHidden.getValue()
                        modelDataGetValue = modelData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.iconHidden.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxModelDataGetValue = androidx.databinding.ViewDataBinding.safeUnbox(modelDataGetValue);
            // safeUnbox turns a null Boolean into false, so a missing viewModel or an unset
            // LiveData leaves the icon to carLogic.
            if((dirtyFlags & 0xfL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxModelDataGetValue) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        // preferredVisibility is read only on the 0x10 branch, when the icon is not hidden. With
        // carLogic null it stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x10L) != 0) {



                if (carLogic != null) {
                    // read carLogic.preferredVisibility
                    carLogicPreferredVisibility = carLogic.getPreferredVisibility();
                }
        }
        // Example: iconHidden true gives 8 (View.GONE) whatever carLogic says. iconHidden false
        // with preferredVisibility 4 gives 4 (View.INVISIBLE).
        if ((dirtyFlags & 0xfL) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.iconHidden.getValue()) ? 8 : carLogic.preferredVisibility
                iconVisibility = ((androidxDatabindingViewDataBindingSafeUnboxModelDataGetValue) ? (8) : (carLogicPreferredVisibility));
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.iconView.setVisibility(iconVisibility);
        }
        // Runs only when bit 0x8 is set, on full invalidation such as the first pass after
        // construction, and hands iconView and clickCallback to the call below.
        if ((dirtyFlags & 0x8L) != 0) {

            com.appdynamics.eumagent.runtime.c.B(this.iconView, this.clickCallback);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, carLogicGroupCode);
        }
    }
    /**
     * sourceId is not checked because this binding creates one callback. A click before
     * setViewModel, or after setting it to null, does nothing.
     */
    @Override
    public final void onViewClicked(int sourceId, android.view.View callbackArg_0) {
        // viewModel.backToSection()
        com.welderel.car.logic.CarBookingViewModel viewModel = this.viewModel;

        if (viewModel != null) {
            viewModel.backToSection();
        }
    }
}
