/*
 * Shows a check-in prompt for a flight and opens the online check-in flow on click. createView
 * inflates the card, starts a pendulum animation on the image and writes a string formatted with
 * the first leg's airline code and flight number. onCardClick looks up that leg's check-in page
 * and, only if one exists, starts OnlineCheckinRootActivity with the wizard arguments as extras.
 * Later specs change nothing, since bindData and refresh are empty.
 */
package com.welderel.ui.cards.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CheckInWebPage;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.utils.AppContext;
import com.welderel.ui.activities.singlepane.OnlineCheckinRootActivity;
import com.welderel.ui.itembase.FlightTimes;
import com.welderel.ui.wizard.CheckInWizardHelper;

import java.util.Date;

public class CheckInCard extends Card
{

    public static class Args extends CardSpec
    {
        public Flight flight;

        public Args(Flight flight)
        {
            this.flight = flight;
        }

        @Override
        public Card createCard()
        {
            return new CheckInCard(this);
        }

        @Override
        protected String getKey()
        {
            // Specs for flights with the same first-leg airline code and flight number share a
            // key.
            return flight.getFirstLeg().getLegAirlineCode() + flight.getFirstLeg().getFlightNumber();
        }
    }

    private final Args args;
    private ImageView image;
    private TextView text;

    public CheckInCard(Args args)
    {
        super(args);
        this.args = args;
    }

    @Override
    protected String getCardType()
    {
        return "CheckInCard";
    }

    @Override
    protected String getTitleText()
    {
        return "Flight Check In";
    }

    @Override
    protected long getCacheDuration()
    {
        // Returns the departure time in milliseconds since the epoch plus 8 hours, so a departure
        // at T gives T + 28,800,000.
        Date utcDeparture = FlightTimes.departureTimeLocal(args.flight);
        return utcDeparture.getTime() + 28800000/*8 hours*/;
    }

    @Override
    protected long getRefreshDelay()
    {
        return 0;
    }

    @Override
    protected View createView(Context activity)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.card_check_in, null);

        v.setBackgroundResource(R.drawable.card_bg);

        image = (ImageView) v.findViewById(R.id.check_in_image);
        text = (TextView) v.findViewById(R.id.check_in_text);

        Animation clockWise = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.pendulum);
        image.startAnimation(clockWise);

        FlightLeg leg = (FlightLeg) args.flight.getLegs().get(0);
        String checkInString = AppContext.getString(R.string.check_in_str);
        // String.format fills the resource's format specifiers with the airline code and then the
        // flight number, in that order.
        checkInString = String.format(checkInString, leg.getLegAirlineCode(), leg.getFlightNumber());
        text.setText(checkInString);

        return v;
    }

    @Override
    protected void onCardClick()
    {
        putExtra("Online Checkin Clicked", true);
        // Passes the class's simple name plus "-click", i.e. "CheckInCard-click", to
        // onCardInflated.
        onCardInflated(this.getClass().getSimpleName() + "-click");

        FlightLeg leg = (FlightLeg) args.flight.getLegs().get(0);
        CheckInWebPage checkInPage = CheckInWizardHelper.findLegCheckInPage(leg);
        // Without a check-in page for the leg, the click only records the extra and the "-click"
        // name, and no screen opens.
        if (checkInPage != null)
        {
            Activity activity = (Activity) this.activityRef.get();

            Intent intent = new Intent(activity, OnlineCheckinRootActivity.class);
            Bundle extras = new Bundle();
            CheckInWizardHelper.putWizardArguments(activity, extras, args.flight, leg, checkInPage);

            intent.putExtras(extras);

            activity.startActivity(intent);
        }
    }

    @Override
    protected void bindData(CardSpec spec)
    {

    }

    @Override
    protected void refresh()
    {

    }

    @Override
    protected void onViewShown()
    {
        super.onViewShown();

        putAnalytics("Online Checkin Clicked", false);
    }
}
