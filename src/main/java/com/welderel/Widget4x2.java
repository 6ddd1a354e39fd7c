/*
 * Drives a 4x2 home-screen widget for travel itineraries: it picks one of three layouts
 * (onboarding, upcoming trips, in-trip item), fills it through RemoteViews and answers the
 * broadcasts its own buttons send. Each widget keeps a small StateInfo (shown index and last
 * stage) in KeyValueStore, loaded in onUpdate, adjusted by buildViews and the arrow handlers, and
 * saved after the widget is redrawn. onReceive sends every broadcast through handleIntent, which
 * either redraws widgets, opens the app or a screen inside it, or hands standard widget broadcasts
 * to the superclass. Clicks from the widget come back as broadcasts whose "wmwidget" URIs carry
 * ids in their path segments, which handleIntent reads from the end with getFromEnd.
 */
package com.welderel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.galletix.parsers.BaseParser;
import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.Hotel;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.Meeting;
import com.galletix.schemas.itinerary.Train;
import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.schemas.itinerary.sort.SortOrderComparator;
import com.utils.common.app.AppSettings;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.reporting.internal.reporting.DirectReportEvent;
import com.utils.common.utils.CollectionUtils;
import com.utils.common.utils.CommonUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.Predicate;
import com.utils.common.utils.SerializationUtils;
import com.utils.common.utils.date.DateFormatType;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateHelper;
import com.utils.common.utils.download.Persistable;
import com.utils.common.utils.locale.LocaleHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.common.utils.variants.variant.IThirdPartyToolsManager;
import com.welderel.common.util.ListUtils;
import com.welderel.ui.NavigationIntents;
import com.welderel.ui.WidgetItemBinder;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.activities.HomeNavigationActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.utils.KeyValueStore;
import com.welderel.utils.MessageActionHelper;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Widget4x2 extends AppWidgetProvider {

    /**
     * Log tag used when handleIntent or onReceive reports a failure.
     */
    private static final String TAG = Widget4x2.class.getSimpleName();

    public static final DateFormatType DAY_DATE_FORMAT = DateFormatType.DAY;
    public static final DateFormatType TIME_DATE_FORMAT = DateFormatType.TIME;
    public static final DateFormatType WEEK_DATE_FORMAT = DateFormatType.WEEK;

    /**
     * Trip headers show the start in DAY format and the end in DAY_LONG format; both formatters
     * are built lazily in ensureDateFormatters.
     */
    private static final DateFormatType START_DATE_FORMAT = DateFormatType.DAY;
    private static final DateFormatType END_DATE_FORMAT = DateFormatType.DAY_LONG;

    /**
     * Footer text shown when the selected message cannot be found again in the itinerary by its
     * id.
     */
    private static final String FOOTER_NO_LINK = "";

    /**
     * Placeholder for an empty summary row; buildUpcomingViews also compares summaries against it
     * to find a free row for trains.
     */
    private static final String NO_DATA = "-- --";

    /**
     * Extras key under which handleIntent passes the trip id taken from a trip click URI.
     */
    private static final String PARAM_ID = "id";
    /**
     * Broadcast intent for disabled buttons, created once per provider instance by getNoOpIntent.
     */
    private PendingIntent noOpIntent;

    /**
     * Per-widget state that survives between broadcasts; externalize and internalize must read and
     * write the three ints in the same order (widgetId, index, stage), or saved state would load
     * into the wrong fields.
     */
    class StateInfo implements Persistable {
        public int widgetId;
        public int index; // index of itinerary item to show.
        public int stage; // contains which view (onboarding, upcoming, in-trip) was shown for this widget.

        @Override
        public void externalize(DataOutput output) throws IOException {
            output.writeInt(widgetId);
            output.writeInt(index);
            output.writeInt(stage);
        }

        @Override
        public void internalize(DataInput input) throws IOException {
            widgetId = input.readInt();
            index = input.readInt();
            stage = input.readInt();
        }
    }

    /**
     * Values stored in StateInfo.stage; buildViews starts from 0, so onboarding is the fallback
     * when no trip is found.
     */
    private static final int STAGE_ONBOARDING = 0;
    private static final int STAGE_IN_TRIP = 1;
    private static final int STAGE_UPCOMING = 2;

    /**
     * Static so a WIDGET_UPDATE_ALL broadcast can ask the next in-trip build to realign its item
     * index; buildInTripViews clears it once used.
     */
    private static boolean forceRefresh = false;
    private boolean refreshing = false; // whether the 'refresh' button should be disabled.

    /**
     * Cached by ensureDateFormatters with the locale and first weekday read at first use.
     */
    private DateFormatter startDateFormatter;
    private DateFormatter endDateFormatter;

    /**
     * Orders the upcoming trips so index 0 is the first one shown and the one tested for the
     * two-day rule in buildViews.
     */
    private final Comparator<Itinerary> itineraryComparator = new SortOrderComparator<>(6);

    /**
     * Orders the in-trip items before they are paged with the arrows.
     */
    private final Comparator<ItineraryItem> itemComparator = new SortOrderComparator<>(6);

    /**
     * Attaches an "enter" report event from source "widget" to a navigation bundle, so the opened
     * screen can pick it up from EXTRA_PENDING_DIRECT_REPORT_EVENT.
     */
    private void putDirectReportEvent(Bundle bundle, String tabName, String attribute) {
        DirectReportEvent event= new DirectReportEvent();
        event.setAction("enter");
        event.setTabName(tabName);
        event.setSource("widget");
        event.setLabel("");
        event.setAttribute(attribute);
        ExtrasHelper.putExternalizable(bundle, "EXTRA_PENDING_DIRECT_REPORT_EVENT", event);
    }

    /**
     * Sends a "Widget Clicked" analytics event; if building the JSON fails the error is printed
     * and the event is still sent with whatever properties were set.
     */
    private void trackWidgetClick(Context context, String action, String label) {
        final IThirdPartyToolsManager thirdPartyToolsManager = MainVariantProvider.getInstance().getThirdPartyToolsManager();
        final String eventName = "Widget Clicked";
        final JSONObject properties = new JSONObject();
        try {
            properties.put("action", action);
            properties.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        thirdPartyToolsManager.getThirdPartyReportingManager(context).track(eventName, properties);
    }

    /**
     * True when sync is off in settings or there is no network; handleIntent then drops a manual
     * refresh request without redrawing.
     */
    private static boolean isUnavailable(final Context context) {
        final AppSettings settings = AppSettings.getInstance(context);
        return !settings.isSyncEnabled() || !NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * @return A broadcast intent that does nothing, used for disabled buttons.
     */
    private PendingIntent getNoOpIntent(Context context) {
        // The intent has no action or data, so when it fires handleIntent matches none of its
        // branches and passes it to super.onReceive.
        if(noOpIntent == null) {
            noOpIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, Widget4x2.class),
                    PendingIntent.FLAG_IMMUTABLE);
        }
        return noOpIntent;
    }

    /**
     * Chooses the stage and builds the whole widget for one id; it may change info.stage and
     * info.index, which onUpdate saves after the redraw.
     */
    private RemoteViews buildViews(Context context, int appWidgetId, StateInfo info) {
        Date now = DateHelper.now().getTime();
        // Only used as a yes/no signal; the itinerary actually shown in trip mode is taken from
        // the filtered upcoming list below.
        Itinerary inTripItinerary = ItineraryManager.INSTANCE.getInTripItinerary(now);
        boolean inTrip = inTripItinerary != null;

        // Filters a copy of the upcoming list, leaving out unassigned trips, then sorts it so
        // index 0 is the first trip shown.
        List<Itinerary> upcomingItineraries = CollectionUtils.filter(new ArrayList<>(ItineraryManager.INSTANCE.getUpcomingItineraries(now)), new Predicate<Itinerary>() {
            @Override
            public boolean apply(Itinerary entity) {
                return !entity.isUnassigned();
            }
        });
        Collections.sort(upcomingItineraries, itineraryComparator);

        int stage = 0;

        Itinerary itinerary = null;
        if(inTrip) {
            // Every match overwrites the previous one, so if several upcoming trips count as
            // in-trip the last in sorted order is shown.
            for (Itinerary i : upcomingItineraries) {
                if(ItineraryManager.INSTANCE.isInTrip(i)) {
                    itinerary = i;
                    stage = STAGE_IN_TRIP;
                }
            }
        }

        // Without an in-trip match, the first upcoming trip is checked against start of today: a
        // trip starting tomorrow at 10:00 is 34 hours away, under the 48-hour limit, so it is
        // shown in in-trip mode; one starting in three days gets the upcoming view.
        if(stage == 0 && !upcomingItineraries.isEmpty()) {
            itinerary = upcomingItineraries.get(0);
            if((itinerary.getOwnStartDate().getTime() - DateHelper.startOfDay(DateHelper.now()).getTimeInMillis()) < DateUtils.DAY_IN_MILLIS * 2L) {
                stage = STAGE_IN_TRIP;
            } else {
                stage = STAGE_UPCOMING;
            }
        }

        // A stage change restarts paging at 0, since an index into the trip list means nothing in
        // the item list and the other way round.
        if(stage != info.stage) {
            info.stage = stage;
            info.index = 0;
        }

        RemoteViews rv = null;
        switch (stage) {
            case STAGE_ONBOARDING: {
                rv = buildOnboardingViews(context, appWidgetId, info);
                break;
            }
            case STAGE_UPCOMING: {
                rv = buildUpcomingViews(context, appWidgetId, info, upcomingItineraries);
                break;
            }
            case STAGE_IN_TRIP: {
                rv = buildInTripViews(context, appWidgetId, info, itinerary);
                break;
            }
        }

        // This must run before the login check: with no refresh running it sets the refresh button
        // to VISIBLE, and the check below hides it again for logged-out users.
        setProgressVisible(rv, refreshing);
        if(!isLoggedIn(context)) {
            rv.setViewVisibility(R.id.widget_refresh_btn, View.INVISIBLE);
        }
        return rv;
    }

    /**
     * Shows one item of the current trip, chosen by info.index, with the trip header, a footer
     * message and arrows to page through the items.
     */
    private RemoteViews buildInTripViews(Context context, int appWidgetId, StateInfo info, Itinerary inTripItinerary) {
        // Only items whose type id is one of these six are paged; they are the same ids
        // buildItemView gives an item layout.
        List<ItineraryItem> itemList =
                CollectionUtils.filter(inTripItinerary.getItems(), new Predicate<ItineraryItem>() {
                    @Override
                    public boolean apply(ItineraryItem item) {
                        final int typeId = item.getTypeId();
                        return typeId == 1 || typeId == 2 || typeId == 3 || typeId == 5 || typeId == 6 || typeId == 10;
                    }
                });
        Intent tripIntent = createWidgetIntent(context, Intent.ACTION_VIEW);
        // Tapping the trip name sends an ACTION_VIEW broadcast whose last path segment is the
        // itinerary id, read back in handleIntent.
        tripIntent.setData(Uri.parse(String.format("wmwidget://trip/id/%s", inTripItinerary.getId())));
        PendingIntent tripPendingIntent = PendingIntent.getBroadcast(context, 0, tripIntent, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews rv;
        if (itemList.size() > 0) {
            Collections.sort(itemList, itemComparator);

            if (forceRefresh) {
                // in case the itinerary has been updated, the index of the current item might have changed.
                updateItemIndex(info, getCurrentItem(context, inTripItinerary), itemList);
                forceRefresh = false;
            }

            // Wraps the stored index: with 3 items an index of 3 (after "next" on the last)
            // becomes 0 and -1 becomes 2, so arrow handlers can change the index without knowing
            // the list length.
            if(info.index >= itemList.size()) {
                info.index = 0;
            } else if(info.index < 0) {
                info.index = itemList.size() - 1;
            }

            ItineraryItem item = itemList.get(info.index);
            // populate item in the view (currentItem);
            rv = buildItemView(context.getPackageName(), item);

            List<TripMessage> messages = inTripItinerary.getTripMessages();
            // Which message fits is decided by WidgetItemBinder from the shown item and the whole
            // item list.
            TripMessage msg = WidgetItemBinder.selectMessage(context, messages, item, itemList);
            bindFooter(context, msg, rv, inTripItinerary);
            // add trip label.

            setTripHeader(context, rv, inTripItinerary);

            bindRefreshButton(context, appWidgetId, rv);
            rv.setOnClickPendingIntent(R.id.widget_trip_field, tripPendingIntent);

            new WidgetItemBinder(context).bind(context, rv, item);

            Intent itemIntent = createWidgetIntent(context, "app_actions.action.VIEW_ITINERARY_ITEM");
            itemIntent.setData(Uri.parse(String.format("wmwidget://item/id/%s/%s/%s", Integer.toString(item
                    .getTypeId(), 10), item.getItineraryId(), item.getId())));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, itemIntent, PendingIntent.FLAG_IMMUTABLE);

            // Every view of the item area gets the same intent, so a tap anywhere on the item
            // opens it.
            rv.setOnClickPendingIntent(R.id.widget_item_area, pendingIntent);
            rv.setOnClickPendingIntent(R.id.widget_image_field, pendingIntent);
            rv.setOnClickPendingIntent(R.id.item_desription_field, pendingIntent);
            rv.setOnClickPendingIntent(R.id.item_description2_field, pendingIntent);
            rv.setOnClickPendingIntent(R.id.item_description3_field, pendingIntent);
            rv.setOnClickPendingIntent(R.id.item_description4_field, pendingIntent);
            rv.setOnClickPendingIntent(R.id.item_description5_field, pendingIntent);
        } else {
            // show 'In Trip' view + footer.
            rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget4x2_intrip_no_items);
            setTripHeader(context, rv, inTripItinerary);
            bindRefreshButton(context, appWidgetId, rv);
            rv.setOnClickPendingIntent(R.id.widget_trip_field, tripPendingIntent);

            List<TripMessage> messages = inTripItinerary.getTripMessages();
            TripMessage msg = WidgetItemBinder.selectMessage(context, messages, null, null);
            bindFooter(context, msg, rv, inTripItinerary);
        }
        // Arrows depend only on position: with 3 items and index 0 only "next" works, at index 2
        // only "previous".
        bindArrows(context, rv, appWidgetId, info.index > 0, info.index < itemList.size() - 1);

        return rv;
    }

    /**
     * Binds the two paging arrows; both send WIDGET_UPDATE to this provider with the widget id in
     * the URI, and the "prev" or "next" word in the URI tells handleIntent which way to move.
     */
    private void bindArrows(Context context, RemoteViews rv, int appWidgetId,
                            boolean prevEnabled, boolean nextEnabled) {
        int prevImage;
        int nextImage;

        Intent updateIntent = createWidgetIntent(context, "app_actions.action.WIDGET_UPDATE");
        updateIntent.setData(Uri.parse(String.format("wmwidget://prev/id/%s", appWidgetId)));
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

        // A disabled arrow gets the no-op intent and a greyed image instead of the paging intent,
        // so tapping it changes nothing.
        if (prevEnabled) {
            rv.setOnClickPendingIntent(R.id.widget_arrow_left, prevPendingIntent);
            prevImage = R.drawable.widget_left_arrow_black;
        } else {
            // Cancels the pending intent just created for this arrow, since the disabled arrow
            // uses the no-op one instead.
            prevPendingIntent.cancel();
            rv.setOnClickPendingIntent(R.id.widget_arrow_left, getNoOpIntent(context));
            prevImage = R.drawable.widget_left_arrow_black_disabled;
        }
        rv.setImageViewResource(R.id.widget_arrow_left, prevImage);

        updateIntent = createWidgetIntent(context, "app_actions.action.WIDGET_UPDATE");
        updateIntent.setData(Uri.parse(String.format("wmwidget://next/id/%s", appWidgetId)));
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

        // Same as the previous arrow; the data URI with "next" keeps this pending intent apart
        // from the "prev" one even though both use request code 0.
        if (nextEnabled) {
            rv.setOnClickPendingIntent(R.id.widget_arrow_right, nextPendingIntent);
            nextImage = R.drawable.widget_right_arrow_black;
        } else {
            rv.setOnClickPendingIntent(R.id.widget_arrow_right, getNoOpIntent(context));
            nextPendingIntent.cancel();
            nextImage = R.drawable.widget_right_arrow_black_disabled;
        }
        rv.setImageViewResource(R.id.widget_arrow_right, nextImage);
    }

    /**
     * Fills the footer from a message: a non-actionable message goes in the plain container as
     * text only, an actionable one in the clickable container, and with no message both are
     * hidden.
     */
    private void bindFooter(Context context, TripMessage msg,
                            RemoteViews rv, Itinerary inTripItinerary) {
        String msgText;
        if (msg != null) {
            final boolean hasLink = msg.isActionable();
            if (!hasLink) {
                // The text is taken from the itinerary's own copy of the message, looked up by id,
                // not from the passed message object.
                final TripMessage fromId = inTripItinerary
                        .getTripMessageById(msg.getMessageId());
                msgText = (fromId == null) ? FOOTER_NO_LINK : fromId.getText();

                rv.setViewVisibility(R.id.widget_footer_container_dis, View.VISIBLE);
                rv.setViewVisibility(R.id.widget_footer_container, View.GONE);
                rv.setTextViewText(R.id.widget_footer_text_dis, msgText);
            } else {
                rv.setViewVisibility(R.id.widget_footer_container, View.VISIBLE);
                final TripMessage fromId = inTripItinerary
                        .getTripMessageById(msg.getMessageId());
                msgText = (fromId == null) ? FOOTER_NO_LINK : fromId.getText();

                // The footer opens an activity only if MessageActionHelper returns an intent;
                // otherwise the text shows with no click action set here.
                Intent intent = MessageActionHelper.createIntent(fromId, context, true, "widget", inTripItinerary.getId());

                if (null != intent) {
                    rv.setOnClickPendingIntent(R.id.widget_footer_container,
                            PendingIntent.getActivity(context, -1, intent, PendingIntent.FLAG_IMMUTABLE));
                }
                rv.setViewVisibility(R.id.widget_footer_container_dis, View.GONE);
                rv.setTextViewText(R.id.widget_footer_text, msgText);
            }

        } else {
            rv.setViewVisibility(R.id.widget_footer_container, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_footer_container_dis, View.GONE);
        }

        // Checked after the branches above so that, in the new navigation, this message type hides
        // the footer whatever was set before.
        if (LocalApplicationBase.isNewNavigation() && msg != null && msg.getType().equals("MISSING_ACCOMMODATIONS")) {
            rv.setViewVisibility(R.id.widget_footer_container, View.INVISIBLE);
            rv.setViewVisibility(R.id.widget_footer_container_dis, View.GONE);
            rv.setViewVisibility(R.id.widget_footer_text, View.GONE);
        }
    }

    /**
     * Swaps the refresh button for the progress bar while a manual sync is running.
     */
    private void setProgressVisible(RemoteViews rv, boolean visible) {

        if(visible) {
            rv.setViewVisibility(R.id.widget_refresh_btn, View.GONE);
            rv.setViewVisibility(R.id.widget_progress_bar, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.widget_refresh_btn, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_progress_bar, View.GONE);
        }
    }

    private DateFormatter getStartDateFormatter(Context context) {
        ensureDateFormatters(context);
        return startDateFormatter;
    }

    private DateFormatter getEndDateFormatter(Context context) {
        ensureDateFormatters(context);
        return endDateFormatter;
    }

    /**
     * Builds both formatters together when either is missing, so they always share one locale and
     * first weekday; they are then kept for the life of this provider object.
     */
    private void ensureDateFormatters(Context context) {
        if(startDateFormatter == null || endDateFormatter == null) {
            Locale locale = LocaleHelper.getLocale(context);
            int firstDayOfWeek = DateHelper.getFirstDayOfWeek(context, true);

            final DateFormatter startFormatter = DateHelper.createFormatter(context, START_DATE_FORMAT, locale, firstDayOfWeek);
            final DateFormatter endFormatter = DateHelper.createFormatter(context, END_DATE_FORMAT, locale, firstDayOfWeek);
            startDateFormatter = startFormatter;
            endDateFormatter = endFormatter;
        }
    }

    /**
     * Writes the trip name and a "start - end" line, the start in DAY format and the end in
     * DAY_LONG format.
     */
    private void setTripHeader(Context context, RemoteViews rv, Itinerary itinerary) {
        rv.setTextViewText(R.id.widget_trip_name, itinerary.getInfo().getName());

        DateFormatter startDateFormatter = getStartDateFormatter(context);
        final Date startDate = itinerary.getInfo().getStartDate();
        DateFormatter endDateFormatter = getEndDateFormatter(context);
        final Date endDate = itinerary.getInfo().getEndDate();
        final String s = startDateFormatter.format(startDate)
                + " - "
                + endDateFormatter
                .format(endDate);
        rv.setTextViewText(R.id.widget_trip_dates, s);
    }

    /**
     * bind refresh button to onclick listener.
     */
    private void bindRefreshButton(Context context, int appWidgetId, RemoteViews rv) {
        if(isLoggedIn(context)) {
            rv.setViewVisibility(R.id.widget_refresh_btn, View.VISIBLE);
            Intent refreshIntent = createWidgetIntent(context, "app_actions.action.MANUAL_SYNC");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.widget_refresh_area, pendingIntent);
        } else {
            rv.setViewVisibility(R.id.widget_refresh_btn, View.INVISIBLE);
        }
    }

    /**
     * Shown when there is no trip; logged-out users are sent to onboarding by all three buttons,
     * logged-in users get the app shortcuts from bindActionButtons.
     */
    private RemoteViews buildOnboardingViews(Context context, int appWidgetId, StateInfo info) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget4x2);
        boolean loggedIn = isLoggedIn(context);

        bindRefreshButton(context, appWidgetId, rv);
        if (!loggedIn) {
            PendingIntent onboardingIntent = PendingIntent.getActivity(context, 0, NavigationIntents.createSimpleIntent("ONBOARDING"), PendingIntent.FLAG_IMMUTABLE);

            rv.setOnClickPendingIntent(R.id.widget_add_trip_button, onboardingIntent);
            rv.setOnClickPendingIntent(R.id.widget_hotel_button, onboardingIntent);
            rv.setOnClickPendingIntent(R.id.widget_search_flights_button, onboardingIntent);

        } else {
            bindActionButtons(context, rv);
        }

        return rv;
    }

    /**
     * Puts text into a summary row and gives it the transport icon; used to show the train summary
     * in a free row.
     */
    private void setSummaryRow(RemoteViews rv, int iconId, int textId, String summaryStr) {
        rv.setTextViewText(textId, summaryStr);
        rv.setImageViewResource(iconId, R.drawable.transport);
    }

    /**
     * Each button opens the home screen with its own target and tab extras; the request codes 0, 1
     * and 2 keep the three pending intents apart, because intents that differ only in extras would
     * otherwise share one PendingIntent.
     */
    private void bindActionButtons(Context context, RemoteViews rv) {

        Bundle b3 = new Bundle();
        b3.putInt("contains_target_id_key", 694);
        b3.putInt("open_with_default_tab_key", 2);

        putDirectReportEvent(b3, "hotelBooking", "search");
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, NavigationIntents.createIntent("HOME",
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, b3), PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_hotel_button, pendingIntent);
        // In the new navigation the hotel button is hidden, though its click intent is still
        // bound.
        if(LocalApplicationBase.isNewNavigation()) {
            rv.setViewVisibility(R.id.widget_hotel_button, View.GONE);
        }

        Bundle b1 = new Bundle();
        b1.putInt("contains_target_id_key", 693);
        b1.putInt("open_with_default_tab_key", 1);

        pendingIntent = PendingIntent.getActivity(
                context, 1, NavigationIntents.createIntent("HOME",
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, b1), PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_add_trip_button, pendingIntent);

        Bundle b2 = new Bundle();
        b2.putInt("contains_target_id_key", 695);
        b3.putInt("open_with_default_tab_key", 3);
        b2.putInt("open_with_default_tab_key", 3);
        pendingIntent = PendingIntent.getActivity(
                context, 2, NavigationIntents.createIntent("HOME",
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, b2), PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_search_flights_button, pendingIntent);
    }

    /**
     * Summarises type-2 items as flights: none gives NO_DATA, one or two list "code number" pairs
     * joined by ", ", three or more show the first and a count, e.g. 4 flights become "XX 123, 3 "
     * plus the "more" string.
     */
    private String buildFlightSummary(Context context, Itinerary inUpcomingTrip) {
        // build flight summary
        final List<ItineraryItem> flights = CollectionUtils.filter(
                new ArrayList<>(inUpcomingTrip.getItems()),
                new Predicate<ItineraryItem>() {
                    @Override
                    public boolean apply(ItineraryItem item) {
                        return item.getTypeId() == 2;
                    }
                }
        );
        final StringBuilder flightSummary = new StringBuilder();
        final int flightCount = flights.size();
        if (flightCount == 0) {
            flightSummary.append(NO_DATA);
        } else if (flightCount < 3) {
            for (int i = 0; i < flightCount; i++) {
                Flight flight = (Flight) flights.get(i);
                flightSummary.append(flight.getFlightInfo().getAirlineCode());
                flightSummary.append(' ');
                flightSummary.append(flight.getFlightInfo().getFlightNumber());
                if (i != flightCount - 1) {
                    flightSummary.append(", ");
                }
            }
        } else {
            Flight flight = (Flight) flights.get(0);
            flightSummary.append(flight.getFlightInfo().getAirlineCode());
            flightSummary.append(' ');
            flightSummary.append(flight.getFlightInfo().getFlightNumber());
            flightSummary.append(", ");
            flightSummary.append(flightCount - 1);
            flightSummary.append(" ");
            flightSummary.append(context.getString(R.string.widget_text_more));
        }
        return flightSummary.toString();
    }

    /**
     * Type-3 items as hotels: none gives NO_DATA, one gives its name, two or more give the first
     * name plus the count of the rest and the "more" string.
     */
    private String buildHotelSummary(Context context,
                                     Itinerary inUpcomingTrip) {
        final List<ItineraryItem> hotels = CollectionUtils.filter(
                new ArrayList<>(inUpcomingTrip.getItems()),
                new Predicate<ItineraryItem>() {
                    @Override
                    public boolean apply(ItineraryItem item) {
                        return item.getTypeId() == 3;
                    }
                }
        );
        final StringBuilder hotelSummary = new StringBuilder();
        final int hotelCount = hotels.size();
        if (hotelCount == 0) {
            hotelSummary.append(NO_DATA);
        } else if (hotelCount < 2) {
            for (int i = 0; i < hotelCount; i++) {
                Hotel hotel = (Hotel) hotels.get(i);
                hotelSummary.append(hotel.getName());
                if (i != hotelCount - 1) {
                    hotelSummary.append(", ");
                }
            }
        } else {
            Hotel hotel = (Hotel) hotels.get(0);
            hotelSummary.append(hotel.getName());
            hotelSummary.append(", ");
            hotelSummary.append(hotelCount - 1);
            hotelSummary.append(" ");
            hotelSummary.append(context.getString(R.string.widget_text_more));
        }
        return hotelSummary.toString();
    }

    /**
     * Type-1 items as car rentals, same rule as hotels: first company name, and from two rentals
     * on "first, N more" where N is the count minus one.
     */
    private String buildCarSummary(Context context,
                                   Itinerary inUpcomingTrip) {
        final List<ItineraryItem> cars = CollectionUtils.filter(
                new ArrayList<>(inUpcomingTrip.getItems()),
                new Predicate<ItineraryItem>() {
                    @Override
                    public boolean apply(ItineraryItem item) {
                        return item.getTypeId() == 1;
                    }
                }
        );
        final StringBuilder carSummary = new StringBuilder();
        final int carCount = cars.size();
        if (carCount == 0) {
            carSummary.append(NO_DATA);
        } else if (carCount < 2) {
            for (int i = 0; i < carCount; i++) {
                CarRental car = (CarRental) cars.get(i);
                carSummary.append(car.getCompanyName());
                if (i != carCount - 1) {
                    carSummary.append(", ");
                }
            }
        } else {
            CarRental car = (CarRental) cars.get(0);
            carSummary.append(car.getCompanyName());
            carSummary.append(", ");
            carSummary.append(carCount - 1);
            carSummary.append(" ");

            carSummary.append(context.getString(R.string.widget_text_more));
        }
        return carSummary.toString();
    }

    /**
     * Type-6 items as trains, same rule as hotels, using the train name from its train info.
     */
    private String buildTrainSummary(Context context,
                                     Itinerary inUpcomingTrip) {
        final List<ItineraryItem> trains = CollectionUtils.filter(
                new ArrayList<>(inUpcomingTrip.getItems()),
                new Predicate<ItineraryItem>() {
                    @Override
                    public boolean apply(ItineraryItem item) {
                        return item.getTypeId() == 6;
                    }
                }
        );
        final StringBuilder trainSummary = new StringBuilder();
        final int trainCount = trains.size();
        if (trainCount == 0) {
            trainSummary.append(NO_DATA);
        } else if (trainCount < 2) {
            for (int i = 0; i < trainCount; i++) {
                Train train = (Train) trains.get(i);
                trainSummary.append(train.getTrainInfo().getName());
                if (i != trainCount - 1) {
                    trainSummary.append(", ");
                }
            }
        } else {
            Train train = (Train) trains.get(0);
            trainSummary.append(train.getTrainInfo().getName());
            trainSummary.append(", ");
            trainSummary.append(trainCount - 1);
            trainSummary.append(" ");
            trainSummary
                    .append(context.getString(R.string.widget_text_more));
        }
        return trainSummary.toString();
    }

    /**
     * Type-5 items as meetings: one shows its subject, two or more show only the count with the
     * "meetings" string and no subject.
     */
    private String buildMeetingSummary(Context context,
                                       Itinerary inUpcomingTrip) {
        final List<ItineraryItem> meetings = CollectionUtils.filter(
                new ArrayList<>(inUpcomingTrip.getItems()),
                new Predicate<ItineraryItem>() {
                    @Override
                    public boolean apply(ItineraryItem item) {
                        return item.getTypeId() == 5;
                    }
                }
        );
        final StringBuilder meetingSummary = new StringBuilder();
        final int meetingCount = meetings.size();
        if (meetingCount == 0) {
            meetingSummary.append(NO_DATA);
        } else if (meetingCount < 2) {
            for (int i = 0; i < meetingCount; i++) {
                Meeting meeting = (Meeting) meetings.get(i);
                meetingSummary.append(meeting.getSubject());
            }
        } else {
            meetingSummary.append(meetingCount);
            meetingSummary.append(" ");
            meetingSummary.append(context
                    .getString(R.string.widget_text_meetings));
        }
        return meetingSummary.toString();
    }

    /**
     * Shows one upcoming trip, chosen by info.index, with summary rows for flights, hotels, cars
     * and meetings; with an empty list the layout is returned with only the arrows bound.
     */
    private RemoteViews buildUpcomingViews(Context context, int appWidgetId, StateInfo info,
                                           List<Itinerary> itineraries) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget4x2_upcomingtrip);
        if(itineraries.size() > 0) {
            // Same wrap rule as buildInTripViews: past the end goes to 0, below 0 to the last
            // trip.
            if(info.index >= itineraries.size()) {
                info.index = 0;
            } else if(info.index < 0) {
                info.index = itineraries.size() - 1;
            }
            Itinerary currentTrip = itineraries.get(info.index);
            bindRefreshButton(context, appWidgetId, rv);

            rv.setTextViewText(R.id.widget_trip_name, currentTrip.getInfo().getName());

            final String tripDates = getStartDateFormatter(context).format(currentTrip.getInfo().getStartDate()) + " - " +
                    getEndDateFormatter(context).format(currentTrip.getInfo().getEndDate());
            rv.setTextViewText(R.id.widget_trip_dates, tripDates);

            Intent intent = createWidgetIntent(context, Intent.ACTION_VIEW);
            intent.setData(Uri.parse(String.format("wmwidget://trip/id/%s", currentTrip.getId())));
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same URI, so its
            // extras are never reused.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.action_area, pendingIntent);

            String flightSummaryStr = buildFlightSummary(context, currentTrip);
            String hotelSummaryStr = buildHotelSummary(context, currentTrip);
            String carSummaryStr = buildCarSummary(context, currentTrip);
            String trainSummaryStr = buildTrainSummary(context, currentTrip);
            String meetingSummaryStr = buildMeetingSummary(context, currentTrip);

            rv.setViewVisibility(R.id.widget_flights_summary_container, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_hotels_summary_container, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_cars_summary_container, View.VISIBLE);
            rv.setViewVisibility(R.id.widget_transport_summary_container, View.VISIBLE);

            rv.setImageViewResource(R.id.widget_flight_image, R.drawable.flight);
            rv.setImageViewResource(R.id.widget_hotel_image, R.drawable.hotel);
            rv.setImageViewResource(R.id.widget_car_image, R.drawable.rent_car);
            rv.setImageViewResource(R.id.widget_transportation_image, R.drawable.meeting);

            rv.setTextViewText(R.id.widget_flights_summary, flightSummaryStr);
            rv.setTextViewText(R.id.widget_hotels_summary, hotelSummaryStr);
            rv.setTextViewText(R.id.widget_cars_summary, carSummaryStr);
            rv.setTextViewText(R.id.widget_transport_summary, meetingSummaryStr);

            List<TripMessage> messages = currentTrip.getTripMessages();
            TripMessage msg = WidgetItemBinder.selectMessage(context, messages, null, null);
            bindFooter(context, msg, rv, currentTrip);

            // There is no train row in the layout, so trains take the first empty row, tried in
            // the order meeting, car, hotel, flight; if all four have data the train summary is
            // not shown.
            if (!NO_DATA.equals(trainSummaryStr)) {
                if (NO_DATA.equals(meetingSummaryStr)) {
                    setSummaryRow(rv, R.id.widget_transportation_image, R.id.widget_transport_summary,
                            trainSummaryStr);
                } else if (NO_DATA.equals(carSummaryStr)) {
                    setSummaryRow(rv, R.id.widget_car_image, R.id.widget_cars_summary,
                            trainSummaryStr);
                } else if (NO_DATA.equals(hotelSummaryStr)) {
                    setSummaryRow(rv, R.id.widget_hotel_image, R.id.widget_hotels_summary,
                            trainSummaryStr);
                } else if (NO_DATA.equals(flightSummaryStr)) {
                    setSummaryRow(rv, R.id.widget_flight_image, R.id.widget_flights_summary,
                            trainSummaryStr);
                }
            }
        }
        // Called even with no trips, so the arrows are bound in every upcoming layout.
        bindArrows(context, rv, appWidgetId,
                info.index > 0, info.index < itineraries.size() - 1);

        return rv;
    }

    /**
     * Finds the item current at the time given by the settings time provider, not DateHelper.now,
     * so a time set in settings is respected.
     */
    private ItineraryItem getCurrentItem(Context context, Itinerary itinerary) {
        final AppSettings settings = AppSettings.getInstance(context);
        return ItineraryManager.ItemHelper.findCurrentItem(itinerary, settings.getTimeProvider().getCalendar().getTime());
    }

    /**
     * Returns null for a null intent or one with no data URI.
     */
    private static List<String> getPathSegments(Intent intent) {
        Uri uri;
        if (intent != null && ((uri = intent.getData()) != null)) {
            return uri.getPathSegments();
        }
        return null;
    }

    /**
     * Starts from the general in-trip layout and puts one of two item layouts into its container
     * by type id; other ids leave the container as the layout defines it.
     */
    private RemoteViews buildItemView(String packageName, ItineraryItem item) {
        RemoteViews rv;
        rv = new RemoteViews(packageName, R.layout.widget4x2_intrip_general);
        final int typeId = item.getTypeId();
        switch (typeId) {
            case 1:
            case 3:
            case 10: {
                RemoteViews current = new RemoteViews(packageName,
                        R.layout.widget_item_area_hotel_car);
                // Clears the container first so that only one item layout is ever inside it.
                rv.removeAllViews(R.id.widget_item_container);
                rv.addView(R.id.widget_item_container, current);
                break;
            }
            case 2:
            case 5:
            case 6: {
                RemoteViews current = new RemoteViews(packageName,
                        R.layout.widget_item_area_flight_meeting_train);
                rv.removeAllViews(R.id.widget_item_container);
                rv.addView(R.id.widget_item_container, current);
                break;
            }
        }
        return rv;
    }

    /**
     * Reads the element pos places from the end: for [id, 2, 55, 900], pos 0 gives "900" and pos 2
     * gives "2"; an empty list or an out-of-range pos gives null.
     */
    private static <T> T getFromEnd(List<T> list, int pos) {
        T res = null;
        int l = ListUtils.size(list);
        if(l > 0) {
            int index = l - 1 - pos;
            if(index >= 0 && index <  l) {
                res = list.get(index);
            }
        }
        return res;
    }

    /**
     * A null current item resets the index to 0; an item not found in the list leaves the index as
     * it is.
     */
    private void updateItemIndex(StateInfo info, ItineraryItem item, List<ItineraryItem> list) {
        if(item == null) {
            info.index = 0;
        } else {
            int index = list.indexOf(item);
            if(index != -1) {
                info.index = index;
            }
        }
    }

    /**
     * Reads the segment pos places from the end as an int, passing def to parseIntOrDefault as the
     * default.
     */
    private static int parseIntFromPath(List<String> l, int pos, int def) {
        return BaseParser.parseIntOrDefault(getFromEnd(l, pos), def);
    }

    /**
     * Builds an intent aimed at this provider, so the broadcasts from the widget's buttons come
     * back to onReceive.
     */
    protected static Intent createWidgetIntent(Context context, String action) {
        return CommonUtils.createIntent(context, Widget4x2.class, action);
    }

    /**
     * Key under which a widget's state is stored, e.g. id 7 gives "widget_state_7".
     */
    private String stateKey(int id) {
        return String.format("widget_state_%d", id);
    }

    /**
     * Returns the ids of the first installed provider from this app's package, or an empty array
     * if none is found, so onUpdate then has nothing to draw.
     */
    private int[] getWidgetIds(Context context, AppWidgetManager manager) {
        List<AppWidgetProviderInfo> providers = manager
                .getInstalledProviders();

        String packageName = context.getPackageName();
        for(AppWidgetProviderInfo provider : providers) {
            if(provider.provider.getPackageName().equals(packageName)) {
                return manager.getAppWidgetIds(provider.provider);
            }
        }

        return new int[0];
    }

    /**
     * Always returns a state with widgetId set; with nothing stored, or if reading the stored
     * bytes throws IOException, index and stage stay at 0.
     */
    private StateInfo loadState(int appWidgetId) {
        StateInfo res = new StateInfo();
        res.widgetId = appWidgetId;
        KeyValueStore db = KeyValueStore.getInstance();
        byte[] array = db.get(stateKey(appWidgetId));
        if(array != null) {
            try {
                res = SerializationUtils.fromBytes(array, res);
            } catch (IOException ignored) {
                res = new StateInfo();
                res.widgetId = appWidgetId;
            }
        }
        return res;
    }

    /**
     * Stores the serialized state under the widget's key, passing a week as the third argument; a
     * serialization failure is ignored and the earlier stored state stays.
     */
    private void saveState(StateInfo info) {
        KeyValueStore db = KeyValueStore.getInstance();
        try {
            byte[] array = SerializationUtils.toBytes(info);
            db.put(stateKey(info.widgetId), array, DateUtils.WEEK_IN_MILLIS);
        } catch (IOException ignored) {
        }
    }

    private void deleteState(int appWidgetId) {
        KeyValueStore db = KeyValueStore.getInstance();
        db.remove(stateKey(appWidgetId));
    }

    private boolean isLoggedIn(Context context) {
        return AppSettings.getInstance(context).isLoggedIn();
    }

    /**
     * Routes broadcasts by action first (manual sync, update all, open app), then any "wmwidget"
     * URI clicks, and sends everything else to the superclass, which calls onUpdate, onDeleted and
     * the like.
     */
    private final void handleIntent(Context context, Intent intent) {
        String data = intent.getAction();
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The instance flag makes buildViews show the progress bar in this redraw, then the
        // itinerary service is paused.
        if("app_actions.action.MANUAL_SYNC".equals(data)) { // on manual refresh
            if (isUnavailable(context)) {
                return;
            }
            refreshing = true;
            int[] ids = getWidgetIds(context, appWidgetManager);
            onUpdate(context, appWidgetManager, ids);
            ItineraryServiceActions.pauseService(context);
        } else if("app_actions.action.WIDGET_UPDATE_ALL".equals(data)) { // ACTION_UPDATE_ALL
            int[] ids = getWidgetIds(context, appWidgetManager);
            // Set before onUpdate so the in-trip build can realign the item index with a trip that
            // may have changed.
            forceRefresh = true;
            onUpdate(context, appWidgetManager, ids);
        } else if("app_actions.action.WIDGET_OPEN_APP".equals(data)) { // ACTION_WIDGET_OPEN_APP
            Intent openAppIntent;
            if(LocalApplicationBase.isNewNavigation()) {
                openAppIntent = new Intent(context, HomeNavigationActivity.class);
            } else {
                openAppIntent = new Intent(context, HomeActivity.class);
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context, not from an activity.
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openAppIntent);
            trackWidgetClick(context,"homeScreen","dailyPlan");

        } else if ("wmwidget".equals(intent.getScheme())) {
            // Clicks from the widget do nothing for a logged-out user.
            if (!isLoggedIn(context)) {
                return;
            }
            Bundle extrasBundle = null;
            int widgetId = -1;

            if (Intent.ACTION_VIEW.equals(data)) {
                // A second click within 1500 ms of the last one recorded in settings is dropped,
                // so a double tap opens the screen only once.
                if (Math.abs(SystemClock.elapsedRealtime() - AppSettings.getInstance(context).getLastWidgetClickTime()) < 1500) {
                    AppLog.debug("Widget", "multiple click event - suppress");
                    return;
                }
                AppLog.debug("Widget", "single click event - handle");
                AppSettings.getInstance(context).markWidgetClick();

                List<String> parts = getPathSegments(intent);
                String id = getFromEnd(parts, 0);
                extrasBundle = new Bundle();
                if (LocalApplicationBase.isNewNavigation()) {
                    extrasBundle.putInt("contains_target_id_key", 690);
                } else {
                    extrasBundle.putInt("contains_target_id_key", 691);
                    extrasBundle.putInt("open_with_default_tab_key", 1);
                }
                extrasBundle.putString(PARAM_ID, id);
            } else if ("app_actions.action.VIEW_ITINERARY_ITEM".equals(data)) {
                if (Math.abs(SystemClock.elapsedRealtime() - AppSettings.getInstance(context).getLastWidgetClickTime()) < 1500) {
                    AppLog.debug("Widget", "multiple click event - suppress");
                    return;
                }
                AppLog.debug("Widget", "single click event - handle");
                AppSettings.getInstance(context).markWidgetClick();

                List<String> parts = getPathSegments(intent);
                // Reads the three ids laid out by buildInTripViews, counting from the end: type
                // two back, trip one back, item last; a type that cannot be parsed becomes 0.
                int typeId = parseIntFromPath(parts, 2, 0);
                String tripId = getFromEnd(parts, 1);
                String itemId = getFromEnd(parts, 0);
                extrasBundle = new Bundle();
                final boolean bNewNavigation = LocalApplicationBase.isNewNavigation();
                extrasBundle.putInt("contains_target_id_key", 692);
                if (!bNewNavigation) {
                    extrasBundle.putInt("open_with_default_tab_key", 1);
                }
                ItemViewRootActivity.putItemArguments(extrasBundle, tripId, typeId, itemId, 10);

                if (AppLog.isDebugEnabled()) {
                    AppLog.debug("Widget-Click", "Action view itinerary item");
                }

            } else if ("app_actions.action.WIDGET_UPDATE".equals(data)) {
                // Paging: a URI containing "prev/id" moves back, any other URI moves forward.
                Uri uri = intent.getData();
                int dir;
                if(uri != null) {
                    String str = uri.toString();
                    if (str.contains("prev/id")) {
                        dir = 1;
                    } else {
                        dir = 2;
                    }

                    StateInfo info = null;

                    try {
                        // ContentUris.parseId reads the last path segment, the widget id; if that
                        // fails, the error is logged and info stays null, so nothing changes.
                        widgetId = (int) ContentUris.parseId(uri);
                        info = loadState(widgetId);
                    } catch (Exception e) {
                        if (AppLog.isErrorEnabled()) {
                            AppLog.error(TAG, String.format("ACTION_UPDATE, failed to parse widget id: " + str, e));
                        }
                    }
                    if(info != null) {
                        if (dir == 1) {
                            // Going back stops at 0 and then does not redraw.
                            if(info.index > 0) {
                                info.index--;
                                saveState(info);
                                onUpdate(context, appWidgetManager, new int[]{widgetId});
                            }
                        } else if (dir == 2) {
                            // Going forward has no upper limit here; the build methods wrap an
                            // index past the end back to 0.
                            info.index++;
                            saveState(info);
                            onUpdate(context, appWidgetManager, new int[]{widgetId});
                        }
                    }
                }
            }

            // Only the two click branches create extras; paging only redraws and does not open the
            // app.
            if(extrasBundle != null) {
                NavigationIntents.navigate("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, extrasBundle);
                trackWidgetClick(context,"dailyPlanScreen","dailyPlan");
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                deleteState(appWidgetId);
            }
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            handleIntent(context, intent);
        } catch (Exception e) {
            if (AppLog.isErrorEnabled()) {
                AppLog.error(TAG, String.format("onRecieve error: " + e.getMessage(), e));
            }
        }
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        final Handler handler = new Handler();
        IThirdPartyToolsManager thirdPartyToolsManager = MainVariantProvider.getInstance().getThirdPartyToolsManager();

        for (final int widgetId : appWidgetIds) {
            // Loaded fresh for each widget, so the index the arrow handlers just saved is the one
            // used here.
            final StateInfo info = loadState(widgetId);
            final RemoteViews views = buildViews(context, widgetId, info);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    appWidgetManager.updateAppWidget(widgetId, views);
                    // Saved after the redraw so the stage and wrapped index chosen in buildViews
                    // are kept for the next broadcast.
                    saveState(info);
                    try {
                        thirdPartyToolsManager.getThirdPartyReportingManager(context).track("Widget Updated", new JSONObject().put("widgetId", widgetId));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
