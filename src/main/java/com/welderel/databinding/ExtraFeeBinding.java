/*
 * Binds an expandable trip-details section: a clickable title row, a rotating icon, and a
 * container that holds three included fee-line bindings. Setters store a LiveData flag or an
 * itinerary model, set a bit in mDirtyFlags and request a rebind. executeBindings then reads and
 * clears those bits and pushes only the affected values to the views. Changes in the LiveData, the
 * model or the three child bindings arrive through onFieldChange, which sets the matching bits.
 * Clicks on the title row go through onViewClicked to the model.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ExtraFeeBinding extends TripDetailsBinding implements com.welderel.generated.callback.ClickListenerCallback.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The table has eight binding slots: root, title row, title text, icon, container, and
        // three included lines. Slot 4, the container, holds the three extra_fee_line includes
        // placed in slots 5, 6 and 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(4,
                new String[]{"extra_fee_line", "extra_fee_line", "extra_fee_line"},
                new int[]{5, 6, 7},
                new int[]{com.galletix.cwttogo.R.layout.extra_fee_line, com.galletix.cwttogo.R.layout.extra_fee_line, com.galletix.cwttogo.R.layout.extra_fee_line});
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout5;
    /**
     * Created once in the constructor with source id 1. It is attached to the title row during the
     * first full bind, when the 0x20 bit is set.
     */
    private final android.view.View.OnClickListener mCallback14;

    public ExtraFeeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an eight-element array in the slot order set by sIncludes. The private
        // constructor then casts each slot to its view or child-binding type.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ExtraFeeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable local fields. It matches ids 0 to 4 in onFieldChange:
        // the LiveData, three fee lines and the model.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.welderel.databinding.StatusTextBinding) bindings[7]
            , (com.welderel.databinding.StatusTextBinding) bindings[6]
            , (com.welderel.databinding.StatusTextBinding) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.iconImage.setTag(null);
        this.linesContainer.setTag(null);
        // Registering each included binding lets its changes reach onFieldChange and lets its
        // lifecycle owner and invalidation follow this binding.
        setContainedBinding(this.firstFeeLine);
        setContainedBinding(this.secondFeeLine);
        setContainedBinding(this.thirdFeeLine);
        this.rootLayout5 = (android.widget.LinearLayout) bindings[0];
        this.rootLayout5.setTag(null);
        this.titleText.setTag(null);
        this.tripDetailsTitleContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.welderel.generated.callback.ClickListenerCallback(this, 1);
        // The field initializer has already set every dirty bit. This replaces it with 0x20, which
        // still matches all three masks in executeBindings, so the first pass binds everything.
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
                // 0x20 is the only bit that triggers the click-listener attachment. It also
                // matches 0x21 and 0x30, so the icon, container, fee lines and title are all
                // refreshed.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated too, because their pending state is tracked separately from
        // this binding's bits.
        thirdFeeLine.invalidateAll();
        secondFeeLine.invalidateAll();
        firstFeeLine.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work exists if this binding has any dirty bit or any included line has its
            // own pending bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (thirdFeeLine.hasPendingBindings()) {
            return true;
        }
        if (secondFeeLine.hasPendingBindings()) {
            return true;
        }
        if (firstFeeLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLiveData(androidx.lifecycle.LiveData LiveData) {
        // Registers observation under local id 0, so later value changes reach onChangeLiveData.
        // The registration happens before the field is stored.
        updateLiveDataRegistration(0, LiveData);
        this.mLiveData = LiveData;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setSessionModel(com.welderel.logic.ItineraryItemViewModel SessionModel) {
        // Local id 4 lets property changes on the model reach onChangeSessionModel and set the
        // 0x10 bit again.
        updateRegistration(4, SessionModel);
        this.mSessionModel = SessionModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded to all three children so any LiveData they observe follows the same lifecycle
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.thirdFeeLine.setLifecycleOwner(lifecycleOwner);
        this.secondFeeLine.setLifecycleOwner(lifecycleOwner);
        this.firstFeeLine.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local id maps to one dirty bit. It returns true only when a bit was set, which is
        // what requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLiveData((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeSecondFeeLine((com.welderel.databinding.StatusTextBinding) object, fieldId);
            case 2 :
                return onChangeThirdFeeLine((com.welderel.databinding.StatusTextBinding) object, fieldId);
            case 3 :
                return onChangeFirstFeeLine((com.welderel.databinding.StatusTextBinding) object, fieldId);
            case 4 :
                return onChangeSessionModel((com.welderel.logic.ItineraryItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveData(androidx.lifecycle.LiveData LiveData, int fieldId) {
        // Only field id 0, a change of the whole object, marks the binding dirty. Any other
        // property id returns false and is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondFeeLine(com.welderel.databinding.StatusTextBinding SecondFeeLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The fee-line bits 0x2, 0x4 and 0x8 match none of the masks in
                    // executeBindings. Their effect is only the child rebinds run at its end.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdFeeLine(com.welderel.databinding.StatusTextBinding ThirdFeeLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFirstFeeLine(com.welderel.databinding.StatusTextBinding FirstFeeLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSessionModel(com.welderel.logic.ItineraryItemViewModel SessionModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes made during this pass set
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData liveData = mLiveData;
        com.welderel.logic.ItineraryItemViewModel sessionModel = mSessionModel;
        java.lang.String sessionModelTitle = null;
        java.lang.Boolean liveDataValue = null;
        boolean liveDataBooleanValue = false;
        com.welderel.logic.PriceViewModel sessionModelTax = null;
        com.welderel.logic.PriceViewModel sessionModelFee = null;
        com.welderel.logic.PriceViewModel sessionModelFare = null;

        // Mask 0x21 covers the LiveData bit and the first-bind bit. For example, after setLiveData
        // only 0x1 is set, so this block and the icon block run but the model block does not.
        if ((dirtyFlags & 0x21L) != 0) {



                    if (liveData != null) {
                        // read liveData.getValue()
                        liveDataValue = (java.lang.Boolean) liveData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(liveData.getValue())
                    liveDataBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(liveDataValue);
        }
        // Mask 0x30 covers the model bit and the first-bind bit. With a null model, all four
        // values stay null and are still pushed to the views below.
        if ((dirtyFlags & 0x30L) != 0) {



                    if (sessionModel != null) {
                        // read sessionModel.getTax()
                        sessionModelTax = sessionModel.getTax();
                        // read sessionModel.getTitle()
                        sessionModelTitle = sessionModel.getTitle();
                        // read sessionModel.getFee()
                        sessionModelFee = sessionModel.getFee();
                        // read sessionModel.getFare()
                        sessionModelFare = sessionModel.getFare();
                    }
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Both calls receive the same boolean, so the icon rotation and the container's
            // expand/collapse stay in step.
            com.welderel.logic.ItineraryItemViewModel.animateRotation(this.iconImage, liveDataBooleanValue);
            com.welderel.logic.ItineraryItemViewModel.toggleLayoutAnimation(this.linesContainer, liveDataBooleanValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Fee goes to firstFeeLine, tax to secondFeeLine and fare to thirdFeeLine.
            this.firstFeeLine.setStatusProvider(sessionModelFee);
            this.secondFeeLine.setStatusProvider(sessionModelTax);
            this.thirdFeeLine.setStatusProvider(sessionModelFare);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, sessionModelTitle);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Runs only when 0x20 is set, that is after invalidateAll, so the listener is not
            // reattached on every data change.
            com.appdynamics.eumagent.runtime.c.B(this.tripDetailsTitleContainer, this.mCallback14);
        }
        // Child bindings are executed after this one's values are pushed, so each fee line renders
        // the provider it was just given.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.thirdFeeLine);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.secondFeeLine);
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.firstFeeLine);
    }

    // callback impls
    @Override
    public final void onViewClicked(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // sessionModel
        com.welderel.logic.ItineraryItemViewModel sessionModel = mSessionModel;
        // sessionModel != null
        boolean sessionModelJavaLangObjectNull = false;



        // The model is read once into a local. A concurrent setSessionModel then cannot make the
        // null check and the call see different objects.
        sessionModelJavaLangObjectNull = (sessionModel) != (null);
        if (sessionModelJavaLangObjectNull) {



            // sourceId is not checked because the title row is the only view using this callback.
            sessionModel.onTitleClicked(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveData
        flag 1 (0x2L): secondFeeLine
        flag 2 (0x4L): thirdFeeLine
        flag 3 (0x8L): firstFeeLine
        flag 4 (0x10L): sessionModel
        flag 5 (0x20L): null
    flag mapping end*/
}
