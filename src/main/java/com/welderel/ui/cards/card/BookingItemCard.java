/*
 * Renders one itinerary booking as a card. Args carries the Booking and an optional UiConfig, and
 * its createCard builds the card. createView inflates the booking layout, sets the action bar
 * title and calls bindView, which fills the title, icon, address, city, dates, times and action
 * bar from the booking. When new Args arrive, bindData swaps them in and rebinds the existing view
 * only if the booking's last-update value changed. The "Booking Item Clicked" key is put as false
 * when the card is shown and as true when it is clicked.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.request.json.networkobj.UiConfig;
import com.utils.common.utils.date.DateUtils;
import com.welderel.ItineraryCityUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.ui.DownloaderImageCompoundView;
import com.welderel.ui.cards.CardViewHelper;

import java.util.Date;

public class BookingItemCard extends ItineraryCard
{

    /**
     * Card description for a booking; its key is the key prefix followed by the booking id, so two
     * Args for the same booking and prefix produce the same key.
     */
    public static class Args extends ItineraryCard.ItineraryCardData
    {
        Booking item;
        UiConfig uiConfig;

        public Args(long startTime, long endTime, Booking item, UiConfig uiConfig, String prefix)
        {
            super(startTime, endTime, prefix);
            // Sets the inherited priority to 10, where car item cards set 1.
            this.priority = 10;
            this.uiConfig = uiConfig;
            this.item = item;
        }

        @Override
        protected Card createCard()
        {
            return new BookingItemCard(this);
        }

        @Override
        public ItineraryItemBase getItinerary()
        {
            return item;
        }

        @Override
        protected String getKey()
        {
            return keyPrefix + item.getId();
        }
    }

    /**
     * Replaced in bindData when a newer booking arrives, so bindView always reads the latest Args.
     */
    private BookingItemCard.Args args;

    public BookingItemCard(BookingItemCard.Args args)
    {
        super(args);
        this.args = args;
    }

    @Override
    protected String getCardType()
    {
        return "BookingItemCard";
    }

    @Override
    protected long getRefreshDelay()
    {
        return 0;
    }

    /**
     * Fills an inflated booking layout from args.item; the text rows and the action bar get their
     * visibility set in both directions, so calling it again on the same view after bindData
     * leaves no row from the earlier booking showing wrongly.
     */
    private void bindView(View body)
    {
        Booking item = args.item;
        Date startDate = item.getStartDate();
        Date endDate = item.getEndDate();

        DownloaderImageCompoundView titleWithImage = (DownloaderImageCompoundView) body.findViewById(R.id.card_title_with_image_icon);
        // The fallback drawable is set first; the icon URL from uiConfig replaces it only when
        // uiConfig exists and its URL is not blank.
        titleWithImage.setImageFallbackResource(R.drawable.booking);
        UiConfig uiConfig = this.args.uiConfig;
        if (uiConfig != null)
        {
            if (StringUtils.isNotBlank(uiConfig.itemIconUrl))
            {
                titleWithImage.setImage(this.args.uiConfig.itemIconUrl);
            }
        }

        TextView titleTv = (TextView) body.findViewById(R.id.card_title_with_image_text);
        titleTv.setText(item.getDisplayInfo().getTitle());

        // address - city
        data: {
            // Without a start location the address and city views are hidden and the labeled break
            // skips the rest of this block. The dates, times and action bar below are still bound.
            if (item.getStartLocation() == null)
            {
                body.findViewById(R.id.card_next_item_meeting_address).setVisibility(View.GONE);
                body.findViewById(R.id.card_next_item_meeting_city).setVisibility(View.GONE);
                break data;
            }

            // Address and city are each shown only when not blank; for example, a location with a
            // city but an empty address shows just the city row.
            TextView addressTv = (TextView) body.findViewById(R.id.card_next_item_meeting_address);
            if (StringUtils.isNotBlank(item.getStartLocation().getAddress()))
            {
                addressTv.setVisibility(View.VISIBLE);
                addressTv.setText(item.getStartLocation().getAddress());
            } else
            {
                addressTv.setVisibility(View.GONE);
            }

            TextView cityTv = (TextView) body.findViewById(R.id.card_next_item_meeting_city);
            if (StringUtils.isNotBlank(item.getStartLocation().getCity()))
            {
                cityTv.setVisibility(View.VISIBLE);
                cityTv.setText(item.getStartLocation().getCity());
            } else
            {
                cityTv.setVisibility(View.GONE);
            }
        }

        // The start date is always shown; the end date row appears only when DateUtils reports
        // different days, so a booking spanning two days shows both and one ending on its start
        // day shows only the start.
        String startDateStr = CardViewHelper.formatDate(startDate, body.getContext());
        TextView startDateText = (TextView) body.findViewById(R.id.card_next_item_meeting_start_date);
        startDateText.setText(startDateStr);

        TextView endDateText = (TextView) body.findViewById(R.id.card_next_item_meeting_end_date);
        if (!DateUtils.isSameDay(startDate, endDate))
        {
            endDateText.setText(CardViewHelper.formatDate(endDate, body.getContext()));
            endDateText.setVisibility(View.VISIBLE);
        } else
        {
            endDateText.setVisibility(View.GONE);
        }

        // Passes the device's 24-hour setting, read from the view's context, to CardViewHelper for
        // both the start and the end time and am/pm views.
        CardViewHelper.setTimeViews(R.id.card_next_item_meeting_start_time, R.id.card_next_item_meeting_start_ampm, body, startDate, DateFormat.is24HourFormat(body.getContext()));
        CardViewHelper.setTimeViews(R.id.card_next_item_meeting_end_time, R.id.card_next_item_meeting_end_ampm, body, endDate, DateFormat.is24HourFormat(body.getContext()));

        // directions need coordinates for both ends
        View actionBarView = body.findViewById(R.id.card_action_bar_id);
        // The layout may lack an action bar. Directions need coordinates at both ends, so the bar
        // is hidden unless both locations have them, and shown again when they do.
        if (actionBarView != null)
        {
            if (!(ItineraryCityUtils.hasCoordinates(item.getStartLocation())
                    && ItineraryCityUtils.hasCoordinates(item.getEndLocation())))
            {
                actionBarView.setVisibility(View.GONE);
            } else
            {
                actionBarView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected View createView(Context activity)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent; the action bar title is set before bindView, which may then
        // hide the bar when coordinates are missing.
        View v = inflater.inflate(R.layout.card_next_item_booking, null);
        CardViewHelper.setActionBarTitle(activity.getString(R.string.text_get_directions), v);
        bindView(v);

        return v;
    }

    @Override
    protected void onCardClick()
    {
        putExtra("Booking Item Clicked", true);
        super.onCardClick();
    }

    @Override
    protected void bindData(CardSpec spec)
    {
        BookingItemCard.Args newArgs = (BookingItemCard.Args) spec;

        // Compared by last-update value only; when it is unchanged, the current Args and view are
        // kept even if other fields of the new Args differ.
        if (!args.item.getLastUpdate().equals(newArgs.item.getLastUpdate()))
        {
            args = newArgs;
            bindView(this.cardView);
        }
    }

    @Override
    protected void refresh()
    {

    }

    @Override
    protected void onViewShown()
    {
        super.onViewShown();

        putAnalytics("Booking Item Clicked", false);
    }
}
