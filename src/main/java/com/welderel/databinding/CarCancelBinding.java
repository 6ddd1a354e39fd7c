/*
 * Binds the car-booking cancel screen to a CarCancelViewModel. Two text views take their strings
 * from getSubTitleText and getTitleText, three views follow the in-progress LiveData, and two
 * buttons get click callbacks. Setting the view model, or a change in the observed LiveData, ORs a
 * bit into mDirtyFlags. executeBindings then snapshots and clears those flags under the lock and
 * updates only the views whose bits are set. Clicks come back through onViewClicked, which reads
 * mViewModel at that moment.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;

public class CarCancelBinding extends CancelCarBookingBinding  implements com.welderel.generated.callback.ClickListenerCallback.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCb1;
    private final android.view.View.OnClickListener mCb2;

    @Override
    public final void onViewClicked(int callbackId, android.view.View callbackArg_0) {
        switch (callbackId) {
            // mCb1 and mCb2 are built with ids 1 and 2, so only those ids are handled; any other
            // id falls through the switch and is ignored.
            case 1: {
                // localize variables for thread safety
                com.welderel.carcancel.logic.CarCancelViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                // While no view model is set, the click is dropped instead of failing.
                if (viewModelJavaLangObjectNull) {

                    viewModel.onCancelClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.welderel.carcancel.logic.CarCancelViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onDismissClicked(callbackArg_0);
                }
                break;
            }
        }
    }

    static
    {
        sViewsWithIds = new SparseIntArray();
        // These eight ids fill slots 8 to 15. Slots 0 to 7 hold the root and the seven views whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.car_icon, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.icon_x, 10);
        sViewsWithIds.put(R.id.cancellation_policy_txt, 11);
        sViewsWithIds.put(R.id.cancellation_notice_txt, 12);
        sViewsWithIds.put(R.id.filler_view, 13);
        sViewsWithIds.put(R.id.button_strip_txt, 14);
        sViewsWithIds.put(R.id.vAnimationFill, 15);
    }

    public CarCancelBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the highest slot, 15, plus one.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private CarCancelBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One observed field: local field 0 is the in-progress LiveData, which executeBindings
        // registers.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[5]
                , (com.airbnb.lottie.LottieAnimationView) bindings[6]
                , (android.widget.TextView) bindings[14]
                , (android.widget.Button) bindings[3]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[13]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[7]
                , (android.view.View) bindings[15]
            );
        this.cancelCarHeader.setTag(null);
        this.carCancelAnimation.setTag(null);
        this.cancelCarCancel.setTag(null);
        this.cancelCarFeeTxt.setTag(null);
        this.cancelCarLastDayToCancel.setTag(null);
        this.cancelCarOk.setTag(null);
        this.cancelCarTitle.setTag(null);
        // The parent takes no argument for slot 0, so the root is kept here only to clear its tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCb1 = new com.welderel.generated.callback.ClickListenerCallback(this, 1);
        mCb2 = new com.welderel.generated.callback.ClickListenerCallback(this, 2);
        // This runs last, so the first pass already has both listeners and all views in place.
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
                // 0x4 falls inside every mask that executeBindings tests (0x7, 0x4 and 0x6). The
                // next pass therefore rebinds every view and hands over both click callbacks.
                mDirtyFlags = 0x4L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is ever registered, by updateLiveDataRegistration in
                // executeBindings.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData LiveData, int fieldId) {
        switch (fieldId) {
            // any property of the observed object
            case 0: {
                synchronized(this) {
                        // This sets only 0x1, which falls inside 0x7 but not 0x6. A LiveData
                        // change therefore refreshes visibility without re-reading the two
                        // strings.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.welderel.carcancel.logic.CarCancelViewModel ViewModel) {
        // The view model object itself is not observed; only the LiveData it returns is, once
        // executeBindings registers it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 reaches both the 0x7 branch and the 0x6 branch, so a new view model refreshes
            // visibility and both texts. The click setup under 0x4 is not repeated.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A change that arrives during the
            // pass sets fresh bits and gets another pass instead of being wiped.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        // localize variables for thread safety
        com.welderel.carcancel.logic.CarCancelViewModel viewModel = mViewModel;
        // viewModel.getInProgress()
        androidx.lifecycle.LiveData viewModelGetInProgress = null;
        // viewModel.getSubTitleText()
        java.lang.String viewModelGetSubTitleText = null;
        // viewModel.getTitleText()
        java.lang.String viewModelGetTitleText = null;
        java.lang.Boolean viewModelGetInProgressGetValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelGetInProgress = viewModel.getInProgress();
            }
            // This is called even when the LiveData is null, so whatever was observed in slot 0
            // before is swapped out. A previous view model's LiveData then stops marking this
            // binding dirty.
            updateLiveDataRegistration(0, viewModelGetInProgress);

            if (viewModelGetInProgress != null) {
                // read viewModel.getInProgress().getValue()
                viewModelGetInProgressGetValue = (java.lang.Boolean) viewModelGetInProgress.getValue();
            }
            // Example: after only a LiveData change dirtyFlags is 0x1, and 0x1 & 0x6 is 0. The
            // strings stay null here, and the text branch below is skipped, so the texts are left
            // untouched.
            if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                viewModelGetSubTitleText = viewModel.getSubTitleText();
                viewModelGetTitleText = viewModel.getTitleText();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ViewBindingAdapters.setVisibleOrGone(this.cancelCarHeader, viewModelGetInProgressGetValue);
            ViewBindingAdapters.setVisibleOrGone(this.carCancelAnimation, viewModelGetInProgressGetValue);
            ViewBindingAdapters.setVisibleOrGone(this.cancelCarTitle, viewModelGetInProgressGetValue);
        }
        // Only invalidateAll sets 0x4, so the callbacks are passed on once per full invalidation,
        // not on each data change.
        if ((dirtyFlags & 0x4L) != 0) {

            com.appdynamics.eumagent.runtime.c.B(this.cancelCarCancel, this.mCb1);
            com.appdynamics.eumagent.runtime.c.B(this.cancelCarOk, this.mCb2);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With no view model, both strings passed here are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelCarFeeTxt, viewModelGetSubTitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelCarLastDayToCancel, viewModelGetTitleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel.inProgress
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
