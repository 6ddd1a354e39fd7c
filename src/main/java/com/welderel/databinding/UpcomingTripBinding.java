/*
 * Holds thirteen view handles for an upcoming trip layout, two of them ColoredButton instances,
 * and declares no bound variables. A subclass finds the views and passes them to the constructor,
 * which stores each one in the field of the same name. The fields are public and final, so each
 * keeps the same view for the life of the binding.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.utils.customviews.ColoredButton;

public abstract class UpcomingTripBinding extends ViewDataBinding {

    /**
     * Fields are ordered alphabetically by name rather than by layout position, and the
     * constructor parameters use the same order.
     */
    public final LinearLayout taUpcomingTripAlertsContainer;
    public final ColoredButton taUpcomingTripInviteButton;
    public final ColoredButton taUpcomingTripMissingHotelButton;
    public final RelativeLayout taUpcomingTripMissingHotelContainer;
    public final TextView taUpcomingTripMissingHotelTitle;
    public final TextView taUpcomingTripMissingHotelTitle1;
    public final View taUpcomingTripMissingHotelTopDivider;
    public final TextView taUpcomingTripOntrip;
    public final LinearLayout taUpcomingTripTilteFirstRow;
    public final TextView taUpcomingTripTitle;
    public final TextView taUpcomingTripTitle1;
    public final RelativeLayout taUpcomingTripTitleContainer;
    public final View taUpcomingTripTitleDivider;

    /**
     * Each parameter is stored in its same-named field, so a subclass must pass views in exactly
     * this parameter order. Swapping two arguments of the same type, such as the two ColoredButton
     * parameters, would still compile but store each view in the other's field.
     */
    protected UpcomingTripBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearLayout taUpcomingTripAlertsContainer,
                                  ColoredButton taUpcomingTripInviteButton,
                                  ColoredButton taUpcomingTripMissingHotelButton,
                                  RelativeLayout taUpcomingTripMissingHotelContainer,
                                  TextView taUpcomingTripMissingHotelTitle,
                                  TextView taUpcomingTripMissingHotelTitle1,
                                  View taUpcomingTripMissingHotelTopDivider,
                                  TextView taUpcomingTripOntrip,
                                  LinearLayout taUpcomingTripTilteFirstRow,
                                  TextView taUpcomingTripTitle,
                                  TextView taUpcomingTripTitle1,
                                  RelativeLayout taUpcomingTripTitleContainer,
                                  View taUpcomingTripTitleDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.taUpcomingTripAlertsContainer = taUpcomingTripAlertsContainer;
        this.taUpcomingTripInviteButton = taUpcomingTripInviteButton;
        this.taUpcomingTripMissingHotelButton = taUpcomingTripMissingHotelButton;
        this.taUpcomingTripMissingHotelContainer = taUpcomingTripMissingHotelContainer;
        this.taUpcomingTripMissingHotelTitle = taUpcomingTripMissingHotelTitle;
        this.taUpcomingTripMissingHotelTitle1 = taUpcomingTripMissingHotelTitle1;
        this.taUpcomingTripMissingHotelTopDivider = taUpcomingTripMissingHotelTopDivider;
        this.taUpcomingTripOntrip = taUpcomingTripOntrip;
        this.taUpcomingTripTilteFirstRow = taUpcomingTripTilteFirstRow;
        this.taUpcomingTripTitle = taUpcomingTripTitle;
        this.taUpcomingTripTitle1 = taUpcomingTripTitle1;
        this.taUpcomingTripTitleContainer = taUpcomingTripTitleContainer;
        this.taUpcomingTripTitleDivider = taUpcomingTripTitleDivider;
    }
}
