/*
 * Backs the membership section of car checkout for data binding. It exposes traveler fields from a
 * CarTravelerDetails, owns two lazily created dropdown adapters, and tracks the chosen row of each
 * list as an observable index. Loyalty rows come from the traveler's segments and
 * frequent-traveler rows from its passengers. Selecting a row writes that membership into the
 * CarBookingStore singleton, or for Select and AddNew rows clears it or posts a store event. The
 * adapters read the same lists and call back into the select methods.
 */
package com.welderel.car.logic;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarTravelerDetails;
import com.welderel.car.model.MembershipCardTypes;
import com.welderel.car.model.prebooking.response.Membership;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;

public class CarMembershipViewModel extends BaseObservable {

    MembershipAdapter loyaltyPlanAdapter;
    MembershipAdapter frequentTravelerAdapter;
    CarTravelerDetails travelerInfo;
    CarOffer carOffer;
    /**
     * Set in the constructor from findLoyaltyIndex; the frequent-traveler index starts at
     * ObservableInt's default of 0.
     */
    public final ObservableInt selectedLoyaltyIndex = new ObservableInt();
    public final ObservableInt selectedFrequentTravelerIndex = new ObservableInt();
    SingleLiveEvent clickEvent;

    public CarMembershipViewModel(CarTravelerDetails travelerInfo, CarOffer offer, SingleLiveEvent clickEvent) {
        this.travelerInfo = travelerInfo;
        this.carOffer = offer;
        // This only preselects the row and does not call selectLoyaltyPlan, so the store's primary
        // membership is not written here.
        this.selectedLoyaltyIndex.set(findLoyaltyIndex());
        this.clickEvent = clickEvent;
    }

    private void postClick(View v) {
        clickEvent.postValue(true);
    }

    /**
     * The clicked view is ignored; each click posts true to the shared event.
     */
    public View.OnClickListener getClickListener() {
        return v -> postClick(v);
    }

    /**
     * The localized "optional" text stands in for an empty flight number, and CarBookingApi
     * compares against that same text to send an empty string.
     */
    public String getFlightNumberDisplay() {
        return StringUtils.isNotEmpty(travelerInfo.getFilterText()) ?
                travelerInfo.getFilterText() : AppContext.getString(R.string.optional);
    }

    /**
     * Created on first call and cached; the adapters call notifyDataSetChanged through this field,
     * so the adapter must be obtained here before it clears or adds rows.
     */
    public MembershipAdapter getLoyaltyPlanAdapter() {
        return loyaltyPlanAdapter != null ? loyaltyPlanAdapter : (loyaltyPlanAdapter = new LoyaltyPlanAdapter(this));
    }

    /**
     * The match on vendor code ignores case, the first hit wins, and rows with an empty vendor
     * code are skipped. For example, segments [Select, "AL", "ZE"] with offer vendor "ze" give 2.
     * Null or empty segments, or no match, give 0.
     */
    public int findLoyaltyIndex() {

        ArrayList<Membership> segments = travelerInfo.getSegments();
        if (CollectionUtils.isNotEmptyCollection(segments)) {
            for (int i = 0; i < segments.size(); i++) {
                if (StringUtils.isNotEmpty(segments.get(i).getVendorCode()) &&
                        segments.get(i).getVendorCode().equalsIgnoreCase(carOffer.vendorCode)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public MembershipAdapter getFrequentTravelerAdapter() {
        return frequentTravelerAdapter != null ? frequentTravelerAdapter : (frequentTravelerAdapter = new FrequentTravelerAdapter(this));
    }

    public int getSelectedLoyaltyIndex() {
        return selectedLoyaltyIndex.get();
    }

    public int getSelectedFrequentTravelerIndex() {
        return selectedFrequentTravelerIndex.get();
    }

    public String getEmail() {
        return travelerInfo.getEmail();
    }

    public String getFirstName() {
        return travelerInfo.getFirstName();
    }

    public String getArrangerGuid() {
        return travelerInfo.getExternalId();
    }

    public String getLastName() {
        return travelerInfo.getLastName();
    }

    /**
     * Joins record locator and surname with one space; a null part shows as "null".
     */
    public String getTravelerName() {
        return travelerInfo.getRecordLocator() + " " + travelerInfo.getSurname();
    }

    public String getTravelerGuid() {
        return travelerInfo.getTravelerId();
    }

    public void setFlightNumber(String value) {
        travelerInfo.setFilterText(value);
    }

    /**
     * The row's type decides the store action: Select clears the primary membership, AddNew posts
     * checkout-started without changing it, and any other row becomes the primary membership. The
     * index is recorded in every case, and the type must be non-null.
     */
    public void selectLoyaltyPlan(int index){
        Membership item = travelerInfo.getSegments().get(index);
        if (item.getType().equalsIgnoreCase(MembershipCardTypes.Select.toString())) {
            CarBookingStore.getInstance().setPrimaryMembership(null);
        } else if (item.getType().equalsIgnoreCase(MembershipCardTypes.AddNew.toString())) {
            CarBookingStore.getInstance().postCheckoutStarted();
        } else {
            CarBookingStore.getInstance().setPrimaryMembership(item);
        }
        selectedLoyaltyIndex.set(index);
        // ObservableInt.set notifies only when the value changes, so this refreshes listeners even
        // when the same row is chosen again.
        selectedLoyaltyIndex.notifyChange();
    }

    /**
     * Same rules as selectLoyaltyPlan, applied to passengers and the secondary membership, except
     * that AddNew posts search-started.
     */
    public void selectFrequentTraveler(int index){
        Membership membership = travelerInfo.getPassengers().get(index);
        if (membership.getType().equalsIgnoreCase(MembershipCardTypes.Select.toString())) {
            CarBookingStore.getInstance().setSecondaryMembership(null);
        } else if (membership.getType().equalsIgnoreCase(MembershipCardTypes.AddNew.toString())) {
            CarBookingStore.getInstance().postSearchStarted();
        } else {
            CarBookingStore.getInstance().setSecondaryMembership(membership);
        }
        selectedFrequentTravelerIndex.set(index);
        selectedFrequentTravelerIndex.notifyChange();
    }

    /**
     * Non-static inner class, so every subclass instance is bound to a view model and must call
     * viewModel.super() in its constructor.
     */
    public abstract class MembershipAdapter extends BaseAdapter {
        public abstract void addMembership(Membership membership);
    }
}
