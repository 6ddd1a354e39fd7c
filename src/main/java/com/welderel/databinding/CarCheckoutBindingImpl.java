/*
 * Binds a car checkout screen: a root layout with included sub-layouts, fed from a checkout model,
 * a car checkout view model, a CDR view model, booking details and three click listeners. Each
 * setter stores its variable, sets one bit in a dirty mask and requests a rebind. executeBindings
 * later takes and clears the mask, then runs only the steps whose bit mask overlaps it, pushing
 * values into ten contained bindings and a few direct views. Sub-models and LiveData read from the
 * view model are registered under local field ids 0 to 3 and 10 to 13, and onFieldChange turns
 * their callbacks back into dirty bits so only the affected steps rerun. invalidateAll sets a bit
 * present in every step's mask, forcing a full pass, and cascades to the contained bindings.
 */
package com.welderel.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.cdrcompose.cdr.ui.view.CdrPreview;

import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.logic.CarMembershipViewModel;
import com.welderel.car.logic.CarRentalViewModel;
import com.welderel.car.logic.CheckoutSummary;
import com.welderel.car.logic.PerkSlots;
import com.welderel.car.model.CarCheckoutGeneralInfo;
import com.welderel.car.model.CarCheckoutModel;
import com.welderel.car.model.CarCheckoutVehicleInfo;
import com.welderel.logic.ItineraryItemViewModel;
import com.welderel.logic.TextCollapsingViewModel;
import com.welderel.model.CarBookingDetails;
import com.welderel.ui.CarbonEmissionExpandableView;

/**
 * Dirty bits used below: 0x1 to 0x20000 follow local field ids 0 to 17, 0x40000 is the checkout
 * model, 0x100000 the third listener, 0x200000 the car view model, 0x400000 the CDR view model,
 * 0x800000 the second listener, 0x1000000 the booking model, 0x2000000 the first listener and
 * 0x4000000 the full-pass bit from invalidateAll.
 */
