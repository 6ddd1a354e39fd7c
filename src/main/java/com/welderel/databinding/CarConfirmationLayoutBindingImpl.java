/*
 * Binds the car booking confirmation screen to five variables (model, carOption, carLogic and two
 * click listeners), six included sub-bindings and views found by tag or by id. Each setter stores
 * its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits, recomputes only the groups whose masks they hit, pushes the values into views
 * and sub-bindings, and then runs the sub-bindings. Four ClickListenerCallback objects send clicks
 * back through onViewClicked, which reads carLogic at click time. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each walk all six sub-bindings as well as this one.
 */
package com.welderel.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.galletix.cwttogo.R;
import com.welderel.car.logic.CarCheckoutViewModel;
import com.welderel.car.logic.CarConfirmationViewModel;
import com.welderel.car.logic.CarRentalViewModel;
import com.welderel.car.logic.CheckoutSummary;
import com.welderel.car.logic.PerkSlots;
import com.welderel.car.model.CarCheckoutGeneralInfo;
import com.welderel.car.model.CarCheckoutVehicleInfo;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.model.CarBookingDetails;
import com.welderel.ui.CarbonEmissionExpandableView;

/**
 * Also acts as the ClickHandler for the four listeners built in the constructor, so every click on
 * those views comes back to onViewClicked with the listener's numeric id.
 */
