/*
 * Binds a form row with a text value, two spinners and an error label to a CarMembershipViewModel
 * held in carState. Setters store a value, set a bit in mDirtyFlags and request a rebind; carState
 * is also registered in observable slot 0, so its property changes set further bits through
 * onViewModelChanged. executeBindings reads and clears the bits and updates only the views whose
 * masks they hit. Three inverse listeners, attached on a full rebind, send the user's edits and
 * spinner choices back into carState.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.CarMembershipViewModel;

@SuppressWarnings("unchecked")
public class TravelerInfoBinding extends SpinnerFormBinding  {

    /**
     * There are no included layouts; every view comes either from a binding tag or from
     * sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without a binding tag are found by id into slots 6 to 9 of the 10-slot array; the
        // title id comes from a library's resource class, not the app's.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.traveler_name, 6);
        sViewsWithIds.put(io.smooch.ui.R.id.title, 7);
        sViewsWithIds.put(R.id.flight_number_title, 8);
        sViewsWithIds.put(R.id.widget_arrow_right, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ConstraintLayout flightLayout;
    // Inverse Binding Event Handlers
    private InverseBindingListener nameInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(valueView);
            CarMembershipViewModel viewModelSetFlightNumberCallbackArg0 = carState;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModelSetFlightNumberCallbackArg0) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelSetFlightNumberCallbackArg0.setFlightNumber(callbackArg_0);
            }
        }
    };
    /**
     * Sends the position selected in firstSpinner, read at the moment of the change, to
     * selectLoyaltyPlan; with carState null nothing happens.
     */
    private InverseBindingListener airlineInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int callbackArg_0 = firstSpinner.getSelectedItemPosition();
            boolean viewModelJavaLangObjectNull = false;
            CarMembershipViewModel viewModelSelectLoyaltyPlanCallbackArg0 = carState;

            viewModelJavaLangObjectNull = (viewModelSelectLoyaltyPlanCallbackArg0) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelSelectLoyaltyPlanCallbackArg0.selectLoyaltyPlan(callbackArg_0);
            }
        }
    };
    /**
     * Works the same way for secondSpinner, passing its selected position to
     * selectFrequentTraveler.
     */
    private InverseBindingListener flightInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int callbackArg_0 = secondSpinner.getSelectedItemPosition();
            boolean viewModelJavaLangObjectNull = false;
            CarMembershipViewModel viewModelSelectFrequentTravelerCallbackArg0 = carState;

            viewModelJavaLangObjectNull = (viewModelSelectFrequentTravelerCallbackArg0) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelSelectFrequentTravelerCallbackArg0.selectFrequentTraveler(callbackArg_0);
            }
        }
    };

    public TravelerInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots: slots 0 to 5 by binding tag and slots 6 to 9 by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TravelerInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the single observable slot, the one setCarState registers.
        // Slots 0 and 4 are kept in this class and the rest go to the base.
        super(bindingComponent, root, 1
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (Spinner) bindings[2]
            , (Spinner) bindings[3]
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[6]
            , (TextView) bindings[1]
            , (ImageView) bindings[9]
            );
        this.valueView.setTag(null);
        this.firstSpinner.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flightLayout = (ConstraintLayout) bindings[4];
        this.flightLayout.setTag(null);
        this.secondSpinner.setTag(null);
        this.errorView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x100 and schedules the first pass.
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
                // After construction, bit 0x100 is set only here. It is part of every mask in
                // executeBindings, and it alone gates attaching the inverse listeners.
                mDirtyFlags = 0x100L;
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
    public void setFirstAdapter(@Nullable BaseAdapter FirstAdapter) {
        // Bit 0x8 falls only in the 0x129 mask, so the first spinner receives the new adapter
        // together with the current loyalty index.
        this.firstAdapter = FirstAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public void setSelectedIndex(@Nullable Integer SelectedIndex) {
        // Only stores the value: no bit is set and no rebind is requested.
        this.selectedIndex = SelectedIndex;
    }
    @Override
    public void setSecondAdapter(@Nullable BaseAdapter SecondAdapter) {
        // Bit 0x10 falls only in the 0x151 mask, so the second spinner receives the new adapter
        // together with the current frequent-traveler index.
        this.secondAdapter = SecondAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String Label) {
        // Bit 0x4 falls only in the 0x104 mask, which writes the label into errorView.
        this.label = Label;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }
    @Override
    public void setCarState(@Nullable CarMembershipViewModel CarState) {
        // updateRegistration runs first, so slot 0 switches its observation to the new model
        // before the rebind is requested. Bit 0x1 is in every carState-related mask, so both
        // indexes, the display text and the click listener are read again.
        updateRegistration(0, CarState);
        this.carState = CarState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((CarMembershipViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 is treated like a new carState and sets 0x1. Ids 63, 64 and 33 set 0x20, 0x40 and
     * 0x80, which feed only the loyalty spinner, the frequent-traveler spinner and the value text.
     * Example: a change with id 64 gives 0x40, so only secondAdapterDirtyFlags = 0x40 & 0x151 is
     * non-zero, and only the second spinner's position is re-read and set.
     */
    private boolean onViewModelChanged(CarMembershipViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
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
        String label = this.label;
        BaseAdapter firstAdapter = this.firstAdapter;
        BaseAdapter secondAdapter = this.secondAdapter;
        CarMembershipViewModel carState = this.carState;
        int carStateSelectedFrequentTravelerIndex = 0;
        int carStateSelectedLoyaltyIndex = 0;
        String carStateFlightNumberDisplay = null;
        View.OnClickListener carStateClickListener = null;

        // In these masks, 0x129 is rebind, loyalty index, firstAdapter and carState; 0x151 is
        // rebind, frequent-traveler index, secondAdapter and carState; 0x1f9 is the union of all
        // of them and only gates the two reads nested inside it.
        long labelDirtyFlags = dirtyFlags & 0x104;
        long firstAdapterDirtyFlags = dirtyFlags & 0x129;
        long secondAdapterDirtyFlags = dirtyFlags & 0x151;
        long carStateDirtyFlags = dirtyFlags & 0x1f9;
        {
                if (secondAdapterDirtyFlags != 0) {

                        if (carState != null) {
                            carStateSelectedFrequentTravelerIndex = carState.getSelectedFrequentTravelerIndex();
                        }
                    }
                if (firstAdapterDirtyFlags != 0) {

                        if (carState != null) {
                            carStateSelectedLoyaltyIndex = carState.getSelectedLoyaltyIndex();
                        }
                    }
                if (carStateDirtyFlags != 0) {
                        // The display text is re-read on a rebind, on a carState change or on its
                        // own 0x80 bit. The click listener is re-read only on a rebind or a
                        // carState change, because no property bit leads to it.
                        if ((dirtyFlags & 0x181) != 0) {

                                if (carState != null) {
                                    carStateFlightNumberDisplay = carState.getFlightNumberDisplay();
                                }
                        }
                        if ((dirtyFlags & 0x101) != 0) {

                                if (carState != null) {
                                    carStateClickListener = carState.getClickListener();
                                }
                        }
                }
        }
        // On the first pass the text is set before the text watcher below is attached, so writing
        // the initial value does not reach setFlightNumber through nameInverseListener.
        if ((dirtyFlags & 0x181) != 0) {
            TextViewBindingAdapter.setText(this.valueView, carStateFlightNumberDisplay);
        }
        if ((dirtyFlags & 0x100) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.valueView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameInverseListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.firstSpinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, airlineInverseListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.secondSpinner, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, flightInverseListener);
        }
        if (firstAdapterDirtyFlags != 0) {
            // The adapter is passed together with the index so that both reach the spinner in one
            // call; with carState null the index is 0.
            AdapterViewBindingAdapter.setSelectedItemPosition(this.firstSpinner, carStateSelectedLoyaltyIndex, firstAdapter);
        }
        if ((dirtyFlags & 0x101) != 0) {
            // Called with the flight layout and carState's click listener, which is null when
            // carState is null.
            com.appdynamics.eumagent.runtime.c.B(this.flightLayout, carStateClickListener);
        }
        if (secondAdapterDirtyFlags != 0) {
            AdapterViewBindingAdapter.setSelectedItemPosition(this.secondSpinner, carStateSelectedFrequentTravelerIndex, secondAdapter);
        }
        if (labelDirtyFlags != 0) {
            // With no label set, errorView gets null text.
            TextViewBindingAdapter.setText(this.errorView, label);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: carState
        0x4L: label
        0x8L: firstAdapter
        0x10L: secondAdapter
        0x20L: carState.selectedLoyaltyIndex
        0x40L: carState.selectedFrequentTravelerIndex
        0x80L: carState.flightNumberDisplay
        0x100L: rebind all
    flag mapping end*/
}
