/*
 * Binds a flight booking confirmation screen from an AirConfirmationView. It fills text resources
 * for several labels, a formatted confirmation number, an icon, a title text appearance and a
 * not-assigned notice whose visibility is the inverse of a divider's. Several sections, such as
 * suggestions, price details, the itinerary list and the chat menu, are wrapped in their own
 * bindings only when the layout holds their views. A common toolbar include is bound as a child.
 * Setting the view model or invalidating marks bits in mDirtyFlags; executeBindings then reads
 * every value from the model in one pass, applies it, and runs the toolbar's bindings.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galletix.cwttogo.R;
import com.utils.customviews.ViewBindingAdapters;

import flight.dorrovik.ui.AirConfirmationView;

public class FlightBookingConfirmationBinding extends FlightSearchBinding {

    /**
     * 28 binding slots; slot 20 under the root is the common_toolbar include.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Views with ids but no binding expressions, which mapBindings stores in the listed slots;
     * several of them are wrapped as include bindings in the constructor.
     */
    private static final SparseIntArray viewsWithIds;
    private final ConstraintLayout rootLayout;
    private final AppBarBinding toolbarBinding;
    private final LinearLayout confirmationContainer;
    private final RelativeLayoutBinding relativeLayoutBinding;
    private final ConstraintLayout flightsContainer;
    private final ConstraintLayout notAssignedLayout;
    private final TextView noSeatAssignedText;
    private final View dividerView;
    private final ImageView iconImage;
    private final TextView topTitleText;
    private final TextView subtitleText;
    /**
     * Bit 1 means flightViewModel was set and bit 2 a full invalidation; the value starts with
     * every bit set until invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(28);
        includes.setIncludes(0,
                new String[]{"common_toolbar"},
                new int[]{20},
                new int[]{R.layout.common_toolbar});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.flight_booking_confirmation_hotelSuggestionContainer, 13);
        viewsWithIds.put(R.id.confirmation_book_car_suggestion, 14);
        viewsWithIds.put(R.id.first_divider, 15);
        viewsWithIds.put(R.id.flight_itinerary_list, 16);
        viewsWithIds.put(R.id.flight_booking_confirmation_flight_price_container, 17);
        viewsWithIds.put(R.id.conf_chat_menu_button, 19);
        viewsWithIds.put(R.id.scroll_confirmation, 21);
        viewsWithIds.put(R.id.feedback_container, 22);
        viewsWithIds.put(R.id.not_assigned_ic, 23);
        viewsWithIds.put(R.id.CompleteItineraryTextViewId, 24);
        viewsWithIds.put(R.id.confirmation_hide_show_btn1, 25);
        viewsWithIds.put(R.id.flight_booking_confirmation_flights_container, 26);
        viewsWithIds.put(R.id.txv_back_to_home, 27);
    }

    public FlightBookingConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, includes, viewsWithIds));
    }

    private FlightBookingConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots for optional sections may hold null, so each is wrapped with its bind method only
        // when a view exists there, and otherwise passed as null.
        super(bindingComponent, root, 0, (TextView) bindings[24], bindings[19] != null ? ChatMenuBinding.bind((View) bindings[19]) : null, bindings[14] != null ? CarBookItemBinding.bind((View) bindings[14]) : null, (TextView) bindings[25], (TextView) bindings[9], (FrameLayout) bindings[22], bindings[15] != null ? RelativeLayoutBinding.bind((View) bindings[15]) : null, (LinearLayout) bindings[11], bindings[17] != null ? PriceDetailsBinding.bind((View) bindings[17]) : null, (LinearLayout) bindings[26], bindings[13] != null ? HotelSuggestionBinding.bind((View) bindings[13]) : null, (TextView) bindings[8], bindings[16] != null ? CarSummaryBinding.bind((View) bindings[16]) : null, (LinearLayout) bindings[10], (ImageView) bindings[23], (NestedScrollView) bindings[21], (ImageView) bindings[27]);

        // Clears the layout tags that mapBindings used to find these views.
        this.headerText.setTag(null);
        this.detailsLayout.setTag(null);
        this.nameTravelerText.setTag(null);
        this.actionsLayout.setTag(null);
        this.topTitleText = (TextView) bindings[6];
        this.topTitleText.setTag(null);
        this.subtitleText = (TextView) bindings[7];
        this.subtitleText.setTag(null);
        this.notAssignedLayout = (ConstraintLayout) bindings[2];
        this.notAssignedLayout.setTag(null);
        this.noSeatAssignedText = (TextView) bindings[3];
        this.noSeatAssignedText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbarBinding = (AppBarBinding) bindings[20];
        // Registers the toolbar include as a child binding of this one.
        setContainedBinding(this.toolbarBinding);
        this.confirmationContainer = (LinearLayout) bindings[1];
        this.confirmationContainer.setTag(null);
        // Stays null when slot 18 holds no view.
        this.relativeLayoutBinding = bindings[18] != null ? RelativeLayoutBinding.bind((View) bindings[18]) : null;
        this.flightsContainer = (ConstraintLayout) bindings[12];
        this.flightsContainer.setTag(null);
        this.dividerView = (View) bindings[4];
        this.dividerView.setTag(null);
        this.iconImage = (ImageView) bindings[5];
        this.iconImage.setTag(null);
        setRootTag(root);
        // Sets bit 2, so the first executeBindings writes every value: the model's values, or the
        // defaults if no model is set yet.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner, so the toolbar include uses the same lifecycle as this screen.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        AirConfirmationView flightViewModel = this.flightViewModel;
        int iconRes = 0;
        String travelerName = null;
        int titleAppearance = 0;
        int headerTextRes = 0;
        boolean notAssigned = false;
        int travelerNameFormatRes = 0;
        int subtitleRes = 0;
        int notAssignedTextRes = 0;
        int topTitleRes = 0;

        // Mask 3 covers both bits: a new view model and a full invalidation lead to the same full
        // update.
        long flightViewModel2Mask = dirtyFlags & 3;

        // With a null view model the defaults stay in place: resource ids of 0, a null
        // confirmation number and notAssigned false.
        if (flightViewModel2Mask != 0 && flightViewModel != null) {
            iconRes = flightViewModel.getIconTitle();
            travelerName = flightViewModel.getConfirmationNumber();
            titleAppearance = flightViewModel.getTopTitleAppearance();
            headerTextRes = flightViewModel.getButtonTxt();
            notAssigned = flightViewModel.getShowNotAssigned();
            travelerNameFormatRes = flightViewModel.getNumConfirmationTxt();
            subtitleRes = flightViewModel.getSubtitleTxtResource();
            notAssignedTextRes = flightViewModel.getNoSeatAssigned();
            topTitleRes = flightViewModel.getTopTitleTxtResource();
        }

        if (flightViewModel2Mask != 0) {
            ViewBindingAdapters.setTextResource(this.headerText, headerTextRes);
            // nameTravelerText shows the value from getConfirmationNumber, formatted with the
            // resource from getNumConfirmationTxt.
            ViewBindingAdapters.setFormattedText(this.nameTravelerText, travelerNameFormatRes, travelerName);
            // These three calls keep the not-assigned layout and its text opposite to the divider:
            // notAssigned true shows the first two and hides the divider, and false does the
            // reverse.
            ViewBindingAdapters.setVisibleOrGone(this.notAssignedLayout, notAssigned);
            this.noSeatAssignedText.setText(notAssignedTextRes);
            ViewBindingAdapters.setVisibleOrGone(this.noSeatAssignedText, notAssigned);
            ViewBindingAdapters.setVisibleOrGone(this.dividerView, !notAssigned);
            ViewBindingAdapters.setImageResource(this.iconImage, iconRes);
            this.topTitleText.setText(topTitleRes);
            ViewBindingAdapters.setTextResource(this.subtitleText, subtitleRes);
            // TextView.setTextAppearance(int) exists only from API 23, so older devices keep the
            // appearance set in the layout.
            if (getBuildSdkInt() >= 23) {
                this.topTitleText.setTextAppearance(titleAppearance);
            }
        }

        // Runs the toolbar's pending bindings on every pass, even when none of this binding's bits
        // were set.
        executeBindingsOn(this.toolbarBinding);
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
        // Pending changes in the toolbar include also count as pending here.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with bit 2 alone; the toolbar is invalidated too, so it refreshes
            // in the same pass.
            this.mDirtyFlags = 2L;
        }
        this.toolbarBinding.invalidateAll();
        // rebind any inline variables
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so nothing is observed and no field change ever needs handling.
        return false;
    }

    @Override
    public void setFlightViewModel(AirConfirmationView flightViewModel) {
        // The model is not observed, so a change inside the same object shows only after this
        // setter or invalidateAll runs again.
        this.flightViewModel = flightViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }
}