@SuppressWarnings("unchecked")
public class CarConfirmationLayoutBindingImpl extends CarConfirmationLayoutBinding  implements ClickListenerCallback.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 30 is the size of the bindings array that mapBindings fills. The six layouts
        // included under view slot 9 land in slots 16 to 21 in the order listed, so location info
        // fills both 16 and 17, and both are cast to CarCheckoutGeneralInfoBinding in the private
        // constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(9, new String[] {"car_checkout_location_info", "car_checkout_location_info", "car_checkout_car_info", "car_amenities_info", "car_rental_deal_perks_container", "car_checkout_payment_info"},
            new int[] {16, 17, 18, 19, 20, 21},
            new int[] {R.layout.car_checkout_location_info, R.layout.car_checkout_location_info, R.layout.car_checkout_car_info,
                    R.layout.car_amenities_info, R.layout.car_rental_deal_perks_container, R.layout.car_checkout_payment_info});
        // Views with no binding tag are found by resource id instead, each into a fixed slot of
        // the same array: 15 and 22 to 29.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itinerary_list, 15);
        sViewsWithIds.put(R.id.car_checkout_scroll_view, 22);
        sViewsWithIds.put(R.id.car_checkout_main_container, 23);
        sViewsWithIds.put(R.id.confirmation_image_view, 24);
        sViewsWithIds.put(R.id.thanks_for_booking_textview, 25);
        sViewsWithIds.put(R.id.first_car_divider, 26);
        sViewsWithIds.put(R.id.second_car_divider, 27);
        sViewsWithIds.put(R.id.collapse_divider, 28);
        sViewsWithIds.put(R.id.traveler_info_title, 29);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout6;
    /**
     * The divider and emissionView are kept in this subclass, beside the root; executeBindings
     * drives the divider from model and the emission view from carOption.
     */
    @NonNull
    private final View divider;
    @NonNull
    private final CarbonEmissionExpandableView emissionView;
    // listeners
    private final View.OnClickListener clickListener3;
    /**
     * Each listener carries a fixed id from 1 to 4 that onViewClicked switches on; they are
     * created once and handed to their views only in the 0x800 branch of executeBindings.
     */
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener2;

    /**
     * mapBindings walks the inflated root once and returns the 30-slot array, filled by tag,
     * through sViewsWithIds and through sIncludes; the private constructor then casts each slot.
     */
    public CarConfirmationLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 passed to super is the count of observable slots, one for each case in onFieldChange.
     * Slot 15 is wrapped by CarSummaryBinding.bind only when that view was found; otherwise the
     * base receives null.
     */
    private CarConfirmationLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6,
            (CarDetailsBinding) bindings[19],
            (LinearLayout) bindings[9],
            (CarCheckoutVehicleBinding) bindings[18],
            (CarCheckoutGeneralInfoBinding) bindings[17],
            (ConstraintLayout) bindings[23],
            (CarCheckoutPaymentInfoBinding) bindings[21],
            (CarCheckoutGeneralInfoBinding) bindings[16],
            (ScrollView) bindings[22],
            (View) bindings[28],
            (Button) bindings[5],
            (TextView) bindings[14],
            (TextView) bindings[8],
            (ImageView) bindings[24],
            (Button) bindings[4],
            (TextView) bindings[1],
            (View) bindings[26],
            bindings[15] != null ? CarSummaryBinding.bind((View) bindings[15]) : null,
            (LinearLayout) bindings[6],
            (TextView) bindings[2],
            (CarLogicBinding) bindings[20],
            (View) bindings[7],
            (View) bindings[27],
            (TextView) bindings[25],
            (LinearLayout) bindings[10],
            (TextView) bindings[29],
            (TextView) bindings[11],
            (TextView) bindings[3]
        );
        // Each included binding is registered as contained in this one, and the setTag(null) calls
        // clear the binding tags that mapBindings used to locate the views.
        setContainedBinding(this.emailSlotSummary);
        this.emailSlotContainer.setTag(null);
        setContainedBinding(this.fifthCarOptionCar);
        setContainedBinding(this.fifthCarOptionDates);
        setContainedBinding(this.fifthCarOptionTypes);
        setContainedBinding(this.fifthCarRentalDates);
        this.fifthCarRentalHeaderConfirmButton.setTag(null);
        this.titleText.setTag(null);
        this.fifthCarRentalHeaderTitleSub.setTag(null);
        this.fifthCarRentalHeaverConfirmButton2.setTag(null);
        this.fifthCarRentalHeaverDescription.setTag(null);
        this.fifthCarRentalInfo.setTag(null);
        this.fifthCarRentalTotal.setTag(null);
        // Slots 0, 12 and 13 are not passed to the base, so they are cast and kept in this class's
        // own final fields.
        this.rootLayout6 = (ConstraintLayout) bindings[0];
        this.rootLayout6.setTag(null);
        this.divider = (View) bindings[12];
        this.divider.setTag(null);
        this.emissionView = (CarbonEmissionExpandableView) bindings[13];
        this.emissionView.setTag(null);
        setContainedBinding(this.ratesRestrictions);
        this.topEmptySpace.setTag(null);
        this.detailsLayout.setTag(null);
        this.topTitleSub.setTag(null);
        this.topTitleSub2.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener3 = new ClickListenerCallback(this, 3);
        this.clickListener1 = new ClickListenerCallback(this, 1);
        this.clickListener4 = new ClickListenerCallback(this, 4);
        this.clickListener2 = new ClickListenerCallback(this, 2);
        // Replaces the all-ones initial flags with 0x800, so the first pass computes every group.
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
                // The flags are assigned rather than ORed. Every mask in executeBindings contains
                // 0x800, so this one bit makes any narrower pending bits redundant.
                mDirtyFlags = 0x800L;
        }
        // The included bindings are invalidated before requestRebind so that the scheduled pass
        // rebinds them fully too, since it ends with executeBindingsOn for each of them.
        this.fifthCarRentalDates.invalidateAll();
        this.fifthCarOptionDates.invalidateAll();
        this.fifthCarOptionCar.invalidateAll();
        this.emailSlotSummary.invalidateAll();
        this.ratesRestrictions.invalidateAll();
        this.fifthCarOptionTypes.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked under the lock first, then each included binding in
        // turn. The first one with work returns true; false needs all seven to be clean.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fifthCarRentalDates.hasPendingBindings()) {
            return true;
        }
        if (fifthCarOptionDates.hasPendingBindings()) {
            return true;
        }
        if (fifthCarOptionCar.hasPendingBindings()) {
            return true;
        }
        if (emailSlotSummary.hasPendingBindings()) {
            return true;
        }
        if (ratesRestrictions.hasPendingBindings()) {
            return true;
        }
        if (fifthCarOptionTypes.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setFirstClickListener(@Nullable View.OnClickListener FirstClickListener) {
        // The value goes into the secondClickListener field under bit 0x100, and through the 0x900
        // mask it reaches fifthCarOptionDates.
        this.secondClickListener = FirstClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setCarOption(@Nullable CarCheckoutViewModel CarOption) {
        // Example: bit 0x80 makes carOptionDirtyFlags = 0x80 & 0x880 non-zero while the model,
        // carLogic and listener masks stay zero, so only the emission view, emailSlotSummary and
        // ratesRestrictions are updated.
        this.carOption = CarOption;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setSecondClickListener(@Nullable View.OnClickListener SecondClickListener) {
        // The value goes into the firstClickListener field under bit 0x40, and through the 0x840
        // mask it reaches fifthCarRentalDates.
        this.firstClickListener = SecondClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable CarBookingDetails Model) {
        // Bit 0x200 falls only in the 0xa00 mask, so only the description, the visibility trio and
        // topTitleSub are recomputed.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCarLogic(@Nullable CarConfirmationViewModel CarLogic) {
        // Bit 0x400 feeds the 0xc00 mask for the sub-bindings and text views. Clicks read this
        // field directly, so they use the new value even before the rebind runs.
        this.carLogic = CarLogic;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slots 0 to 5 belong to the six included bindings. Each handler reacts only to
        // field id 0 and sets one bit from 0x1 to 0x20. These bits are in none of the masks in
        // executeBindings, so they only make a pass pending, and that pass still runs the included
        // bindings at its end.
        switch (localFieldId) {
            case 0 :
                return onPaymentChanged((CarCheckoutPaymentInfoBinding) object, fieldId);
            case 1 :
                return onDealPerksChanged((CarLogicBinding) object, fieldId);
            case 2 :
                return onPickupLocationChanged((CarCheckoutGeneralInfoBinding) object, fieldId);
            case 3 :
                return onCarInfoChanged((CarCheckoutVehicleBinding) object, fieldId);
            case 4 :
                return onAmenitiesChanged((CarDetailsBinding) object, fieldId);
            case 5 :
                return onLocationChanged((CarCheckoutGeneralInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onPaymentChanged(CarCheckoutPaymentInfoBinding Payment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onDealPerksChanged(CarLogicBinding DealPerks, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onPickupLocationChanged(CarCheckoutGeneralInfoBinding PickupLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCarInfoChanged(CarCheckoutVehicleBinding CarInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onAmenitiesChanged(CarDetailsBinding Amenities, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same shape as the handlers above: any field id other than 0 returns false and leaves the
     * flags untouched.
     */
    private boolean onLocationChanged(CarCheckoutGeneralInfoBinding Location, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The base takes the owner first, and then every included binding is given the same owner,
        // so the parent and children always share one.
        super.setLifecycleOwner(lifecycleOwner);
        this.fifthCarRentalDates.setLifecycleOwner(lifecycleOwner);
        this.fifthCarOptionDates.setLifecycleOwner(lifecycleOwner);
        this.fifthCarOptionCar.setLifecycleOwner(lifecycleOwner);
        this.emailSlotSummary.setLifecycleOwner(lifecycleOwner);
        this.ratesRestrictions.setLifecycleOwner(lifecycleOwner);
        this.fifthCarOptionTypes.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void onViewClicked(int __methodRef, View __view) {
        // carLogic is read at click time, and with none set the click is ignored. Ids 3 and 4 both
        // call toggleDetails with the header subtitle, emailSlotContainer and the scroll view.
        switch(__methodRef) {
            case 3: {
                CarConfirmationViewModel LogicReference = this.carLogic;
                if (LogicReference != null) {
                    LogicReference.toggleDetails(fifthCarRentalHeaderTitleSub, emailSlotContainer, scrollView);
                }
                break;
            }
            case 1: {
                CarConfirmationViewModel LogicReference = this.carLogic;
                if (LogicReference != null) {
                    LogicReference.onSecondaryAction();
                }
                break;
            }
            case 4: {
                CarConfirmationViewModel LogicReference = this.carLogic;
                if (LogicReference != null) {
                    LogicReference.toggleDetails(fifthCarRentalHeaderTitleSub, emailSlotContainer, scrollView);
                }
                break;
            }
            case 2: {
                CarConfirmationViewModel LogicReference = this.carLogic;
                if (LogicReference != null) {
                    LogicReference.notifyDetailsSelected();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A setter that runs during the pass then
        // sets fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals start at null or 0 and are filled only when their group's mask is hit and the
        // source is non-null, so a null source pushes null text and 0 into the views.
        int modelVisibility = 0;
        View.OnClickListener clickListener = this.firstClickListener;
        String carOptionEmissionUnit = null;
        String modelDisplayName = null;
        PerkSlots fifthCarRentalInfoDealPerks = null;
        Spannable carLogicDisclaimerSpannable = null;
        View.OnClickListener secondClickListener = this.secondClickListener;
        String modelEmailSentMessage = null;
        CarCheckoutGeneralInfo carLogicPickupInfo = null;
        CarCheckoutViewModel carOption = this.carOption;
        String carLogicLocatorText = null;
        float carOptionEmissionKg = 0;
        CarRentalViewModel fifthCarOptionCarAmenities = null;
        CarCheckoutGeneralInfo carLogicReturnInfo = null;
        CarConfirmationViewModel carLogic = this.carLogic;
        String carLogicVendorText = null;
        CarCheckoutVehicleInfo carLogicVehicleInfo = null;
        int carOptionEmissionVisibility = 0;
        CheckoutSummary carLogicVehicleHelper = null;
        CarBookingDetails model = this.model;

        // Each mask is one variable's bit plus 0x800: carOption 0x80, the firstClickListener field
        // 0x40, the secondClickListener field 0x100, model 0x200 and carLogic 0x400. Example:
        // after setModel alone, dirtyFlags is 0x200, and of the five only modelDirtyFlags is
        // non-zero.
        long carOptionDirtyFlags = dirtyFlags & 0x880L;
        long clickListenerDirtyFlags = dirtyFlags & 0x840;
        long secondClickListenerDirtyFlags = dirtyFlags & 0x900L;
        long modelDirtyFlags = dirtyFlags & 0xa00;
        long carLogicDirtyFlags = dirtyFlags & 0xc00;
        {
                if (carOptionDirtyFlags != 0) {

                        if (carOption != null) {
                            carOptionEmissionUnit = carOption.getEmissionUnit();
                            fifthCarOptionCarAmenities = carOption.getAmenities();
                            fifthCarRentalInfoDealPerks = carOption.getDealPerks();
                            carOptionEmissionVisibility = carOption.getEmissionVisibility();
                            carOptionEmissionKg = carOption.getEmissionKg();
                        }
                    }
                if (modelDirtyFlags != 0) {

                        if (model != null) {
                            modelVisibility = model.getVisibility();
                            modelDisplayName = model.getDisplayName();
                            // The description view is passed in here, and the result is written
                            // back into that same view further down.
                            modelEmailSentMessage = model.emailSentMessage(fifthCarRentalHeaverDescription);
                        }
                    }
                if (carLogicDirtyFlags != 0) {

                        if (carLogic != null) {
                            carLogicVehicleHelper = carLogic.getVehicleHelper();
                            carLogicPickupInfo = carLogic.getPickupInfo();
                            carLogicReturnInfo = carLogic.getReturnInfo();
                            carLogicLocatorText = carLogic.getLocatorText();
                            carLogicVehicleInfo = carLogic.getVehicleInfo();
                            carLogicVendorText = carLogic.getVendorText();
                            carLogicDisclaimerSpannable = carLogic.getDisclaimerSpannable();
                        }
                    }
        }
        // With carOption null, the visibility stays 0 (View.VISIBLE) and the value stays 0, so the
        // emission view is shown with 0 and a null unit.
        if (carOptionDirtyFlags != 0) {
            this.emailSlotSummary.setViewModel(fifthCarOptionCarAmenities);
            this.emissionView.setVisibility(carOptionEmissionVisibility);
            this.emissionView.setEmissionUnit(carOptionEmissionUnit);
            this.emissionView.setEmissionValue(carOptionEmissionKg);
            this.ratesRestrictions.setLogic(fifthCarRentalInfoDealPerks);
        }
        if (carLogicDirtyFlags != 0) {
            this.fifthCarOptionCar.setVehicleInfo(carLogicVehicleInfo);
            this.fifthCarOptionDates.setGeneralInfo(carLogicReturnInfo);
            this.fifthCarOptionTypes.setCarModel(carLogicVehicleHelper);
            this.fifthCarRentalDates.setGeneralInfo(carLogicPickupInfo);
            TextViewBindingAdapter.setText(this.titleText, carLogicDisclaimerSpannable);
            TextViewBindingAdapter.setText(this.fifthCarRentalTotal, carLogicLocatorText);
            TextViewBindingAdapter.setText(this.topTitleSub2, carLogicVendorText);
        }
        if (secondClickListenerDirtyFlags != 0) {
            this.fifthCarOptionDates.setClickListener(secondClickListener);
        }
        if (clickListenerDirtyFlags != 0) {
            this.fifthCarRentalDates.setClickListener(clickListener);
        }
        // Runs only on a full rebind. Each view is passed together with the callback whose id
        // onViewClicked handles, and listener 4 goes with the header subtitle, the same view that
        // toggleDetails receives.
        if ((dirtyFlags & 0x800) != 0) {
            com.appdynamics.eumagent.runtime.c.B(this.fifthCarRentalHeaderConfirmButton, this.clickListener2);
            com.appdynamics.eumagent.runtime.c.B(this.fifthCarRentalHeaderTitleSub, this.clickListener4);
            com.appdynamics.eumagent.runtime.c.B(this.fifthCarRentalHeaverConfirmButton2, this.clickListener1);
            com.appdynamics.eumagent.runtime.c.B(this.topEmptySpace, this.clickListener3);
        }
        // One visibility value from model drives the description, the divider and the details
        // layout together; with no model it is 0, which is View.VISIBLE.
        if (modelDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.fifthCarRentalHeaverDescription, modelEmailSentMessage);
            this.fifthCarRentalHeaverDescription.setVisibility(modelVisibility);
            this.divider.setVisibility(modelVisibility);
            this.detailsLayout.setVisibility(modelVisibility);
            TextViewBindingAdapter.setText(this.topTitleSub, modelDisplayName);
        }
        // The included bindings run last, after their variables were set above, so they see this
        // pass's values; they run even when none of this binding's bits were set.
        executeBindingsOn(this.fifthCarRentalDates);
        executeBindingsOn(this.fifthCarOptionDates);
        executeBindingsOn(this.fifthCarOptionCar);
        executeBindingsOn(this.emailSlotSummary);
        executeBindingsOn(this.ratesRestrictions);
        executeBindingsOn(this.fifthCarOptionTypes);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L - 0x20L: included bindings
        0x40L: firstClickListener
        0x80L: carOption
        0x100L: secondClickListener
        0x200L: model
        0x400L: carLogic
        0x800L: rebind all
    flag mapping end*/
}
