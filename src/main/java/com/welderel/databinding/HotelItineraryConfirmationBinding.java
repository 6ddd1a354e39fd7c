/*
 * Holds a hotel booking confirmation screen's views: a scroll view, locator rows, cancellation
 * policy texts and many included row layouts, each wrapped in its own child binding, plus an
 * included toolbar binding. No view gets a value from data here. setHotel only stores the
 * HotelConfirmationView, and executeBindings clears the dirty flags and runs the toolbar's
 * bindings. The toolbar is a contained binding: this binding forwards its pending state,
 * invalidation and lifecycle owner to it, so the toolbar refreshes together with the screen.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.galletix.cwttogo.R;

import hotel.ui.HotelConfirmationView;

public class HotelItineraryConfirmationBinding extends HotelDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootRelativeLayout;
    private final LinearLayout linearContainer;
    private final ConstraintLayout constraintRoot;
    private long mDirtyFlags = -1L;

    static {
        // Sized 31 to match the bindings array. The common_toolbar layout included in the root
        // (index 0) is placed as a binding in slot 21.
        sIncludes = new ViewDataBinding.IncludedLayouts(31);
        sIncludes.setIncludes(0, new String[]{"common_toolbar"}, new int[]{21}, new int[]{R.layout.common_toolbar});
        // Slot 21 is absent because the toolbar comes from the include, and slots 0 to 2 are found
        // by tag and read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirmation_book_car_suggestion, 3);
        sViewsWithIds.put(R.id.first_divider, 4);
        sViewsWithIds.put(R.id.hotel_itinerary_list, 5);
        sViewsWithIds.put(R.id.second_divider, 6);
        sViewsWithIds.put(R.id.total_price_container, 7);
        sViewsWithIds.put(R.id.traveler_details_container, 8);
        sViewsWithIds.put(R.id.confirmation_container, 9);
        sViewsWithIds.put(R.id.reservation_container, 10);
        sViewsWithIds.put(R.id.provider_itinerary_id_container, 11);
        sViewsWithIds.put(R.id.hotel_name_container, 12);
        sViewsWithIds.put(R.id.hotel_address_container, 13);
        sViewsWithIds.put(R.id.hotel_number_container, 14);
        sViewsWithIds.put(R.id.checkin_container, 15);
        sViewsWithIds.put(R.id.checkout_container, 16);
        sViewsWithIds.put(R.id.guests_container, 17);
        sViewsWithIds.put(R.id.room_type_container, 18);
        sViewsWithIds.put(R.id.payment_type_container, 19);
        sViewsWithIds.put(R.id.conf_chat_menu_button, 20);
        sViewsWithIds.put(R.id.main_scrollview, 22);
        sViewsWithIds.put(R.id.TripLocatorLinearLayoutId, 23);
        sViewsWithIds.put(R.id.TripLocatorTextViewKeyId, 24);
        sViewsWithIds.put(R.id.TripLocatorTextViewValueId, 25);
        sViewsWithIds.put(R.id.btn_goto_trips, 26);
        sViewsWithIds.put(R.id.CompleteItineraryTextViewId, 27);
        sViewsWithIds.put(R.id.tv_cancel_policy_title, 28);
        sViewsWithIds.put(R.id.txt_cancel_policy, 29);
        sViewsWithIds.put(R.id.txv_back_to_home, 30);
    }

    /**
     * The toolbar's child binding, kept so this binding can forward invalidation, pending checks,
     * lifecycle owner and executeBindings to it.
     */
    private final AppBarBinding includedToolbar;

    public HotelItineraryConfirmationBinding(DataBindingComponent bindingComponent, View root) {
        // 31 slots, indexes 0 to 30, which is the highest slot the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private HotelItineraryConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each included row is wrapped with its own bind call only when its slot holds a view; an
        // empty slot passes null instead of calling bind on null.
        super(bindingComponent, root, 0
                , (TextView) bindings[27]
                , (LinearLayout) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , bindings[15] != null ? FlightDetailRowBinding.bind((View) bindings[15]) : null
                , bindings[16] != null ? FlightDetailRowBinding.bind((View) bindings[16]) : null
                , bindings[20] != null ? ChatMenuBinding.bind((View) bindings[20]) : null
                , bindings[3] != null ? CarBookItemBinding.bind((View) bindings[3]) : null
                , bindings[9] != null ? FlightDetailRowBinding.bind((View) bindings[9]) : null
                , bindings[4] != null ? RelativeLayoutBinding.bind((View) bindings[4]) : null
                , bindings[17] != null ? FlightDetailRowBinding.bind((View) bindings[17]) : null
                , bindings[13] != null ? FlightDetailRowBinding.bind((View) bindings[13]) : null
                , bindings[5] != null ? CarSummaryBinding.bind((View) bindings[5]) : null
                , bindings[12] != null ? FlightDetailRowBinding.bind((View) bindings[12]) : null
                , bindings[14] != null ? FlightDetailRowBinding.bind((View) bindings[14]) : null
                , (ScrollView) bindings[22]
                , bindings[19] != null ? FlightDetailRowBinding.bind((View) bindings[19]) : null
                , bindings[11] != null ? FlightDetailRowBinding.bind((View) bindings[11]) : null
                , bindings[10] != null ? FlightDetailRowBinding.bind((View) bindings[10]) : null
                , bindings[18] != null ? FlightDetailRowBinding.bind((View) bindings[18]) : null
                , bindings[6] != null ? RelativeLayoutBinding.bind((View) bindings[6]) : null
                , bindings[7] != null ? CurrencyConversionItemBinding.bind((View) bindings[7]) : null
                , bindings[8] != null ? FlightDetailRowBinding.bind((View) bindings[8]) : null
                , (TextView) bindings[28]
                , (TextView) bindings[29]
                , (ImageView) bindings[30]
        );
        this.rootRelativeLayout = (RelativeLayout) bindings[0];
        this.rootRelativeLayout.setTag(null);
        // Slot 21 holds a binding object, not a view, because mapBindings binds included layouts
        // itself.
        this.includedToolbar = (AppBarBinding) bindings[21];
        // Registers the toolbar as a child of this binding so that executing this binding can
        // drive the toolbar's bindings.
        setContainedBinding(this.includedToolbar);
        this.linearContainer = (LinearLayout) bindings[1];
        this.linearContainer.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[2];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No BR ids are generated: variables are set through the typed setters.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if either this binding or the toolbar has unprocessed changes.
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only dirty bit this binding uses.
            mDirtyFlags = 2;
        }
        // Invalidates the toolbar as well, so a full refresh of the screen also rebinds the
        // toolbar.
        includedToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar's LiveData bindings observe the same lifecycle as this screen.
        includedToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setHotel(HotelConfirmationView hotel) {
        // Only stores the value: no dirty bit is set and no rebind is requested.
        this.hotel = hotel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // This binding has no values of its own to write, so it only clears its flags.
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this binding's pass.
        ViewDataBinding.executeBindingsOn(includedToolbar);
    }
}
