/*
 * Supplies ListView rows for a list of flight packages, showing airlines, stops, duration, times,
 * route, converted price, join-trip and carbon-emission details. Each row's type comes from its
 * policy ids and the policies registered through addPolicies, so addPolicies must run before any
 * row whose ids need a lookup is shown. getView inflates a fresh row, shows the overlay for its
 * type, fills the fields and may animate the row in. When accessibility is on, it also merges the
 * row into one spoken item with click and long-click handlers. Setters only change fields;
 * refreshing the list is left to the caller.
 */
package flight.dorrovik.controller;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.JoinTripManager;
import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.utils.AppContext;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.StringUtils;

import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikPolicy;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionResponse;
import flight.dorrovik.ui.CarbonEmissionViews;
import flight.dorrovik.ui.FlightBookingAirlinesIconContainer;
import flight.dorrovik.ui.FlightViewHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OutboundFlightListAdapter extends BaseAdapter {

    /**
     * Row types. getViewTypeCount returns 4, so each value must stay between 0 and 3.
     */
    private final static int ITEM_VIEW_TYPE_NORMAL = 0;
    private final static int ITEM_VIEW_TYPE_BLOCKED_BY_POLICY_ITEM = 1;
    private final static int ITEM_VIEW_TYPE_COMPANY_PREFERRED = 2;
    private final static int ITEM_VIEW_TYPE_POLICY_NOTICE = 3;

    /**
     * Maps fieldReferenceId to DorroVikPolicy. addPolicies fills it, and rows read it when
     * checking for prohibited policies.
     */
    private final HashMap policyMap;
    /**
     * hour12, hour24 and amPm fill a row's time views. dateFormatter gives the month-day labels
     * that are compared with baseDateText, and timeFormatter is used only for the spoken
     * long-click details.
     */
    private final DateFormatter hour12Formatter, hour24Formatter, timeFormatter, dateFormatter, amPmFormatter;
    private final String baseDateText;
    /**
     * lastAnimatedPosition keeps a row from animating again when it scrolls back into view, and
     * animatedCount staggers the animation start offsets.
     */
    private int lastAnimatedPosition = -1;
    private int animatedCount = 0;
    private ArrayList flights;
    private Boolean carbonDisplayed = false;
    private AirCarbonEmissionResponse carbonEmissionResponse;
    /**
     * When set, the price title depends on the package's budget flag rather than on whether it is
     * an outbound flight.
     */
    private boolean budgetMode = false;
    private boolean animateEntries;

    public OutboundFlightListAdapter(ArrayList flights, Date baseDate, boolean animateEntries) {
        this.flights = flights;
        this.policyMap = new HashMap();
        this.animateEntries = animateEntries;
        final Locale locale = LocaleUtils.getCurrentLocale(AppContext.getContext());
        this.hour12Formatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale);
        this.hour24Formatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, locale);
        this.amPmFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, locale);
        // The 24-hour choice for timeFormatter is fixed here, while bindFlightTimes checks the
        // setting again on every bind.
        if (DateFormat.is24HourFormat(AppContext.getContext())) {
            this.timeFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.MONTH_DAY_TIME_24H, locale);
        } else {
            this.timeFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.MONTH_DAY_TIME_12H, locale);
        }
        this.dateFormatter = DateUtils.createGmtFormatter(AppContext.getContext(), ResourceDatePattern.MONTH_DAY);
        // baseDate is formatted once. A row shows a day label only where its own month-day text
        // differs from this text.
        this.baseDateText = DateUtils.createContextFormatter(AppContext.getContext(), ResourceDatePattern.MONTH_DAY).format(baseDate);
    }

    /**
     * Writes text such as "AAA - BBB | " when both injected airports have non-blank codes;
     * otherwise the view is hidden. The "-" is later replaced with " to " for the long-click
     * announcement.
     */
    private void bindRoute(DorroVikFlight flight, TextView routeView) {
        if ((null != flight.injectedOriginAirport &&
                StringUtils.isNotBlank(flight.injectedOriginAirport.iata)) &&
                null != flight.injectedDestinationAirport &&
                StringUtils.isNotBlank(flight.injectedDestinationAirport.iata)) {
            String text = flight.injectedOriginAirport.iata + " - "
                    + flight.injectedDestinationAirport.iata;
            routeView.setText(text + " | ");
        } else {
            routeView.setVisibility(View.GONE);
        }
    }

    /**
     * Policy items take precedence over company preference. A package with any policy ids is
     * blocked if one of them is prohibited and gets a notice otherwise; only packages with no
     * policy ids can be company preferred. Marking a package blocked is a side effect, so any call
     * here, including the ListView's own type queries, may set it.
     */
    private int resolveViewType(int position) {
        DorroVikFlightPackageWrapper aBundle = (DorroVikFlightPackageWrapper) flights.get(position);
        boolean hasPolicyItems = hasPolicyItems(aBundle);
        if (hasPolicyItems) {
            if (hasPolicyViolation(position)) {
                aBundle.setBlockedBypolicy();
                return ITEM_VIEW_TYPE_BLOCKED_BY_POLICY_ITEM;
            } else {
                return ITEM_VIEW_TYPE_POLICY_NOTICE;
            }
        } else if (aBundle.isCompanyPreferred()) {
            return ITEM_VIEW_TYPE_COMPANY_PREFERRED;
        }

        return ITEM_VIEW_TYPE_NORMAL;

    }

    /**
     * A package is in violation when either its bundle or its flight lists a prohibited id;
     * wrapper.bundle must be non-null.
     */
    private boolean hasPolicyViolation(int position) {
        DorroVikFlightPackageWrapper wrapper =
                (DorroVikFlightPackageWrapper) flights.get(position);
        DorroVikFlight flight = wrapper.flight;
        boolean bundleHasBlockPolicyItem = hasProhibitedPolicy(wrapper.bundle.policyItemsIds);
        boolean flightHasBlockPolicyItem = hasProhibitedPolicy(flight.policyItemsIds);
        return flightHasBlockPolicyItem || bundleHasBlockPolicyItem;
    }

    /**
     * A null id list means no violation. Every id must have a policy in policyMap, because a
     * missing one gives null and reading its behavior throws. The first policy whose behavior is
     * "2" ends the scan with true.
     */
    private boolean hasProhibitedPolicy(ArrayList policyItemIds) {
        if (policyItemIds == null) {
            return false;
        }
        for (String id : (ArrayList<String>) policyItemIds) {
            if ("2".equals(((DorroVikPolicy) policyMap.get(id)).behavior)) {
                return true;
            }
        }
        return false;
    }

    private void showProhibitedPolicy(View view) {
        view.findViewById(R.id.tv_prohibited_policy).setVisibility(View.VISIBLE);
        view.findViewById(R.id.prevent_policy_flight_id).setVisibility(View.VISIBLE);
    }

    private void showCompanyPreferred(View view) {
        view.findViewById(R.id.out_in_flight_list_company_preferred).setVisibility(View.VISIBLE);
    }

    private void showPolicyNotice(View view) {
        view.findViewById(R.id.out_in_flight_list_policy_notice).setVisibility(View.VISIBLE);
    }

    /**
     * Requires bundle and flight to be non-null. An empty id list counts the same as a null one.
     */
    private boolean hasPolicyItems(DorroVikFlightPackageWrapper aBundle) {
        DorroVikFlight flight = aBundle.flight;
        boolean bundleLevelPolicy = false;
        if (aBundle.bundle.policyItemsIds != null && !aBundle.bundle.policyItemsIds.isEmpty()) {
            bundleLevelPolicy = true;
        }
        return (flight.policyItemsIds != null && !flight.policyItemsIds.isEmpty()) || bundleLevelPolicy;
    }

    /**
     * Only positions past the last animated one are animated, so rows that scroll back up appear
     * without animation. Start offsets come from animatedCount. On first display, positions 0, 1
     * and 2 start at 750, 825 and 900 ms. Positions 3 and 4 start at 787 plus 75 for each earlier
     * animation after the first, giving 937 and 1012. Later rows start after 75 ms.
     */
    private void animateItemIn(View view, int position) {
        if (position > lastAnimatedPosition) {
            android.view.animation.Animation animation =
                    AnimationUtils.loadAnimation(view.getContext(), R.anim.list_item_slide_in_down);

            if (position < 3) {
                animation.setStartOffset(750 + (animatedCount * 75));
            } else if (position < 5) {
                animation.setStartOffset(787 + ((animatedCount - 1) * 75));
            } else {
                animation.setStartOffset(75);
            }
            view.startAnimation(animation);
            animatedCount++;
            lastAnimatedPosition = position;
        }
    }

    private void bindFlightTimes(View view, DorroVikFlight flight) {
        TextView depTimeView = (TextView) view.findViewById(R.id.out_in_flight_list_starttime);
        TextView depTimeApView = (TextView) view.findViewById(R.id.out_in_flight_list_starttime_ampm);
        TextView arrTimeView = (TextView) view.findViewById(R.id.out_in_flight_list_endtime);
        TextView arrTimeApView = (TextView) view.findViewById(R.id.out_in_flight_list_endtime_ampm);

        TextView arrivalView = (TextView) view.findViewById(R.id.out_in_flight_list_different_arrival);
        TextView departureView = (TextView) view.findViewById(R.id.out_in_flight_list_different_departure);

        // With accessibility on, these views are hidden from it because getView describes the
        // whole row as one item.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            depTimeView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            depTimeApView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            arrTimeView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            arrTimeApView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            arrivalView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            departureView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        // In 12-hour mode the time and its marker are shown separately. In 24-hour mode the marker
        // views are emptied and the times use the 24-hour pattern.
        if (!DateFormat.is24HourFormat(AppContext.getContext())) {
            depTimeApView.setText(amPmFormatter.format(flight.departureDate));
            arrTimeApView.setText(amPmFormatter.format(flight.arrivalDate));
            depTimeView.setText(hour12Formatter.format(flight.departureDate));
            arrTimeView.setText(hour12Formatter.format(flight.arrivalDate));
        } else {
            depTimeApView.setText("");
            arrTimeApView.setText("");
            depTimeView.setText(hour24Formatter.format(flight.departureDate));
            arrTimeView.setText(hour24Formatter.format(flight.arrivalDate));
        }

        String arrivalDayText = dateFormatter.format(flight.arrivalDate);
        String departureDayText = dateFormatter.format(flight.departureDate);

        // Compares formatted strings, not dates: a label appears only where the arrival or
        // departure month-day text differs from baseDateText.
        if (!baseDateText.equals(arrivalDayText)) {
            arrivalView.setVisibility(View.VISIBLE);
            arrivalView.setText(arrivalDayText);
        } else {
            arrivalView.setVisibility(View.GONE);
        }

        if (!baseDateText.equals(departureDayText)) {
            departureView.setText(departureDayText);
            departureView.setVisibility(View.VISIBLE);

        } else {
            departureView.setVisibility(View.GONE);
        }
    }

    private void bindJoinTrip(TextView joinTripTV, DorroVikFlightPackageWrapper flight) {
        JoinTripManager.instance.showJoinedFlightViews(joinTripTV, flight);
    }

    /**
     * Shows only the overlay for the row's type; normal rows get none.
     */
    private void applyViewTypeVisibility(View view, int position, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_BLOCKED_BY_POLICY_ITEM:
                showProhibitedPolicy(view);
                break;
            case ITEM_VIEW_TYPE_COMPANY_PREFERRED:
                showCompanyPreferred(view);
                break;
            case ITEM_VIEW_TYPE_POLICY_NOTICE:
                showPolicyNotice(view);
                break;
            //non of the above, render normal item
            case ITEM_VIEW_TYPE_NORMAL:
            default:
        }
    }

    /**
     * Returns the live map, so changes made through it affect the row types.
     */
    public HashMap getPolicyMap() {
        return policyMap;
    }

    @Override
    public int getCount() {
        return flights == null ? 0 : flights.size();
    }

    @Override
    public Object getItem(int i) {
        return flights.get(i);
    }

    /**
     * Every row reports id 0, and the accessibility click handler passes that id on.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each overlay
        // starts from the layout's default visibility.
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.outbound_inbound_flight_list_item_update, parent, false);
        applyViewTypeVisibility(inflatedView, position, parent);

        final TextView airline = (TextView) inflatedView.findViewById(R.id.out_in_flight_list_airline);
        final TextView stops = (TextView) inflatedView.findViewById(R.id.out_in_flight_list_stops);
        final TextView duration = (TextView) inflatedView.findViewById(R.id.out_in_flight_list_duration);
        final TextView airportCode = (TextView) inflatedView.findViewById(R.id.txt_airport_code);
        final TextView cost = (TextView) inflatedView.findViewById(R.id.out_in_flight_list_total_price);
        final TextView currency = (TextView) inflatedView.findViewById(R.id.out_in_flight_list_total_price_currency);
        final TextView totalPriceTag = ((TextView) inflatedView.findViewById(R.id.out_in_flight_list_total_price_title));
        final FlightBookingAirlinesIconContainer imageContainer =
                (FlightBookingAirlinesIconContainer) inflatedView.findViewById(R.id.out_in_flight_list_airline_image_container);
        final ImageView icCarbonEmission =
                (ImageView) inflatedView.findViewById(R.id.carbon_emission_ic);
        final TextView tvcarbonEmission =
                (TextView) inflatedView.findViewById(R.id.carbon_emission_value);
        final TextView tvJoinedFlight =
                (TextView) inflatedView.findViewById(R.id.tvBookedBy);
        // The package's flight, its bundle and bundle.price must all be non-null.
        final DorroVikFlightPackageWrapper bundle = (DorroVikFlightPackageWrapper) flights.get(position);

        final DorroVikFlight flight = (bundle.flight);
        final DorroVikBundle aBundle = bundle.bundle;

        ArrayList<DorroVikAirline> uniqueAirlines = FlightViewHelper.uniqueAirlines(flight);
        ArrayList<String> codes = new ArrayList();

        for (DorroVikAirline airline1 : uniqueAirlines) {
            codes.add(airline1.iata);
        }

        stops.setText(FlightViewHelper.formatStops(flight.stops));

        // One airline shows its name and two are joined with a comma; zero airlines, or three or
        // more, show the multiple-airlines string.
        if (uniqueAirlines.size() == 1) {
            airline.setText(uniqueAirlines.get(0).name);
        } else if (uniqueAirlines.size() == 2) {
            airline.setText(String.format(
                    "%s, %s",
                    uniqueAirlines.get(0).name,
                    uniqueAirlines.get(1).name));
        } else {
            airline.setText(AppContext.getString(R.string.flight_booking_multiple_airlines));
        }
        duration.setText(FlightViewHelper.formatDuration(flight.duration));
        bindFlightTimes(inflatedView, flight);
        bindRoute(flight, airportCode);
        // Budget mode shows a lowercase from-label only for budget packages and leaves others
        // blank. Otherwise the label depends on whether the package is an outbound flight.
        if (budgetMode) {
            if (bundle.isBudget()) {
                totalPriceTag.setText(AppContext.getString(R.string.from).toLowerCase());
            } else {
                totalPriceTag.setText("");
            }
        } else {
            if (bundle.isOutboundFlights()) {
                totalPriceTag.setText(totalPriceTag.getContext().getString(R.string.flight_booking_list_round_trip_from));
            } else {
                totalPriceTag.setText(totalPriceTag.getContext().getString(R.string.flight_booking_list_total_round_trip));
            }
        }

        // The bundle price is converted into the booking currency, then cut to whole units by an
        // int cast; for example, 199.99 shows as 199.
        ConvertedAmount bookingAmount = MainVariantProvider.getMainVariant()
                .getBookingCurrencyService().convertToBookingCurrency(inflatedView.getContext(), aBundle.price.amount, aBundle.price.currency);
        String currencyText = CurrencyUtils.getSymbol(bookingAmount.currencyCode, true);

        String costText = String.format("%d", (int) bookingAmount.amount);
        cost.setText(costText);
        currency.setText(currencyText);
        bindJoinTrip(tvJoinedFlight, bundle);
        // hasPolicyViolation is evaluated again here, apart from the row type.
        imageContainer.showAirlines(codes, hasPolicyViolation(position));

        if(animateEntries) {
            animateItemIn(inflatedView, position);
        }

        CarbonEmissionViews.bindCarbonView(carbonDisplayed, tvcarbonEmission,
                icCarbonEmission, carbonEmissionResponse, bundle);

        // parent is cast to ListView, so this path requires the adapter to be attached to one.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            ListView listView = (ListView) parent;
            airline.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            stops.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            duration.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            airportCode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            cost.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            currency.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            totalPriceTag.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            tvcarbonEmission.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            tvJoinedFlight.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Children are hidden so that the row is read as one item with the combined
            // description set below.
            inflatedView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            AccessibilityUtils.setDescriptionText(inflatedView, airline.getText() + " " + stops.getText() + " " + currencyText + costText);

            inflatedView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String departureTime = timeFormatter.format(flight.departureDate);
                    String arrivalTime = timeFormatter.format(flight.arrivalDate);
                    String route = " from " + airportCode.getText();
                    // Turns text such as " from AAA - BBB | " into " from AAA  to  BBB | " for
                    // speech. A hidden route view leaves just " from ".
                    route = route.replace("-", " to ");

                    Context context = v.getContext();
                    AccessibilityUtils.announce(context, AppContext.getFormattedString(R.string.accessibility_flight_more_details,
                            airline.getText(),
                            stops.getText(),
                            duration.getText(),
                            route,
                            departureTime,
                            arrivalTime,
                            totalPriceTag.getText(),
                            currencyText + costText));
                    // Returning true consumes the long click.
                    return true;
                }
            });

            inflatedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the tap so that the list's item-click listener still fires for this
                    // row's position.
                    listView.performItemClick(v, position, getItemId(position));
                }
            });

            AccessibilityUtils.setRoleDescription(inflatedView, AppContext.getString(R.string.accessibility_select),
                    AppContext.getString(R.string.accessibility_hear_more_details));
        }

        return inflatedView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row types, since getItemViewType returns values from 0 to 3.
        return 4;
    }

    public void setCarbonEmissionResponse(AirCarbonEmissionResponse carbonEmissionResponse) {
        // A new response resets carbonDisplayed to false.
        setCarbonDisplayed(false);
        this.carbonEmissionResponse = carbonEmissionResponse;
    }

    public void setFlights(ArrayList flights) {
        // Only swaps the list reference; refreshing the rows is left to the caller.
        this.flights = flights;
    }

    public void setCarbonDisplayed(Boolean carbonDisplayed) {
        this.carbonDisplayed = carbonDisplayed;
    }

    public boolean getBudgetMode() {
        return budgetMode;
    }

    public void setBudgetMode(boolean budgetMode) {
        this.budgetMode = budgetMode;
    }

    /**
     * Registers policies by fieldReferenceId. A later policy with the same id replaces the earlier
     * one, and the map is never cleared here.
     */
    public void addPolicies(ArrayList a) {
        for (DorroVikPolicy policy : (ArrayList<DorroVikPolicy>) a) {
            policyMap.put(policy.fieldReferenceId, policy);
        }
    }

    public void setAnimateEntries(boolean animateEntries) {
        this.animateEntries = animateEntries;
    }
}
