/*
 * Static helpers that turn flight data into display text and fill price views. The text helpers
 * (duration, stop count, day offset, title and subtitle) read their format strings through
 * AppContext, so the app context must already be available. bindPrice converts the total through
 * the main variant's booking currency service. In one-way or non-round-trip cases it also calls
 * bindPriceDetails, which fills the fare and tax breakdown and wires a show/hide toggle.
 * uniqueAirlines reduces a flight's segments to one airline per code.
 */
package flight.dorrovik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galletix.currency.ConvertedAmount;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.BaseActivity;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.time.TimeFormatter;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.animations.ViewAnimations;

import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikPrice;
import flight.dorrovik.pojo.FlightRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public abstract class FlightViewHelper {

    /**
     * Keeps the first airline seen for each airlineCode, in segment order. Segments that are not
     * DorroVikFlightSegment are skipped.
     */
    public static ArrayList uniqueAirlines(DorroVikFlight flight) {
        final ArrayList airlines = new ArrayList();
        final HashSet airCodes = new HashSet();
        for (DorroVikBaseFlightSegment segment : flight.segments) {
            if (segment instanceof DorroVikFlightSegment) {
                final DorroVikFlightSegment flightSegment = (DorroVikFlightSegment) segment;
                // Deduplication is by airlineCode, so for codes A, B, A the result has two entries
                // and the third segment's airline object is dropped even if it differs. A HashSet
                // accepts null, so only the first segment with a null code is kept.
                if (!airCodes.contains(flightSegment.airlineCode)) {
                    airCodes.add(flightSegment.airlineCode);
                    airlines.add(flightSegment.injectedAirline);
                }
            }
        }
        return airlines;
    }

    private static void bindPriceDetails(View container, DorroVikPrice price, boolean isRoundTrip, String companyName, BaseActivity context) {
        // The flag is named isRoundTrip, but bindPrice passes its computed showDetails value here.
        // The breakdown is therefore filled only for one-way or non-round-trip prices.
        if (!isRoundTrip) {
            return;
        }

        final TextView priceView = container.findViewById(R.id.out_in_details_price_airline_fare);
        final TextView taxesfeeView = container.findViewById(R.id.out_in_details_price_taxes_fees_charges);
        final View hideShowcontainer = container.findViewById(R.id.out_in_details_price_show_more_container);
        final Button hideAndShowBtn = container.findViewById(R.id.out_in_details_price_hide_show_btn1);

        // Base fare and taxes are converted separately from the same source currency. The symbol
        // is taken only from the base fare's converted currency and is reused for the tax line.
        ConvertedAmount priceAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(container.getContext(), price.baseAmount, price.currency);
        ConvertedAmount taxAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(container.getContext(), price.taxAmount, price.currency);
        String currencyStr = CurrencyUtils.getSymbol(priceAmount.currencyCode, true);
        priceView.setText(String.format("%s%.2f", currencyStr, priceAmount.amount));
        taxesfeeView.setText(String.format("%s%.2f", currencyStr, taxAmount.amount));
        hideAndShowBtn.setVisibility(View.VISIBLE);
        com.appdynamics.eumagent.runtime.c.B(hideAndShowBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current visibility decides the direction. A GONE container is expanded and the
                // button switches to the hide text and arrow; any other state is collapsed and the
                // button switches back to the view-details text and arrow.
                if (hideShowcontainer.getVisibility() == View.GONE) {
                    hideAndShowBtn.setText(AppContext.getString(R.string.flight_booking_hide_details));
                    final Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.flight_booking_hide_arrow);
                    hideAndShowBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    ViewAnimations.expand(hideShowcontainer);
                } else {
                    hideAndShowBtn.setText(AppContext.getString(R.string.flight_booking_view_details));
                    final Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.flight_booking_show_arrow);
                    hideAndShowBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    ViewAnimations.collapse(hideShowcontainer);
                }
            }
        });
    }

    static public String formatDuration(int minutes) {
        // Picks one of three formats, for example 125 gives 2 h and 5 min, 120 gives the
        // hours-only format and 45 gives the minutes-only format. An input of 0 falls to the
        // minutes format with 0.
        int mins = minutes % 60;
        int hours = minutes / 60;
        if (hours > 0 && mins > 0) {
            return String.format(AppContext.getString(R.string.flight_booking_duration_format), hours, mins);
        } else if (hours > 0) {
            return String.format(AppContext.getString(R.string.flight_booking_duration_format_hours), hours, mins);
        } else {
            return String.format(AppContext.getString(R.string.flight_booking_duration_format_minutes), mins);
        }
    }

    private static String parseTimeOrDefault(Context context, String inputTime) {
        String time = null;
        try {
            // Reformats the time between the 24-hour and 12-hour AM/PM patterns. Any exception, or
            // a null result, makes the method return the raw input instead.
            time = TimeFormatter.formatTimeFromString(context, inputTime, DateFormatPattern.TIME_24H, DateFormatPattern.TIME_12H_AMPM, null);
        } catch (Exception e) {
            // no-op
        }
        return time != null ? time : inputTime;
    }

    static public String buildTitle(boolean isOutbound, boolean isOneway, FlightRequest flightRequest) {
        String dest = AppContext.getString(R.string.flight_booking_title_return);
        // An empty string is returned when the request, its departure airport or that airport's
        // code is missing. The arrival airport is expected to be present whenever isOneway or
        // isOutbound is true.
        if(flightRequest == null || flightRequest.getDepartureAirport() == null || flightRequest.getDepartureAirport().getCode() == null){
            return "";
        }
        String airport = flightRequest.getDepartureAirport().getCode();

        // One-way and outbound titles both name the arrival airport but use different format
        // strings. Otherwise the leg is treated as the return, and the departure airport code goes
        // into the return title.
        if(isOneway) {
            airport = flightRequest.getArrivalAirport().getCode();
            dest = AppContext.getString(R.string.flight_booking_one_way_title_outbound);
        }
        else if(isOutbound) {
            airport = flightRequest.getArrivalAirport().getCode();
            dest = AppContext.getString(R.string.flight_booking_title_outbound);
        }
        return String.format(dest, airport);
    }

    static public String buildSubtitle(Context context, boolean isOutbound,boolean onlyDestFromRoundTrip, FlightRequest flightRequest) {
        Date displayDate;
        String routeForm;
        String time;
        if(flightRequest == null || flightRequest.getDepartureAirport() == null || flightRequest.getDepartureAirport().getCity() == null){
            return "";
        } else {
            displayDate = flightRequest.getReturnDate();
        }

        // Outbound uses the departure date and time and the route "departure city - arrival city".
        // Otherwise the return date and return time are used with the cities reversed.
        if(isOutbound) {
            displayDate = flightRequest.getDepartureDate();
            time = parseTimeOrDefault(context, flightRequest.getDepartureArrivalTime());
            routeForm = String.format("%s - %s", flightRequest.getDepartureAirport().getCity(), flightRequest.getArrivalAirport().getCity());
        }
        else {
            time = parseTimeOrDefault(context, flightRequest.getReturnDepartureArrivalTime());
            routeForm = String.format("%s - %s", flightRequest.getArrivalAirport().getCity(),flightRequest.getDepartureAirport().getCity());
        }

        // When onlyDestFromRoundTrip is true, only the route text such as "A - B" is returned.
        // Otherwise the result is the weekday/short-month/day date followed by a comma and the
        // time.
        if(onlyDestFromRoundTrip) return routeForm;
        return String.format("%s, %s",
                DateUtils.createContextFormatter(AppContext.getContext(), ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY).format(displayDate),
                time);
    }

    static public String formatDayOffset(int days) {
        String result = null;
        // Zero days yields null, not an empty string. An input of 1 gives "+" before the singular
        // form. An input of -2 gives the plural form with "-2" and no sign prefix, because
        // Math.abs only chooses singular or plural.
        if (days != 0) {
            String val = String.format("%d", days);
            result = String.format(AppContext.getString((Math.abs(days) == 1) ? R.string.format_time_day : R.string.format_time_days), val);
            if (days > 0) {
                result = String.format("+%s", result);
            }
        }
        return result;
    }

    static public String formatStops(int stops) {
        // 0 stops gives the nonstop text, 1 uses the one-stop format and any other count uses the
        // plural format with the number.
        return (stops == 0) ?
                AppContext.getString(R.string.flight_search_nonstop) :
                String.format(AppContext.getString((stops == 1) ? R.string.flight_booking_one_stop_format : R.string.flight_booking_stops_format), stops);
    }

    static public void bindPrice(View container, DorroVikPrice price, boolean isRoundTrip, boolean isOneway, String flightCode, BaseActivity context) {
        TextView priceView = container.findViewById(R.id.out_in_details_price);
        TextView currencyView = container.findViewById(R.id.out_in_details_price_currency);
        TextView label = container.findViewById(R.id.out_in_details_price_title);

        ConvertedAmount convAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convert(container.getContext(), price.amount, price.currency);
        String currencyStr = CurrencyUtils.getSymbol(convAmount.currencyCode, true);
        // The amount and the currency symbol go into separate views. The amount always has two
        // decimals, so 12.5 shows as "12.50".
        priceView.setText(String.format("%.2f", convAmount.amount));
        currencyView.setText(currencyStr);

        // showDetails is false only for a round trip that is not one-way. In that case
        // bindPriceDetails returns at once and the conversion note below stays unchanged.
        boolean showDetails = !(isRoundTrip && !isOneway);
        bindPriceDetails(container, price, showDetails, flightCode, context);

        // Label choice: one-way gets the one-way total text. A round trip that is not one-way gets
        // the round-trip "from" text, and a request that is neither gets the total round-trip
        // text.
        if (isOneway) {
            label.setText(AppContext.getString(R.string.flight_booking_one_way_total));
        } else {
            if (isRoundTrip) {
                label.setText(AppContext.getString(R.string.flight_booking_round_trip_from));
            } else {
                label.setText(AppContext.getString(R.string.flight_booking_total_round_trip));
            }
        }
        // The conversion note appears when details are shown and the converted currency code
        // differs from the price's own currency, ignoring case. This method only ever makes the
        // note and the bottom spacer visible; it never hides them.
        if (showDetails && !convAmount.currencyCode.equalsIgnoreCase(price.currency)) {
            //display currency conversion in case of different currencies
            container.findViewById(R.id.currency_conversion_explanation).setVisibility(View.VISIBLE);
        }
        container.findViewById(R.id.bottom_spacer).setVisibility(View.VISIBLE);
    }

}
