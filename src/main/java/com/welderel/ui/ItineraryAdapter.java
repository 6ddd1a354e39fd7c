/*
 * Binds an itinerary list whose rows are ForecastItemState objects. Rows whose row id is 2 are the
 * enabled item rows; every other row is drawn as a dated section header that can carry a forecast.
 * getItemViewType maps each row to one of six view types, and getView picks the layout from it.
 * Item types 7 and 8 go to getSingleRowView and view type 4 goes to getOffChannelView. setItems
 * replaces the rows and itinerary and reruns loadCityIds, which titles upcoming headers with city
 * ids. applyWeatherToAll then uses those titles to attach forecasts that the header branch of
 * getView displays.
 */
package com.welderel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.weather.WeatherRecord;
import com.galletix.weather.WeatherResponse;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.DirectionsHelper;
import com.welderel.ItineraryStore.FlightQueries;
import com.welderel.ViewHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ItineraryAdapter extends BaseAdapter {

    private transient final Activity activity;
    private transient final SettingsManager prefs;
    private transient final DateFormatter longTimeFormat;
    private transient final DateFormatter shortTimeFormat;
    private transient final DateFormatter time24Format;
    private transient final DateFormatter dateFormat;

    private transient int selectedPosition = -1;

    /**
     * The adapter's own copy of the rows passed to the constructor or setItems. getRows hands out
     * this same list, not a copy.
     */
    private transient ArrayList rows;
    private transient Itinerary itinerary;

    /**
     * True after loadCityIds has stored at least one city id.
     */
    private transient boolean hasCities;
    /**
     * After loadCityIds this always has five slots, and unused slots hold "".
     */
    private transient String[] cityIds;

    public ItineraryAdapter(Activity activity, Itinerary itinerary, List rows) {
        this.activity = activity;
        prefs = SettingsManager.getInstance(activity);

        this.itinerary = itinerary;

        if (rows == null) {
            this.rows = new ArrayList();
        } else {
            this.rows = new ArrayList(rows);
        }

        Locale locale = LocaleUtils.getCurrentLocale(activity);
        // This setting only affects the date formatter for section headers. The time formatters
        // are built from the locale alone.
        int settings = DateUtils.resolveLocaleSetting(this.activity, true);
        this.shortTimeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale);
        this.longTimeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, locale);
        this.time24Format = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, locale);
        this.dateFormat = DateUtils.createGmtContextFormatter(this.activity, ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B, locale, settings);

        // Runs after rows is set because it scans the rows and writes titles into header rows.
        loadCityIds();
    }

    /**
     * The raw list is returned under a typed signature, and each element is cast to
     * ForecastItemState when read.
     */
    public ArrayList<ForecastItemState> getRows() {
        return rows;
    }

    public String[] getCityIds() {
        return cityIds;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public ForecastItemState getItem(int position) {
        return (ForecastItemState)rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every value getItemViewType returns (0 to 5), because the list only recycles a
     * view into a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        final int DEFAULT_DATE_ITEM_TYPE = 0;
        final int SPECIFIC_TRAVEL_TILE = 1;
        final int DEFAULT_TRAVEL_TILE = 3;

        // Every non-enabled row is a header and shares type 0, so header views are only recycled
        // into headers.
        if (!isEnabled(position)){
            return DEFAULT_DATE_ITEM_TYPE;
        }

        ForecastItemState itemState = (ForecastItemState) rows.get(position);
        // Item types 7 and 8 give 1 and type 9 gives 4. Any other type falls through to the cutoff
        // and flag checks.
        switch (itemState.getItemType()){
            case 7:
            case 8:
            {
                return SPECIFIC_TRAVEL_TILE;
            }
            case 9:
            {
                return 4;
            }
            // The past-cutoff check comes first, so a past, flagged item is type 2 rather than 5.
            // Example: type 2, not past cutoff, position 3, flagged, with a corporate travel agent
            // in use, gives 5; without the agent it gives 3.
            default: {
                if (itemState.isPastCutoff(prefs.getTimeSource())){
                    return 2;
                }
                if(prefs.isCorporateTravelAgentUsed() && itemState.getPosition() == 3 && itemState.isFlagged()){
                    return 5;
                }
            }
        }
        return DEFAULT_TRAVEL_TILE;
    }

    @Override
    public boolean isEnabled(int position) {
        return ((ForecastItemState) rows.get(position)).getRowId() == 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ForecastItemState item = (ForecastItemState) rows.get(position);

        // Header branch: shows the start date, the forecast when one was attached, and a left icon
        // when dates run backwards.
        if (isEnabled(position) == false) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.blue_item_list_section2, parentView, false);
            }
            TextView leftText = (TextView) convertView.findViewById(R.id.section_left_text);
            leftText.setText(dateFormat.format(item.getStartDate()));

            TextView header_right_text = (TextView) convertView.findViewById(R.id.section_right_text);
            ImageView header_right_image = (ImageView) convertView.findViewById(R.id.section_right_image);

            // A forecast is only present after applyWeatherToAll matched this header, so headers
            // start without weather. The views are hidden again on recycled views.
            if (item.getForecast() != null) {
                header_right_text.setVisibility(View.VISIBLE);
                header_right_image.setVisibility(View.VISIBLE);
                item.bindTemperature(header_right_text);
                item.bindIcon(header_right_image);
            } else {
                header_right_text.setVisibility(View.GONE);
                header_right_image.setVisibility(View.GONE);
            }

            ImageView header_left_image = (ImageView) convertView.findViewById(R.id.section_left_image);
            // The nearest header above this one, or null for the first header.
            ForecastItemState sectionHeader = findSectionHeader(rows, position);

            // The icon appears when the previous header's date is later than this one, for example
            // a header for the 12th that follows one for the 13th. Tapping it opens the
            // international-date-line dialog.
            if ((sectionHeader != null) && sectionHeader.getStartDate().after(item.getStartDate())) {
                header_left_image.setVisibility(View.VISIBLE);
                com.appdynamics.eumagent.runtime.c.B(header_left_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog dialog = ViewHelper.createSimpleDialog(activity,
                                null,
                                activity.getString(R.string.international_date_line_dialog_title),
                                activity.getString(R.string.international_date_line_dialog_message),
                                activity.getString(R.string.dialog_button_ok),
                                true);
                        dialog.show();
                    }
                });
            } else {
                header_left_image.setVisibility(View.GONE);
            }
        } else {
            // These types are routed before getItemViewType is consulted. They match view type 1,
            // so the recycled view is always a single-row layout.
            if (item.getItemType() == 7 || item.getItemType() == 8) {
                return getSingleRowView(position,convertView, parentView);
            }
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                // Type 2 (past the cutoff) uses the disabled layout but is bound by the same code
                // as normal rows below.
                case 2:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_item_disabled, parentView, false);
                    }
                        break;
                case 4:
                    // The off-channel row is built completely by its own method, so none of the
                    // binding below applies to it.
                    return getOffChannelView(position, convertView, parentView);
                case 5:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(activity).inflate(R.layout.optional_item_list_cancelled_contact, null);
                    }
                break;
                default:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_item, parentView, false);
                    }
            }
            if (itemViewType != 4) {
                // Common binding for the item-row layouts: icon, times, texts and the ticketing
                // banner.
                DownloaderImageCompoundView image = (DownloaderImageCompoundView) convertView.findViewById(io.smooch.ui.R.id.icon);

                image.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
                // Labelled items load their icon from a URI and others from a drawable id. A null
                // URI or a zero id leaves the image view as it was.
                if (item.hasLabels()) {
                    String uri = item.getLabel(prefs.getTimeSource());
                    if (uri != null) {
                        image.setImage(uri);
                    }
                } else {
                    int iconDrawable = item.getDayNightIcon(prefs.getTimeSource());
                    if (iconDrawable != 0) {
                        image.setImage(iconDrawable);
                    }
                }

                TextView time1 = (TextView) convertView.findViewById(R.id.time1);
                TextView time2 = (TextView) convertView.findViewById(R.id.time2);
                int color = item.getColor2(prefs.getTimeSource());
                // On a view's first bind, the layout's own ColorStateLists are kept in tags. Later
                // binds with color -1 then restore them instead of keeping a colour set for an
                // earlier row.
                if (time1.getTag(R.id.time1) == null) {
                    time1.setTag(R.id.time1, time1.getTextColors());
                    time2.setTag(R.id.time2, time2.getTextColors());
                }
                // -1 restores the layout's own text colors, and text3 is left untouched in that
                // case.
                if (color != -1) {
                    time1.setTextColor(color);
                    time2.setTextColor(color);
                } else {
                    time1.setTextColor((ColorStateList) time1.getTag(R.id.time1));
                    time2.setTextColor((ColorStateList) time2.getTag(R.id.time2));
                }

                // Item type 3 and position 3 both blank the times, which also clears any times
                // left by a recycled view.
                if (item.getItemType() == 3 || 3 == item.getPosition()) {
                    time1.setText("");
                    time2.setText("");
                } else {
                    // The device's 24-hour setting picks the formatters. In 12-hour mode time1 and
                    // time2 get the two 12-hour parts; in 24-hour mode time1 gets the whole time
                    // and time2 is cleared.
                    if (android.text.format.DateFormat.is24HourFormat(activity) == false) {
                        time1.setText(shortTimeFormat.format(item.getStartDate()));
                        time2.setText(longTimeFormat.format(item.getStartDate()));
                    } else {
                        time1.setText(time24Format.format(item.getStartDate()));
                        time2.setText("");
                    }
                }

                LinearLayout timesSection = (LinearLayout) convertView.findViewById(R.id.times_section);

                // The times section shows only for non-type-3 items that are daytime and not
                // expanded.
                if ((item.getItemType() != 3) &&
                        item.isDaytime() && !item.isExpanded()) {
                    timesSection.setVisibility(View.VISIBLE);
                } else {
                    timesSection.setVisibility(View.GONE);
                }


                TextView text1 = (TextView) convertView.findViewById(R.id.text1);
                //set the tag for "open return" flight
                TextView tag = (TextView) convertView.findViewById(R.id.text_open_return_badge_id);
                if (tag != null) {
                    // The badge is tied to the expanded flag. Layouts without the badge skip it.
                    tag.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
                }
                text1.setText(item.getItemText(0));

                View ticketingInProgressBanner = convertView.findViewById(R.id.item_list_ticketing_in_progress_banner);
                // Item type 2 that is ticketing or highlighted swaps the gate details for a status
                // banner. Highlighted wins, so the banner then reads the cancelled text instead of
                // ticketing in progress. Layouts without the banner do nothing here.
                if (item.getItemType() == 2 &&
                        (item.isTicketingActive() || item.isHighlighted()) ) {
                    // Prepare "Ticketing in progress" view
                    if(ticketingInProgressBanner != null){
                        convertView.findViewById(R.id.flight_terminal_gate_details).setVisibility(View.GONE);
                        ticketingInProgressBanner.setVisibility(View.VISIBLE);
                        TextView statusBadgeTextView = (TextView) convertView.findViewById(R.id.flight_status_badge_text);
                        // The badge colour is applied to the background of the text view's parent,
                        // which must be a GradientDrawable for the cast to succeed.
                        GradientDrawable insideEllipseDrawable = (GradientDrawable) ((LinearLayout) statusBadgeTextView.getParent()).getBackground();
                        insideEllipseDrawable.setColor(activity.getResources().getColor(R.color.wtc19));
                        final int titleResId = item.isHighlighted() ? R.string.text_flight_cancelled : R.string.ticketing_in_progress_status;
                        String status = activity.getResources().getString(titleResId).toUpperCase();
                        statusBadgeTextView.setText(status);
                    }
                } else {
                    // Make sure "Ticketing in progress" view is hidden
                    if (ticketingInProgressBanner != null) {
                        ticketingInProgressBanner.setVisibility(View.GONE);
                        convertView.findViewById(R.id.flight_terminal_gate_details).setVisibility(View.VISIBLE);
                    }

                    // text2 to text5 are only set in this branch. While the banner is shown, they
                    // keep whatever text they held before.
                    TextView text2 = (TextView) convertView.findViewById(io.smooch.ui.R.id.text2);
                    text2.setText(item.getItemText(1));

                    TextView text3 = (TextView) convertView.findViewById(R.id.text3);
                    // Position 3 makes text3 red and anything else makes it dark gray.
                    if (color != -1) {
                        text3.setTextColor(activity.getResources().getColor(3 == item.getPosition() ? R.color.details_red : R.color.dark_gray));
                    }
                    text3.setText(item.getItemText(2));

                    TextView text4 = (TextView) convertView.findViewById(R.id.text4);
                    text4.setText(item.getItemText(3));

                    TextView text5 = (TextView) convertView.findViewById(R.id.text5);
                    text5.setText(item.getItemText(4));
                }
            }
        }

        return convertView;
    }

    private View getOffChannelView(int position, View convertView, ViewGroup parentView) {
        final ForecastItemState item = (ForecastItemState) rows.get(position);
        final Itinerary itinerary = this.itinerary;
        // When forceDefault holds, the info icon is hidden and the trip-type row is indented 30
        // pixels instead. Otherwise, tapping the icon shows the off-channel description in a
        // dialog.
        boolean forceDefault = item.isForceDefaultAt(prefs.getTimeSource());
        final String businessType = activity.getResources().getString(R.string.off_channel_business_type_value);
        final String leisureType = activity.getResources().getString(R.string.off_channel_leisure_type_value);
        // A new view is inflated on every call and convertView is ignored, so no recycled state
        // carries over.
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_off_channel, parentView, false);
        TextView tripkindValue = (TextView) convertView.findViewById(R.id.txt_trip_type_value);
        ImageView optionalInfo = (ImageView) convertView.findViewById(io.smooch.ui.R.id.icon);
        if (forceDefault) {
            optionalInfo.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((View) tripkindValue.getParent()).getLayoutParams();
            layoutParams.setMargins(30, 0, 0, 0);
            ((View) tripkindValue.getParent()).requestLayout();
        } else {
            com.appdynamics.eumagent.runtime.c.B(optionalInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder optionalInfoDialog = new AlertDialog.Builder(activity);
                    TextView dialogMessage = new TextView(activity);
                    dialogMessage.setText(activity.getResources().getString(R.string.off_channel_general_description));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialogMessage.setGravity(Gravity.CENTER_VERTICAL);
                    dialogMessage.setTextColor(activity.getResources().getColor(R.color.t12));
                    dialogMessage.setPadding(22, 25, 22, 25);
                    dialogMessage.setLayoutParams(layoutParams);
                    optionalInfoDialog.setView(dialogMessage);
                    optionalInfoDialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    optionalInfoDialog.create().show();
                }
            });
        }
        // With no itinerary or no info, tripType stays -1 and itemsCount stays 0, so the leisure
        // label shows with no footer. Only purpose 0 counts as business.
        int tripType = -1;
        int itemsCount = 0;
        if (itinerary != null) {
            ItineraryItemBase itineraryInfo = itinerary.getInfo();
            if (itineraryInfo != null) {
                tripType = itineraryInfo.getPurpose();
                // Counts the items whose purpose differs from the trip's purpose.
                itemsCount = countOffChannelItems(tripType, itinerary);
            }
        }
        if (tripType == 0) {
            tripkindValue.setText(businessType);
        } else {
            tripkindValue.setText(leisureType);
        }

        // The footer shows only when some items differ. Exactly one uses the singular text; more
        // use the plural text with "X" replaced, for example 3 items on a business trip gives the
        // business plural text with "3".
        if (itemsCount > 0) {
            final View footer = convertView.findViewById(R.id.off_chnnel_footer);
            TextView footerMessage = (TextView) footer.findViewById(R.id.text_footer);
            String footerString;
            if (itemsCount == 1) {
                if (tripType == 0) {
                    footerString = activity.getResources().getString(R.string.off_channel_item_change_alert_business_singular);
                } else {
                    footerString = activity.getResources().getString(R.string.off_channel_item_change_alert_leisure_singular);
                }
            } else {
                if (tripType == 0) {
                    footerString = activity.getResources().getString(R.string.off_channel_item_change_alert_business_multiple);
                } else {
                    footerString = activity.getResources().getString(R.string.off_channel_item_change_alert_leisure_multiple);
                }
                footerString = footerString.replace("X", String.valueOf(itemsCount));
            }
            footerMessage.setText(footerString);
            footer.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private View getSingleRowView(int position, View convertView, ViewGroup parent) {
        final ForecastItemState item = (ForecastItemState) rows.get(position);
        final Itinerary itinerary = this.itinerary;
        // True only when the itinerary, its info and an approved trip id are all present.
        boolean hasApprovedTripId = itinerary != null && itinerary.getInfo() != null && itinerary.getInfo().getApprovedTripId() != null;
        // An orphaned item is recognised by its first text containing "Missing accommodation".
        // getItemText(0) must not be null here.
        boolean isOrphanedItem = item.getItemText(0).toString().contains("Missing accommodation");
        boolean approvalProcessEnabled =  SettingsManager.getInstance(prefs.getContext()).isTripApprovalEnabled(prefs.getContext());

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.single_row_list_item2, parent, false);
        }

        DownloaderImageCompoundView iconSingle = (DownloaderImageCompoundView) convertView.findViewById(R.id.item_icon);
        // Single rows scale the icon with MATRIX, unlike the FIT_XY used for regular rows.
        iconSingle.getImageView().setScaleType(ImageView.ScaleType.MATRIX);
        if (item.hasLabels()) {
            String uri = item.getLabel(prefs.getTimeSource());
            if (uri != null) {
                iconSingle.setImage(uri);
            }
        } else {
            int iconDrawable = item.getDayNightIcon(prefs.getTimeSource());
            if (iconDrawable != 0) {
                iconSingle.setImage(iconDrawable);
            }
        }

        TextView textSingleCenter = (TextView) convertView.findViewById(R.id.item_middle_text);
        textSingleCenter.setText(item.getItemText(0));
        if (approvalProcessEnabled){
            // With trip approval on, an orphaned item in an approved trip hides its whole row.
            // VISIBLE is set in every other case so a recycled hidden view shows again.
            convertView.setVisibility((hasApprovedTripId && isOrphanedItem) ? View.GONE : View.VISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private ForecastItemState findSectionHeader(ArrayList rows, int position) {
        ForecastItemState header = null;
        // Scans upward from the row above. For example, with headers at 0 and 3, position 5 gives
        // row 3, and position 0 gives null.
        for (int i = position - 1; i >= 0; i--) {
            if (isEnabled(i) == false) {
                header = (ForecastItemState) rows.get(i);
                break;
            }
        }

        return header;
    }

    private void applyWeather(ForecastItemState item, WeatherResponse weather) {
        Date date = item.getStartDate();
        // Rows without a start date get no forecast.
        if (date == null) {
            return;
        }

        // Records are looked up by the row's title, which loadCityIds sets to a city id.
        WeatherRecord weatherRecord = (WeatherRecord) weather.getRecord(item.getTitle());
        if (weatherRecord != null) {
            // The index is the day offset DateUtils gives from the record's forecast date to the
            // row's date. With five forecasts only offsets 0 to 4 are used; any other offset
            // leaves the row's forecast as it was.
            int index = DateUtils.daysBetweenDates(weatherRecord.getForecastDate(), date);
            if (index > -1 && index < weatherRecord.getForecasts().size()) {
                item.setForecast(weatherRecord.getForecast(index));
            }
        }
    }
    private int countOffChannelItems(int tripType, Itinerary itinerary) {
        int itemsCount = 0;
        // Example: a trip of purpose 0 with items of purposes 0, 1 and 1 gives 2. getItems() must
        // not be null.
        for (ItineraryItemBase item : itinerary.getItems()) {
            if (item.getPurpose() != tripType) {
                itemsCount++;
            }
        }
        return itemsCount;
    }

    /**
     * Copies the rows as the constructor does and recomputes the city ids before any notify.
     * Passing false lets the caller notify later.
     */
    public void setItems(List rows, Itinerary itinerary, boolean notifyChanged) {
        if (rows == null) {
            this.rows = new ArrayList();
        } else {
            this.rows = new ArrayList(rows);
        }
        this.itinerary = itinerary;
        loadCityIds();
        if (notifyChanged) {
            notifyDataSetChanged();
        }
    }

    public void applyWeatherToAll(WeatherResponse weather) {
        for (int i = 0; i < rows.size(); i++) {
            ForecastItemState item = (ForecastItemState) rows.get(i);
            // Only headers with row id 1 that have a title are matched. Titles come from
            // loadCityIds, so it must run first.
            if (item.getRowId() == 1 &&
                    item.getTitle() != null) {
                applyWeather(item, weather);
            }
        }
    }

    /**
     * Assigns a city id to up to five upcoming day sections, taken from the last item before each section.
     */
    public void loadCityIds() {
        Date today = DateUtils.startOfDayGmt(new Date());
        ForecastItemState selectedNext = null;
        ForecastItemState lastItem = null;
        // A fresh array on each call, so ids from an earlier row set never linger.
        cityIds = new String[5];
        int count = 0;
        // This local flag only marks that five ids were found and the loop stopped early. The
        // field of the same name is set at the end from count.
        boolean hasCities = false;

        for (int i = 0; i < rows.size(); i++) {
            ForecastItemState item = (ForecastItemState) rows.get(i);
            // On reaching a header, the pending upcoming header is titled with the location of the
            // last item seen since the previous lookup. So for header A (after today), items, then
            // header B, header A gets the city of its own last item.
            if (item.getRowId() == 1) {
                if (selectedNext != null && lastItem != null) {
                    Location location = DirectionsHelper.locationOf(FlightQueries.findItem(lastItem.getItineraryId(), lastItem.getItemId(), lastItem.getItemType()), i, this);
                    if (location != null) {
                        selectedNext.setTitle(location.getCityId());
                        cityIds[count++] = location.getCityId();
                    }
                    lastItem = null;
                }

                // Only headers starting after the start of today become pending. An earlier header
                // leaves the previous pending one in place.
                if (today.before(item.getStartDate())) {
                    selectedNext = item;
                }

                // Stops once all five slots are filled, so count never goes beyond the array.
                if (count == 5) {
                    hasCities = true;
                    break;
                }
            } else {
                // Single-row items (types 7 and 8) never supply a location.
                if (item.getItemType() != 7 && item.getItemType() != 8) {
                    lastItem = item;
                }
            }
        }

        // Covers the last section, which has no following header. It uses the last row's index and
        // runs only when the loop did not stop at five.
        if (hasCities == false && selectedNext != null && lastItem != null) {
            Location location = DirectionsHelper.locationOf(FlightQueries.findItem(lastItem.getItineraryId(), lastItem.getItemId(), lastItem.getItemType()), rows.size() - 1, this);
            if (location != null) {
                selectedNext.setTitle(location.getCityId());
                cityIds[count++] = location.getCityId();
            }
        }

        // If there's no valid value we use "" as default.
        for (int i = 0; i < cityIds.length; i++) {
            if (cityIds[i] == null) {
                cityIds[i] = "";
            }
        }
        // True when at least one lookup succeeded, whether inside the loop or in the trailing
        // step.
        this.hasCities = count != 0;
    }

    public boolean hasCityIds() {
        return hasCities;
    }
}
