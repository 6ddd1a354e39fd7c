/*
 * Shows a self-refreshing card for one flight, with an hours and minutes countdown to its local
 * departure time, the first leg's origin and notes, and a progress bar carrying a plane icon.
 * createView reads the icon's width, gets the settings session and binds the views. A one-shot
 * layout listener then runs the first updateUi once the bar has a measured width, and each
 * periodic refresh runs it again. The shared now field is reset from the session's time source
 * before each comparison, and updateCountdown reads it as updateUi left it.
 */
package com.welderel.ui.cards.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.utils.common.app.SettingsManager;
import com.welderel.ui.activities.RootActivity;
import com.welderel.ui.itembase.FlightTimes;

import java.util.Date;

public class TimeToLandingCard extends Card {
    /**
     * Used by updateCountdown to turn the remaining milliseconds into whole minutes.
     */
    private final long oneMinuteMillis = 60 * 1000;

    private Flight flight;
    private int iconWidth;

    // UI Components
    private TextView hourText;
    private TextView minuteText;
    private TextView departureText;
    private TextView arrivalText;
    private ProgressBar progressBar;
    private ImageView flightIcon;

    // Fields for logic
    private Date now;
    /**
     * Shifts each refresh slightly past the minute boundary, so the countdown reads the new minute
     * rather than the old one.
     */
    private final long updateOffsetMillis = 40;

    private long timeDifference(Date d1, Date d2){
        return d1.getTime() - d2.getTime();
    }

    private SettingsManager session;

    /**
     * Positive while d is still ahead of the session clock, negative once it has passed.
     */
    private long millisUntil(Date d){
        now = session.getTimeSource().getCurrentTime();
        return  (d.getTime() - now.getTime());
    }

    private boolean hasPassed(Date d){
        now = session.getTimeSource().getCurrentTime();
        return ( now.getTime() > d.getTime());
    }

    private void bindViews(View view){
        hourText = (TextView) view.findViewById(R.id.tta_hour_text);
        minuteText = (TextView) view.findViewById(R.id.tta_minute_text);
        departureText = (TextView) view.findViewById(R.id.tta_departure_text);
        arrivalText = (TextView) view.findViewById(R.id.tta_arrival_text);
        progressBar = (ProgressBar) view.findViewById(R.id.tta_flight_progress_bar);
        flightIcon = (ImageView) view.findViewById(R.id.tta_flight_indication_img);

        // The listener waits for layout because updateProgressIcon needs progressBar.getWidth(),
        // which stays 0 before the bar is measured. It unregisters itself after the first pass, so
        // later updates come only from refresh.
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateUi();
                progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void setFlight(Flight flight){
        this.flight = flight;
    }

    private void updateUi(){
        // Only the first leg supplies the origin and notes text, so a flight with an empty leg
        // list cannot be shown.
        FlightLeg firstFlightLeg = (FlightLeg) flight.getLegs().get(0);

        Date timeOfDeparture = FlightTimes.departureTimeLocal(flight);
        Date timeOfLanding = FlightTimes.arrivalTimeLocal(flight);
        now = session.getTimeSource().getCurrentTime();

        // Once the session clock is past departure, the card is taken off the refresh cycle and
        // the countdown and progress are left untouched.
        if (now.getTime() > timeOfDeparture.getTime()){
            // Unregisters the card from refreshing itself
            super.remove();
        }
        else {
            updateCountdown(timeOfDeparture);

            // Set departure and arrival text
            departureText.setText(firstFlightLeg.getLegOriginAirport());
            arrivalText.setText(firstFlightLeg.getLegNotes());

            updateProgress(timeOfDeparture, timeOfLanding);
        }
    }

    private void updateProgress(Date departureTime, Date arrivalTime){
        long totalFlightTime = timeDifference(departureTime, arrivalTime);
        long timeUntilLanding = millisUntil(departureTime);

        if (hasPassed(arrivalTime)){
            // Runs only after arrival has passed. The ratio is taken in double and then truncated
            // to a whole percentage.
            progress = (int) ((float) ((double) (totalFlightTime - timeUntilLanding) / totalFlightTime * 100));
        }
        else {
            progress = 0;
        }

        progressBar.setProgress(progress);
        updateProgressIcon();
    }

    private int progress;
    private void updateProgressIcon(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flightIcon.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_LEFT, progressBar.getId());

        int progressBarWidth = progressBar.getWidth();
        // Integer arithmetic: a 400 px bar at 50 percent gives 200, and with a 48 px icon the left
        // margin becomes 152.
        float newIconLeftMargin = progressBarWidth * progress / 100;

        // At 100 percent or more, the icon is pinned to the bar's right edge instead of being
        // shifted by a margin.
        if (progress >= 100){
            params.addRule(RelativeLayout.ALIGN_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_RIGHT, progressBar.getId());
        }
        else if (newIconLeftMargin > iconWidth){
            // Sets the relative margin between icon and progress bar to shift with progress
            params.leftMargin = (int) (newIconLeftMargin - iconWidth);
        }

        flightIcon.setLayoutParams(params);
    }

    private void updateCountdown(Date date){
        if (now.getTime() < date.getTime()){
            long timeUntilDeparture = date.getTime() - now.getTime();

            // Hours wrap at 24, so 26 h 30 min left gives 26 % 24 = 2, shown as "02".
            hourText.setText(String.format("%02d",  (int) ((timeUntilDeparture / (1000 * 60 * 60)) % 24)));
            // The long division truncates to whole minutes before the modulo, so 90.5 minutes left
            // gives 90 % 60 = 30, shown as "30".
            minuteText.setText(String.format("%02d", (int) Math.ceil((timeUntilDeparture / oneMinuteMillis)) % 60));
        }
        else {
            hourText.setText("00");
            minuteText.setText("00");
        }
    }

    @Override
    protected long getRefreshDelay() {
        // Waits until 40 ms past the next whole minute of the system clock; at 15000 ms into the
        // current minute this gives 60000 + 40 - 15000 = 45040.
        return 60000 + updateOffsetMillis - System.currentTimeMillis() % 60000;
    }

    @Override
    protected String getCardType() {
        return "TimeToLandingCard";
    }

    @Override
    protected View createView(Context context) {
        // The intrinsic width is cached here so that each icon placement can subtract it without
        // loading the drawable again.
        iconWidth = ((RootActivity) activityRef.get()).getResources().getDrawable(R.drawable.flight_progress_icon).getIntrinsicWidth();
        View cardView = LayoutInflater.from(context).inflate(R.layout.time_to_landing_card, null);

        // session must be set before bindViews, because the layout callback registered there calls
        // updateUi, which reads the time source.
        session = SettingsManager.getInstance((Context) activityRef.get());
        bindViews(cardView);
        return cardView;
    }

    @Override
    protected void bindData(CardSpec data) { }

    @Override
    protected void refresh() {
        updateUi();
    }

    @Override
    protected boolean isPeriodic() {
        return true;
    }

    public TimeToLandingCard(TimeToLandingCardParams params) {
        super(params);
        setFlight(params.flight);
    }

    public static class TimeToLandingCardParams extends CardSpec {
        public Flight flight;

        public TimeToLandingCardParams(Flight flight){
            this.flight = flight;
        }

        @Override
        protected Card createCard() {
            return new TimeToLandingCard(this);
        }

        @Override
        protected String getKey() {
            // The flight id is the key that keeps one card per flight.
            return flight.getId();
        }
    }
}