public class CarCheckoutBindingImpl extends CarCheckoutBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static {
        // Sized to the 33 slots that mapBindings fills; slot 0 is the root, and the included
        // layouts are attached to slots 0 and 1.
        INCLUDES = new ViewDataBinding.IncludedLayouts(33);
        INCLUDES.setIncludes(0, new String[]{"travel_arranger_strip"}, new int[]{6}, new int[]{com.galletix.cwttogo.R.layout.travel_arranger_strip});
        // car_checkout_location_info is listed twice, so slots 7 and 8 each get their own
        // CarCheckoutGeneralInfoBinding from the same layout.
        INCLUDES.setIncludes(1, new String[]{"car_checkout_location_info", "car_checkout_location_info", "car_checkout_car_info", "car_amenities_info", "car_rental_deal_perks_container", "car_checkout_payment_info", "text_collapsing_view", "additional_fees_collapsing_view", "car_traveler_information_layout"}, new int[]{7, 8, 9, 10, 11, 12, 13, 14, 15}, new int[]{com.galletix.cwttogo.R.layout.car_checkout_location_info, com.galletix.cwttogo.R.layout.car_checkout_location_info, com.galletix.cwttogo.R.layout.car_checkout_car_info, com.galletix.cwttogo.R.layout.car_amenities_info, com.galletix.cwttogo.R.layout.car_rental_deal_perks_container, com.galletix.cwttogo.R.layout.car_checkout_payment_info, com.galletix.cwttogo.R.layout.text_collapsing_view, com.galletix.cwttogo.R.layout.additional_fees_collapsing_view, com.galletix.cwttogo.R.layout.car_traveler_information_layout});
        // Maps plain view ids that are not included layouts to their slots (5 and 16 to 32) so
        // mapBindings can place them in the array.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_booking_billing_container, 5);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_scroll_view, 16);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_general_info_title, 17);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_general_info_separator_bottom, 18);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_pick_up_info_separator_bottom, 19);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_drop_off_info_separator_bottom, 20);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_car_info_separator_bottom, 21);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_car_amenities_separator_bottom, 22);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.rental_car_deal_perks_separator_bottom, 23);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_payment_separator_bottom, 24);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_additional_fees_separator_bottom, 25);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_carbon_separator_bottom, 26);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_traveler_info_header, 27);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_traveler_info_separator, 28);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_traveler_info_separator_bottom, 29);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_cdr_separator_bottom, 30);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_finalize_disclaimer_separator_bottom, 31);
        VIEW_ID_MAP.put(com.galletix.cwttogo.R.id.car_checkout_finalize_booking_button, 32);
    }

    /**
     * Root view taken from slot 0; slot 1 is a separate ConstraintLayout that hosts most included
     * layouts.
     */
    private final ConstraintLayout rootLayout;
    // One bit per observed field or bound variable that still has to be rebound.
    private long mDirtyFlags = -1L;

    /**
     * Builds the slot array from the inflated view, then delegates to the private constructor that
     * casts each slot to its field type.
     */
    public CarCheckoutBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 33, INCLUDES, VIEW_ID_MAP));
    }

    /**
     * The 18 passed to super is the number of local observable field ids, matching cases 0 to 17
     * in onFieldChange.
     */
    private CarCheckoutBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 5 is bound here as a PaymentMethodLayoutBinding instead of through INCLUDES; if the
        // layout has no billing container view the slot is null and null is passed.
        super(component, view, 18, (TripDetailsBinding) bindings[14], (CarDetailsBinding) bindings[10],
                bindings[5] != null ? PaymentMethodLayoutBinding.bind((View) bindings[5]) : null,
                (ItemViewBinding) bindings[13], (CdrPreview) bindings[3], (View) bindings[25],
                (View) bindings[22], (CarCheckoutVehicleBinding) bindings[9], (View) bindings[21],
                (View) bindings[26], (View) bindings[30], (CarCheckoutGeneralInfoBinding) bindings[8],
                (View) bindings[20], (TextView) bindings[32], (TextView) bindings[4],
                (View) bindings[31], (View) bindings[18], (TextView) bindings[17],
                (ConstraintLayout) bindings[1], (CarCheckoutPaymentInfoBinding) bindings[12], (View) bindings[24],
                (CarCheckoutGeneralInfoBinding) bindings[7], (View) bindings[19],
                (ScrollView) bindings[16], (SpinnerFormBinding) bindings[15],
                (TextView) bindings[27], (View) bindings[28], (View) bindings[29],
                (CarbonEmissionExpandableView) bindings[2], (CarLogicBinding) bindings[11],
                (View) bindings[23], (CompanyNameBinding) bindings[6]);
        // Each of the ten included bindings is registered as contained, so it is tied to this
        // binding as its parent.
        this.setContainedBinding(this.headerBinding);
        this.setContainedBinding(this.summaryBinding);
        this.setContainedBinding(this.paymentBinding);
        // Views mapped for bound expressions have their mapping tags cleared once they are stored
        // in fields.
        this.cdrPreview.setTag(null);
        this.setContainedBinding(this.vehicleInfoBinding);
        this.setContainedBinding(this.dropOffBinding);
        this.descriptionText.setTag(null);
        this.amenitiesDivider.setTag(null);
        this.setContainedBinding(this.totalPriceBinding);
        this.setContainedBinding(this.pickUpBinding);
        this.setContainedBinding(this.carInfoBinding);
        this.carbonEmissionView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setContainedBinding(this.perksBinding);
        this.setContainedBinding(this.telneTiaBinding);
        // Associates this binding with the root view so a later lookup on that view finds it.
        this.setRootTag(view);
        // Replaces the initial all-ones mask with just the full-pass bit and schedules the first
        // bind, also invalidating every contained binding.
        this.invalidateAll();
    }

    /**
     * Passes the owner down to the same ten contained bindings, so LiveData they observe follows
     * the same lifecycle as this binding's own LiveData registrations.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.telneTiaBinding.setLifecycleOwner(lifecycleOwner);
        this.pickUpBinding.setLifecycleOwner(lifecycleOwner);
        this.dropOffBinding.setLifecycleOwner(lifecycleOwner);
        this.vehicleInfoBinding.setLifecycleOwner(lifecycleOwner);
        this.summaryBinding.setLifecycleOwner(lifecycleOwner);
        this.perksBinding.setLifecycleOwner(lifecycleOwner);
        this.totalPriceBinding.setLifecycleOwner(lifecycleOwner);
        this.paymentBinding.setLifecycleOwner(lifecycleOwner);
        this.headerBinding.setLifecycleOwner(lifecycleOwner);
        this.carInfoBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Bit 0x1000000 appears only in the 0x5000000 mask, so a rebind caused by this setter alone
     * just calls telneTiaBinding.setBookingModel.
     */
    @Override
    public void setBookingModel(CarBookingDetails bookingModel) {
        this.bookingModel = bookingModel;
        // The mask is changed under the same lock executeBindings uses to read and clear it, so a
        // bit set during a bind pass is kept for the next one.
        synchronized (this) {
            this.mDirtyFlags |= 0x1000000L;
        }
        // Notifies observers of this binding's own property, then requestRebind schedules
        // executeBindings instead of running it immediately.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * Bit 0x40000 is in the 0x4040000 mask, so this rebinds the vehicle info and both location
     * bindings from the model's getters.
     */
    @Override
    public void setCheckoutModel(CarCheckoutModel checkoutModel) {
        this.checkoutModel = checkoutModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x40000L;
        }
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Bit 0x200000 is in every mask built from the car view model, so swapping it rereads all
     * derived values and re-registers every observed sub-model.
     */
    @Override
    public void setCarViewModel(CarCheckoutViewModel carViewModel) {
        this.carViewModel = carViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x200000L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Bit 0x2000000 only feeds the 0x6000000 mask, which sets the listener on cdrPreview.
     */
    @Override
    public void setFirstClickListener(View.OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x2000000L;
        }
        this.notifyPropertyChanged(23);
        super.requestRebind();
    }

    /**
     * Bit 0x400000 only feeds the 0x4400000 mask, which hands the model to cdrPreview.
     */
    @Override
    public void setCdrViewModel(CdrViewModel cdrViewModel) {
        this.cdrViewModel = cdrViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x400000L;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Bit 0x800000 only feeds the 0x4800000 mask, which sets the click listener on dropOffBinding.
     */
    @Override
    public void setSecondClickListener(View.OnClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x800000L;
        }
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Bit 0x100000 only feeds the 0x4100000 mask, which sets the click listener on pickUpBinding.
     */
    @Override
    public void setThirdClickListener(View.OnClickListener thirdClickListener) {
        this.thirdClickListener = thirdClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x100000L;
        }
        this.notifyPropertyChanged(58);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateRegistration or updateLiveDataRegistration;
     * returning true reports that dirty bits were set, so the base class requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeLifecycleData((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return this.onChangeLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return this.onChangeValidationLogic((TextCollapsingViewModel) object, fieldId);
            case 3:
                return this.onChangeEmissionLogic((TextCollapsingViewModel) object, fieldId);
            case 4:
                return this.onChangePaymentInfo((CarCheckoutPaymentInfoBinding) object, fieldId);
            case 5:
                return this.onChangeTextCollapsing((ItemViewBinding) object, fieldId);
            case 6:
                return this.onChangeDealPerks((CarLogicBinding) object, fieldId);
            case 7:
                return this.onChangeTelneTia((CompanyNameBinding) object, fieldId);
            case 8:
                return this.onChangePickUpInfo((CarCheckoutGeneralInfoBinding) object, fieldId);
            case 9:
                return this.onChangeAdditionalFees((TripDetailsBinding) object, fieldId);
            case 10:
                return this.onChangeCarRentalLogic((CarMembershipViewModel) object, fieldId);
            case 11:
                return this.onChangeFeeLogicVersion((ItineraryItemViewModel) object, fieldId);
            case 12:
                return this.onChangeAdditionalFeeLogic((ItineraryItemViewModel) object, fieldId);
            case 13:
                return this.onChangeCarbonLogic((ItineraryItemViewModel) object, fieldId);
            case 14:
                return this.onChangeCarInfo((CarCheckoutVehicleBinding) object, fieldId);
            case 15:
                return this.onChangeCarAmenities((CarDetailsBinding) object, fieldId);
            case 16:
                return this.onChangeTravelerInfo((SpinnerFormBinding) object, fieldId);
            case 17:
                return this.onChangeDropOffInfo((CarCheckoutGeneralInfoBinding) object, fieldId);
            // Ids above 17 are outside the 18 field ids this binding was built with.
            default:
                return false;
        }
    }

    /**
     * Every step is guarded by a mask that includes 0x4000000, so after invalidateAll every step
     * runs; otherwise only steps whose bits were set since the last pass run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the mask in one locked step means a change arriving mid-pass sets a
        // fresh bit and triggers another pass instead of being cleared.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Variables are copied to locals once, so the whole pass uses one consistent set even if a
        // setter runs meanwhile.
        CarCheckoutModel checkoutModel = this.checkoutModel;
        View.OnClickListener thirdClickListener = this.thirdClickListener;
        CarCheckoutViewModel carViewModel = this.carViewModel;
        CdrViewModel cdrViewModel = this.cdrViewModel;
        View.OnClickListener secondClickListener = this.secondClickListener;
        CarBookingDetails bookingModel = this.bookingModel;
        View.OnClickListener firstClickListener = this.firstClickListener;

        // Checkout model bit plus full-pass bit; the three getters are read only when this is set
        // and the model is non-null, otherwise null is pushed to the child bindings.
        long dirtyFlagsCheckoutModel = dirtyFlags & 0x4040000L;
        CarCheckoutGeneralInfo locationTo = null;
        CarCheckoutVehicleInfo vehicleInfo = null;
        CarCheckoutGeneralInfo locationFrom = null;
        // With a null checkout model all three locals stay null, so the vehicle and location
        // bindings are cleared rather than left with old data.
        if (dirtyFlagsCheckoutModel != 0L && checkoutModel != null) {
            locationTo = checkoutModel.getLocationTo();
            vehicleInfo = checkoutModel.getVehicleInfo();
            locationFrom = checkoutModel.getLocationFrom();
        }
        // Defaults below stand for a missing car view model: null text and models, visibility 0
        // (View.VISIBLE) and an emission value of 0.0.
        long dirtyFlags1 = dirtyFlags & 0x4100000L;
        float carViewModelCarbonValue = 0.0F;
        int carViewModelCarbonEmissionsVisibility = 0;
        Spannable carViewModelTermsText = null;
        CheckoutSummary carViewModelCheckoutSummary = null;
        String carViewModelCarbonUnit = null;
        CarRentalViewModel carViewModelCarModel = null;
        PerkSlots carViewModelPerkSlots = null;
        LiveData textCollapsingExpanded = null;
        TextCollapsingViewModel carViewModelTextCollapsingModel = null;
        CarMembershipViewModel carViewModelMembershipViewModel = null;
        CarMembershipViewModel.MembershipAdapter membershipLoyaltyAdapter = null;
        CarMembershipViewModel.MembershipAdapter membershipFrequentTravelerAdapter = null;
        int membershipSelectedLoyaltyIndex = 0;
        String membershipTravelerName = null;
        LiveData tripDetailExpanded = null;
        int tripDetailVisibility = 0;
        ItineraryItemViewModel carViewModelTripDetailModel = null;
        // Outer guard over every bit the car view model steps depend on: bits 0 to 3, 10 to 13, 21
        // and 26.
        if ((dirtyFlags & 0x4203c0fL) != 0L) {
            // Plain values are read only when the view model itself changed or a full pass runs;
            // changes inside sub-models do not reread them.
            if ((dirtyFlags & 0x4200000L) != 0L && carViewModel != null) {
                carViewModelTermsText = carViewModel.getTermsSpannable();
                carViewModelCheckoutSummary = carViewModel.getPaymentInfo();
                carViewModelCarbonUnit = carViewModel.getEmissionUnit();
                carViewModelCarModel = carViewModel.getAmenities();
                carViewModelPerkSlots = carViewModel.getDealPerks();
                carViewModelCarbonEmissionsVisibility = carViewModel.getEmissionVisibility();
                carViewModelCarbonValue = carViewModel.getEmissionKg();
            }
            // Bits 0 and 2 cover the expanded LiveData and the cancellation policy object that
            // owns it, so a change to either refetches the LiveData.
            if ((dirtyFlags & 0x4200005L) != 0L) {
                TextCollapsingViewModel textCollapsingModel = null;
                if (carViewModel != null) {
                    textCollapsingModel = carViewModel.getCancellationPolicy();
                }
                // Moves local field 2's observer to the current cancellation policy; with null the
                // previous observer is dropped.
                this.updateRegistration(2, textCollapsingModel);
                if (textCollapsingModel != null) {
                    textCollapsingExpanded = textCollapsingModel.getExpanded();
                }
                // Observes the expanded LiveData as field 0, so a new value reaches
                // onChangeLifecycleData and sets bit 0, rerunning this block and
                // setExpandedLiveData.
                this.updateLiveDataRegistration(0, textCollapsingExpanded);
                if (textCollapsingExpanded != null) {
                    Boolean value = (Boolean) textCollapsingExpanded.getValue();
                }
            }
            // Field 3 watches the same cancellation policy object as field 2 but under its own bit
            // 8, which only drives paymentBinding.setLogic.
            if ((dirtyFlags & 0x4200008L) != 0L) {
                if (carViewModel != null) {
                    carViewModelTextCollapsingModel = carViewModel.getCancellationPolicy();
                }
                // Registered separately from field 2 so a whole-object change here reruns setLogic
                // without refetching the LiveData.
                this.updateRegistration(3, carViewModelTextCollapsingModel);
            }
            // Membership data: a change reported on field 10 sets bit 0x400 and reruns only this
            // read and the five carInfoBinding setters.
            if ((dirtyFlags & 0x4200400L) != 0L) {
                if (carViewModel != null) {
                    carViewModelMembershipViewModel = carViewModel.getTravelerInfo();
                }
                // When the traveler info is null, both adapters and the name stay null and the
                // selected index stays 0.
                this.updateRegistration(10, carViewModelMembershipViewModel);
                if (carViewModelMembershipViewModel != null) {
                    membershipLoyaltyAdapter = carViewModelMembershipViewModel.getLoyaltyPlanAdapter();
                    membershipFrequentTravelerAdapter = carViewModelMembershipViewModel.getFrequentTravelerAdapter();
                    membershipSelectedLoyaltyIndex = carViewModelMembershipViewModel.getSelectedLoyaltyIndex();
                    membershipTravelerName = carViewModelMembershipViewModel.getTravelerName();
                }
            }
            // getExtraFees is observed under three field ids (11, 12, 13), each with its own bit,
            // so a change reruns only the step keyed on that id.
            if ((dirtyFlags & 0x4200802L) != 0L) {
                ItineraryItemViewModel tripDetailModel = null;
                if (carViewModel != null) {
                    tripDetailModel = carViewModel.getExtraFees();
                }
                // Field 11 also handles id 67 by setting bit 1, which reruns this block and
                // refetches the expanded LiveData.
                this.updateRegistration(11, tripDetailModel);
                if (tripDetailModel != null) {
                    tripDetailExpanded = tripDetailModel.getExpanded();
                }
                this.updateLiveDataRegistration(1, tripDetailExpanded);
                if (tripDetailExpanded != null) {
                    Boolean value = (Boolean) tripDetailExpanded.getValue();
                }
            }
            // Field 12 feeds only the header's root visibility; with a null fees model the
            // visibility stays 0, so the header is shown.
            if ((dirtyFlags & 0x4201000L) != 0L) {
                ItineraryItemViewModel tripDetailModel = null;
                if (carViewModel != null) {
                    tripDetailModel = carViewModel.getExtraFees();
                }
                this.updateRegistration(12, tripDetailModel);
                if (tripDetailModel != null) {
                    tripDetailVisibility = tripDetailModel.getVisibility();
                }
            }
            // Field 13 feeds only headerBinding.setSessionModel.
            if ((dirtyFlags & 0x4202000L) != 0L) {
                if (carViewModel != null) {
                    carViewModelTripDetailModel = carViewModel.getExtraFees();
                }
                this.updateRegistration(13, carViewModelTripDetailModel);
            }
        }
        // Each pairs one setter bit with the full-pass bit: 0x400000 CDR model, 0x800000 second
        // listener, 0x1000000 booking model, 0x2000000 first listener.
        long dirtyFlags5 = dirtyFlags & 0x4400000L;
        long dirtyFlags2 = dirtyFlags & 0x4800000L;
        long dirtyFlags3 = dirtyFlags & 0x5000000L;
        long dirtyFlags4 = dirtyFlags & 0x6000000L;
        // Writes from here on use values computed above; each guard repeats the mask of the block
        // that computed its value, so no write uses a default unless its source really is missing.
        if ((dirtyFlags & 0x4201000L) != 0L) {
            this.headerBinding.getRoot().setVisibility(tripDetailVisibility);
        }
        if ((dirtyFlags & 0x4200802L) != 0L) {
            this.headerBinding.setLiveData(tripDetailExpanded);
        }
        if ((dirtyFlags & 0x4202000L) != 0L) {
            this.headerBinding.setSessionModel(carViewModelTripDetailModel);
        }
        // Direct views and most child bindings take their plain view-model values together, keyed
        // only on the view model bit and the full-pass bit.
        if ((dirtyFlags & 0x4200000L) != 0L) {
            this.summaryBinding.setViewModel(carViewModelCarModel);
            TextViewBindingAdapter.setText(this.descriptionText, carViewModelTermsText);
            this.totalPriceBinding.setCarModel(carViewModelCheckoutSummary);
            this.carbonEmissionView.setVisibility(carViewModelCarbonEmissionsVisibility);
            this.carbonEmissionView.setEmissionUnit(carViewModelCarbonUnit);
            this.carbonEmissionView.setEmissionValue(carViewModelCarbonValue);
            this.perksBinding.setLogic(carViewModelPerkSlots);
        }
        // The payment binding gets both the LiveData (bits 0 and 2) and the policy object (bit 3)
        // under separate guards.
        if ((dirtyFlags & 0x4200005L) != 0L) {
            this.paymentBinding.setExpandedLiveData(textCollapsingExpanded);
        }
        if ((dirtyFlags & 0x4200008L) != 0L) {
            this.paymentBinding.setLogic(carViewModelTextCollapsingModel);
        }
        // The CDR preview takes its model and its listener under separate guards, so changing the
        // listener does not rebind the model.
        if (dirtyFlags5 != 0L) {
            this.cdrPreview.setCdrViewModel(cdrViewModel);
        }
        if (dirtyFlags4 != 0L) {
            this.cdrPreview.setListener(firstClickListener);
        }
        // Vehicle, drop-off and pick-up info are always pushed together because they come from one
        // model read.
        if (dirtyFlagsCheckoutModel != 0L) {
            this.vehicleInfoBinding.setVehicleInfo(vehicleInfo);
            this.dropOffBinding.setGeneralInfo(locationTo);
            this.pickUpBinding.setGeneralInfo(locationFrom);
        }
        if (dirtyFlags2 != 0L) {
            this.dropOffBinding.setClickListener(secondClickListener);
        }
        if (dirtyFlags1 != 0L) {
            this.pickUpBinding.setClickListener(thirdClickListener);
        }
        // All five values come from one membership read, so they are written as a group under the
        // same mask.
        if ((dirtyFlags & 0x4200400L) != 0L) {
            this.carInfoBinding.setFirstAdapter(membershipLoyaltyAdapter);
            this.carInfoBinding.setSelectedIndex(membershipSelectedLoyaltyIndex);
            this.carInfoBinding.setSecondAdapter(membershipFrequentTravelerAdapter);
            this.carInfoBinding.setLabel(membershipTravelerName);
            this.carInfoBinding.setCarState(carViewModelMembershipViewModel);
        }
        // telneTiaBinding gets the booking model only; its other data comes from its own
        // variables.
        if (dirtyFlags3 != 0L) {
            this.telneTiaBinding.setBookingModel(bookingModel);
        }
        // Each contained binding runs its own pending bindings now, after this pass has set its
        // variables, so its views show the new values in the same frame.
        ViewDataBinding.executeBindingsOn(this.telneTiaBinding);
        ViewDataBinding.executeBindingsOn(this.pickUpBinding);
        ViewDataBinding.executeBindingsOn(this.dropOffBinding);
        ViewDataBinding.executeBindingsOn(this.vehicleInfoBinding);
        ViewDataBinding.executeBindingsOn(this.summaryBinding);
        ViewDataBinding.executeBindingsOn(this.perksBinding);
        ViewDataBinding.executeBindingsOn(this.totalPriceBinding);
        ViewDataBinding.executeBindingsOn(this.paymentBinding);
        ViewDataBinding.executeBindingsOn(this.headerBinding);
        ViewDataBinding.executeBindingsOn(this.carInfoBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    /**
     * Checks this binding's own mask first, then each contained binding in turn, and stops at the
     * first one with work pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.telneTiaBinding.hasPendingBindings()) {
            return true;
        }
        if (this.pickUpBinding.hasPendingBindings()) {
            return true;
        }
        if (this.dropOffBinding.hasPendingBindings()) {
            return true;
        }
        if (this.vehicleInfoBinding.hasPendingBindings()) {
            return true;
        }
        if (this.summaryBinding.hasPendingBindings()) {
            return true;
        }
        if (this.perksBinding.hasPendingBindings()) {
            return true;
        }
        if (this.totalPriceBinding.hasPendingBindings()) {
            return true;
        }
        if (this.paymentBinding.hasPendingBindings()) {
            return true;
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.carInfoBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any earlier bits are replaced by 0x4000000, which is in
            // every mask, so the next pass reruns all steps anyway.
            this.mDirtyFlags = 0x4000000L;
        }
        // Contained bindings are invalidated too, so their next executeBindingsOn rebinds
        // everything they show.
        this.telneTiaBinding.invalidateAll();
        this.pickUpBinding.invalidateAll();
        this.dropOffBinding.invalidateAll();
        this.vehicleInfoBinding.invalidateAll();
        this.summaryBinding.invalidateAll();
        this.perksBinding.invalidateAll();
        this.totalPriceBinding.invalidateAll();
        this.paymentBinding.invalidateAll();
        this.headerBinding.invalidateAll();
        this.carInfoBinding.invalidateAll();
        // Schedules the pass; nothing is bound synchronously here.
        this.requestRebind();
    }

    /**
     * Local field 0 is the expanded LiveData; id 0 is the only change it reports, mapped to bit 0.
     */
    private boolean onChangeLifecycleData(androidx.lifecycle.MutableLiveData values, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Local field 1 is the extra-fees expanded LiveData; a value change sets bit 1.
     */
    private boolean onChangeLiveData(androidx.lifecycle.MutableLiveData values, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Id 0 means the whole cancellation policy changed and sets bit 2, refetching the LiveData; id
     * 67 sets bit 0 instead, so only setExpandedLiveData reruns.
     */
    private boolean onChangeValidationLogic(TextCollapsingViewModel model, int value) {
        switch (value) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            case 67:
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 3 reacts only to whole-object changes, setting bit 8 for setLogic.
     */
    private boolean onChangeEmissionLogic(TextCollapsingViewModel model, int value) {
        switch (value) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles field id 0 only, setting the bit at the position of local field 4 (0x10); the
     * handlers for fields 5 to 9 and 14 to 17 follow the same pattern.
     */
    private boolean onChangePaymentInfo(CarCheckoutPaymentInfoBinding carCheckoutPaymentInfoBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeTextCollapsing(ItemViewBinding itemViewBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeDealPerks(CarLogicBinding carLogicBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeTelneTia(CompanyNameBinding companyNameBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangePickUpInfo(CarCheckoutGeneralInfoBinding carCheckoutGeneralInfoBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeAdditionalFees(TripDetailsBinding tripDetailsBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * A whole-object change on the membership model sets bit 0x400, rerunning the membership read
     * and carInfoBinding writes.
     */
    private boolean onChangeCarRentalLogic(CarMembershipViewModel model, int value) {
        switch (value) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Id 0 sets bit 0x800 to refetch the extra-fees LiveData; id 67 sets bit 1, which reruns the
     * same block through its other bit.
     */
    private boolean onChangeFeeLogicVersion(ItineraryItemViewModel model, int value) {
        switch (value) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800L;
                }
                return true;
            case 67:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 12 changes set bit 0x1000, which reruns only the header visibility read and write.
     */
    private boolean onChangeAdditionalFeeLogic(ItineraryItemViewModel model, int value) {
        switch (value) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 13 changes set bit 0x2000, which reruns only headerBinding.setSessionModel.
     */
    private boolean onChangeCarbonLogic(ItineraryItemViewModel model, int value) {
        switch (value) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeCarInfo(CarCheckoutVehicleBinding carCheckoutVehicleBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeCarAmenities(CarDetailsBinding carDetailsBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000L;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeTravelerInfo(SpinnerFormBinding spinnerFormBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000L;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Field 17 changes set bit 0x20000, the highest field bit; bits from 0x40000 up belong to the
     * setters.
     */
    private boolean onChangeDropOffInfo(CarCheckoutGeneralInfoBinding carCheckoutGeneralInfoBinding, int n) {
        switch (n) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000L;
                }
                return true;
            default:
                return false;
        }
    }
}
