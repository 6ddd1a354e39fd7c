/*
 * Abstract base for a hotel details screen that holds twenty-seven views and included bindings in
 * final fields, plus a nullable HotelConfirmationView that a subclass stores through setHotel.
 * Twelve of the fields are FlightDetailRowBinding instances, one for each detail row. Others are
 * whole included layouts: the chat menu, the car booking item, the currency item, the summary and
 * two RelativeLayoutBinding sections. The fields are set only in the constructor; binding hotel
 * data into them is left to the subclass.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hotel.ui.HotelConfirmationView;

public abstract class HotelDetailsBinding extends androidx.databinding.ViewDataBinding {

    @androidx.annotation.Nullable
    protected HotelConfirmationView hotel;

    public final TextView addressView;

    public final LinearLayout contactRow;

    public final TextView descriptionText;

    public final TextView nameText;

    public final TextView phoneView;

    public final FlightDetailRowBinding amenitiesRow;

    public final FlightDetailRowBinding checkInRow;

    public final CarBookItemBinding carBookItem;

    public final ChatMenuBinding chatMenu;

    public final FlightDetailRowBinding checkOutRow;

    /**
     * mapContainer and footerLayout share the RelativeLayoutBinding type, so only the field that
     * holds each one tells them apart.
     */
    public final RelativeLayoutBinding mapContainer;

    public final FlightDetailRowBinding directionsRow;

    public final FlightDetailRowBinding guestsRow;

    public final CurrencyConversionItemBinding currencyItem;

    public final FlightDetailRowBinding photosRow;

    public final FlightDetailRowBinding policiesRow;

    public final ScrollView scrollView;

    public final FlightDetailRowBinding pricesRow;

    public final FlightDetailRowBinding reviewsRow;

    public final FlightDetailRowBinding roomsRow;

    public final FlightDetailRowBinding taxRow;

    public final RelativeLayoutBinding footerLayout;

    public final CarSummaryBinding summary;

    public final FlightDetailRowBinding cancellationRow;

    public final TextView ratingView;

    public final TextView titleView;

    public final ImageView mainImage;

    /**
     * Arguments are matched to fields by name, but their order differs from the field order:
     * chatMenu comes before carBookItem, summary is the fourteenth view argument and currencyItem
     * the twenty-third, so a subclass must pass views in this constructor's order.
     */
    protected HotelDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView addressView, LinearLayout contactRow, TextView descriptionText, TextView nameText, TextView phoneView, FlightDetailRowBinding amenitiesRow, FlightDetailRowBinding checkInRow, ChatMenuBinding chatMenu, CarBookItemBinding carBookItem, FlightDetailRowBinding checkOutRow, RelativeLayoutBinding mapContainer, FlightDetailRowBinding directionsRow, FlightDetailRowBinding guestsRow, CarSummaryBinding summary, FlightDetailRowBinding photosRow, FlightDetailRowBinding policiesRow, ScrollView scrollView, FlightDetailRowBinding pricesRow, FlightDetailRowBinding reviewsRow, FlightDetailRowBinding roomsRow, FlightDetailRowBinding taxRow, RelativeLayoutBinding footerLayout, CurrencyConversionItemBinding currencyItem, FlightDetailRowBinding cancellationRow, TextView ratingView, TextView titleView, ImageView mainImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addressView = addressView;
        this.contactRow = contactRow;
        this.descriptionText = descriptionText;
        this.nameText = nameText;
        this.phoneView = phoneView;
        this.amenitiesRow = amenitiesRow;
        this.checkInRow = checkInRow;
        this.carBookItem = carBookItem;
        this.chatMenu = chatMenu;
        this.checkOutRow = checkOutRow;
        this.mapContainer = mapContainer;
        this.directionsRow = directionsRow;
        this.guestsRow = guestsRow;
        this.currencyItem = currencyItem;
        this.photosRow = photosRow;
        this.policiesRow = policiesRow;
        this.scrollView = scrollView;
        this.pricesRow = pricesRow;
        this.reviewsRow = reviewsRow;
        this.roomsRow = roomsRow;
        this.taxRow = taxRow;
        this.footerLayout = footerLayout;
        this.summary = summary;
        this.cancellationRow = cancellationRow;
        this.ratingView = ratingView;
        this.titleView = titleView;
        this.mainImage = mainImage;
    }

    public abstract void setHotel(@androidx.annotation.Nullable HotelConfirmationView hotel);
}
