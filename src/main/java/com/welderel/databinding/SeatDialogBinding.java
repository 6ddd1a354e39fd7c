/*
 * Binds a seat-selection dialog to a SeatModalViewModel: a price text, a seat image and a seat
 * text come from the view model's modal content, and two buttons get click callbacks. The view
 * model itself is registered as local field 0, so its property-change reports reach
 * onViewModelChanged, which ORs in a flag. executeBindings snapshots and clears mDirtyFlags under
 * the lock, then rereads modal and its fields and updates the views whose bits are set. Clicks
 * arrive in onViewClicked and do nothing while mViewModel is null.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galletix.cwttogo.R;

public class SeatDialogBinding extends SeatMapBinding  implements com.welderel.generated.callback.ClickListenerCallback.ClickHandler {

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
            // Ids 1 and 2 are the ones given to mCb1 and mCb2 in the constructor; any other id is
            // ignored.
            case 1: {
                // localize variables for thread safety
                flight.dorrovik.seatmap.viewmodel.SeatModalViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                // While no view model is set, the click is dropped.
                if (viewModelJavaLangObjectNull) {

                    viewModel.onDismiss();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                flight.dorrovik.seatmap.viewmodel.SeatModalViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onConfirm();
                }
                break;
            }
        }
    }

    static
    {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found through this list, in slot 6. Slots 0 to 5 hold the root and
        // the five views whose tags the constructor clears.
        sViewsWithIds.put(R.id.seat_dialog_divide, 6);
    }

    public SeatDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the highest slot, 6, plus one.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SeatDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // One observed field: slot 0 is the view model, which setViewModel registers.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[4]
                , (android.widget.Button) bindings[5]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.positiveButton.setTag(null);
        this.seatDialogCancel.setTag(null);
        this.seatDialogPriceTxt.setTag(null);
        this.seatDialogSeatImg.setTag(null);
        this.seatDialogSeatTxt.setTag(null);
        setRootTag(root);
        // listeners
        mCb1 = new com.welderel.generated.callback.ClickListenerCallback(this, 1);
        mCb2 = new com.welderel.generated.callback.ClickListenerCallback(this, 2);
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
                // 0x4 falls inside both masks that executeBindings tests (0x7 and 0x4). The next
                // pass therefore sets the texts and the image and hands over both callbacks.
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
                // Local field 0 only ever holds the view model, because setViewModel registers it
                // there.
                return onViewModelChanged((flight.dorrovik.seatmap.viewmodel.SeatModalViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(flight.dorrovik.seatmap.viewmodel.SeatModalViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // any property of the view model
            case 0: {
                synchronized(this) {
                        // Example: a report with field id 75 sets 0x2 instead. 0x2 & 0x7 is 2, so
                        // the text and image branch runs, while 0x2 & 0x4 is 0, so the click setup
                        // is skipped.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // the modal property
            case 75: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        // Other property ids trigger no rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable flight.dorrovik.seatmap.viewmodel.SeatModalViewModel ViewModel) {
        // Registering before storing moves observation to the new object, so the old view model's
        // reports stop marking this binding dirty. With null, nothing is observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 alone reaches the 0x7 branch, so a new view model refreshes the texts and the
            // image but not the click setup.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change made during the pass
            // sets new bits and gets another pass.
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        // localize variables for thread safety
        flight.dorrovik.seatmap.viewmodel.SeatModalViewModel viewModel = mViewModel;
        // viewModel.modal
        flight.dorrovik.seatmap.viewmodel.SeatModalViewModel.ModalContent viewModelModal = null;
        // modal.text
        java.lang.String modalText = null;
        // modal.iconRes
        int modalIconRes = 0;
        // modal.title
        java.lang.String modalTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // modal is read as a plain field on each pass, so the pass sees whatever the view
                // model holds at that moment.
                viewModelModal = viewModel.modal;
            }
            // With a null view model or a null modal, the three values keep their defaults: null
            // texts and icon resource 0.
            if (viewModelModal != null) {
                // read modal.text
                modalText = viewModelModal.text;
                // read modal.iconRes
                modalIconRes = viewModelModal.iconRes;
                // read modal.title
                modalTitle = viewModelModal.title;
            }
        }
        // Only invalidateAll sets 0x4, so the callbacks are passed on once per full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            com.appdynamics.eumagent.runtime.c.B(this.positiveButton, this.mCb1);
            com.appdynamics.eumagent.runtime.c.B(this.seatDialogCancel, this.mCb2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seatDialogPriceTxt, modalText);
            this.seatDialogSeatImg.setImageResource(modalIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seatDialogSeatTxt, modalTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.modal
        flag 2 (0x4L): null
    flag mapping end*/
}
