/*
 * Finds the nineteen child views of a price details panel under a RelativeLayout root and exposes
 * them as final fields. bind checks each id in alphabetical order of resource name, from
 * bottom_spacer to out_in_details_price_traveler_value, inside a labeled block. The first id not
 * found ends the block, and its resource name goes into a NullPointerException. When every lookup
 * succeeds, the private constructor receives the views in the same order as its parameters.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.galletix.cwttogo.R;

public final class PriceDetailsBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View bottomSpacer;

    @NonNull
    public final TextView currencyConversionExplanation;

    @NonNull
    public final TextView outInDetailsPrice;

    @NonNull
    public final TextView outInDetailsPriceAirlineFare;

    @NonNull
    public final TextView outInDetailsPriceAirlineFareTitle;

    @NonNull
    public final TextView outInDetailsPriceCurrency;

    /**
     * The four divider fields keep the numbers of their ids, 1, 2, 4 and 5, so each field matches
     * its lookup in bind.
     */
    @NonNull
    public final View outInDetailsPriceDivider1;

    @NonNull
    public final View outInDetailsPriceDivider2;

    @NonNull
    public final View outInDetailsPriceDivider4;

    @NonNull
    public final View outInDetailsPriceDivider5;

    /**
     * Found by the id out_in_details_price_hide_show_btn1, whose name differs from the field's
     * name.
     */
    @NonNull
    public final Button hideShowButton;

    /**
     * findChildViewById casts to the declared type, so a view with this id that is not a
     * RelativeLayout throws ClassCastException here.
     */
    @NonNull
    public final RelativeLayout showMoreContainer;

    @NonNull
    public final TextView taxesFeesCharges;

    /**
     * Found under the _btn id but typed LinearLayout, not Button.
     */
    @NonNull
    public final LinearLayout taxesFeesChargesButton;

    @NonNull
    public final TextView taxesFeesChargesTitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final View topSpacer;

    @NonNull
    public final TextView travelerName;

    @NonNull
    public final TextView travelerValue;

    /**
     * Instances come only from bind. Several parameters share the type TextView or View, so the
     * compiler cannot catch two arguments passed in swapped order.
     */
    private PriceDetailsBinding(@NonNull RelativeLayout rootView,
        @NonNull View bottomSpacer,
        @NonNull TextView currencyConversionExplanation,
        @NonNull TextView outInDetailsPrice,
        @NonNull TextView outInDetailsPriceAirlineFare,
        @NonNull TextView outInDetailsPriceAirlineFareTitle,
        @NonNull TextView outInDetailsPriceCurrency, @NonNull View outInDetailsPriceDivider1,
        @NonNull View outInDetailsPriceDivider2, @NonNull View outInDetailsPriceDivider4,
        @NonNull View outInDetailsPriceDivider5, @NonNull Button hideShowButton,
        @NonNull RelativeLayout showMoreContainer, @NonNull TextView taxesFeesCharges,
        @NonNull LinearLayout taxesFeesChargesButton, @NonNull TextView taxesFeesChargesTitle,
        @NonNull TextView title, @NonNull View topSpacer, @NonNull TextView travelerName,
        @NonNull TextView travelerValue) {
        this.rootView = rootView;
        this.bottomSpacer = bottomSpacer;
        this.currencyConversionExplanation = currencyConversionExplanation;
        this.outInDetailsPrice = outInDetailsPrice;
        this.outInDetailsPriceAirlineFare = outInDetailsPriceAirlineFare;
        this.outInDetailsPriceAirlineFareTitle = outInDetailsPriceAirlineFareTitle;
        this.outInDetailsPriceCurrency = outInDetailsPriceCurrency;
        this.outInDetailsPriceDivider1 = outInDetailsPriceDivider1;
        this.outInDetailsPriceDivider2 = outInDetailsPriceDivider2;
        this.outInDetailsPriceDivider4 = outInDetailsPriceDivider4;
        this.outInDetailsPriceDivider5 = outInDetailsPriceDivider5;
        this.hideShowButton = hideShowButton;
        this.showMoreContainer = showMoreContainer;
        this.taxesFeesCharges = taxesFeesCharges;
        this.taxesFeesChargesButton = taxesFeesChargesButton;
        this.taxesFeesChargesTitle = taxesFeesChargesTitle;
        this.title = title;
        this.topSpacer = topSpacer;
        this.travelerName = travelerName;
        this.travelerValue = travelerValue;
    }

    @NonNull
    public static PriceDetailsBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be named in the exception.
        int id;
        missingId:
        {
            // Each lookup searches only the root's descendants and runs only if every earlier
            // lookup succeeded.
            id = R.id.bottom_spacer;
            View bottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpacer == null) {
                // If the layout lacks bottom_spacer, no other lookup runs and the exception names
                // bottom_spacer.
                break missingId;
            }

            id = R.id.currency_conversion_explanation;
            TextView currencyConversionExplanation = ViewBindings.findChildViewById(rootView, id);
            if (currencyConversionExplanation == null) {
                break missingId;
            }

            id = R.id.out_in_details_price;
            TextView outInDetailsPrice = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPrice == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_airline_fare;
            TextView outInDetailsPriceAirlineFare = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceAirlineFare == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_airline_fare_title;
            TextView outInDetailsPriceAirlineFareTitle = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceAirlineFareTitle == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_currency;
            TextView outInDetailsPriceCurrency = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceCurrency == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_divider1;
            View outInDetailsPriceDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceDivider1 == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_divider2;
            View outInDetailsPriceDivider2 = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceDivider2 == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_divider4;
            View outInDetailsPriceDivider4 = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceDivider4 == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_divider5;
            View outInDetailsPriceDivider5 = ViewBindings.findChildViewById(rootView, id);
            if (outInDetailsPriceDivider5 == null) {
                break missingId;
            }

            // The field name and id name differ here, so a renamed id must be changed in this
            // line, not derived from the field.
            id = R.id.out_in_details_price_hide_show_btn1;
            Button hideShowButton = ViewBindings.findChildViewById(rootView, id);
            if (hideShowButton == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_show_more_container;
            // The show-more container must be a RelativeLayout, or the assignment throws before
            // the null check.
            RelativeLayout showMoreContainer = ViewBindings.findChildViewById(rootView, id);
            if (showMoreContainer == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_taxes_fees_charges;
            TextView taxesFeesCharges = ViewBindings.findChildViewById(rootView, id);
            if (taxesFeesCharges == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_taxes_fees_charges_btn;
            // The taxes row container is typed LinearLayout; a layout that makes it a Button fails
            // here with ClassCastException.
            LinearLayout taxesFeesChargesButton = ViewBindings.findChildViewById(rootView, id);
            if (taxesFeesChargesButton == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_taxes_fees_charges_title;
            TextView taxesFeesChargesTitle = ViewBindings.findChildViewById(rootView, id);
            if (taxesFeesChargesTitle == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_top_spacer;
            View topSpacer = ViewBindings.findChildViewById(rootView, id);
            if (topSpacer == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_traveler_name;
            TextView travelerName = ViewBindings.findChildViewById(rootView, id);
            if (travelerName == null) {
                break missingId;
            }

            id = R.id.out_in_details_price_traveler_value;
            TextView travelerValue = ViewBindings.findChildViewById(rootView, id);
            if (travelerValue == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order; swapping two
            // TextView arguments would still compile but bind the wrong views.
            return new PriceDetailsBinding((RelativeLayout) rootView, bottomSpacer,
                currencyConversionExplanation, outInDetailsPrice, outInDetailsPriceAirlineFare,
                outInDetailsPriceAirlineFareTitle, outInDetailsPriceCurrency,
                outInDetailsPriceDivider1, outInDetailsPriceDivider2, outInDetailsPriceDivider4,
                outInDetailsPriceDivider5, hideShowButton, showMoreContainer, taxesFeesCharges,
                taxesFeesChargesButton, taxesFeesChargesTitle, title, topSpacer, travelerName,
                travelerValue);
        }
        // After a break, id holds the failing lookup's id. getResourceName makes it readable, and
        // throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
