/*
 * Shows a world-clock list with one row per CityClock, each giving the name, a home marker, the
 * date, the time, am/pm and a day or night icon in that city's time zone. With more than four
 * cities only four rows are built at first, and a show more / show less toggle animates the
 * container height while adding or removing the extra rows. visibleCount, expandedHeight and
 * animating carry that state between clicks and animation callbacks. refresh rebinds the rows in
 * place, getRefreshDelay returns the time to just past the next minute, and bindData rebuilds the
 * rows only when the city list changed.
 */
package com.welderel.ui.cards.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.galletix.cwttogo.R;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ViewHelper;
import com.welderel.ui.cards.CardViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ClocksCard extends Card {

    /**
     * Rows kept when collapsed; the toggle is offered only when there are more cities than this.
     */
    private static final int SHOW_COLLAPSED_CITIES_NUM = 4;
    private static final int SIZE_UP = 1;
    private static final int SIZE_DOWN = 2;
    /**
     * Used by getRefreshDelay as a 40 ms offset past each minute boundary.
     */
    private final long cacheDuration = 40;

    private RelativeLayout showMoreLayout;
    private TextView      showMoreText;

    /**
     * Number of city rows to build; capped at the city count in rebuildClocks and switched between
     * four and all cities by the toggle click.
     */
    private int visibleCount;
    /**
     * Container height captured on the first expand, while only the collapsed rows exist; it is an
     * end point of both height animations and is not reset by bindData.
     */
    private int expandedHeight;
    /**
     * Set on click and cleared in each animation's end callback; clicks that arrive in between are
     * ignored.
     */
    private boolean animating;
    private ViewGroup clocksContainer;
    private ClocksArgs spec;

    public ClocksCard(ClocksArgs args) {
        super(args);
        spec = args;
    }

    private void updateClockViews() {
        // Child i is bound with the time zone of city i, so container children must stay in the
        // same order as spec.cities and be no more numerous than that list.
        for (int i = 0; i < clocksContainer.getChildCount(); ++i) {
            bindClock (clocksContainer.getChildAt(i), TimeZone.getTimeZone(spec.cities.get(i).timeZoneId));
        }
    }

    private void setTimeText(Date date, TimeZone tz, View cityView, int resId, DateFormatPattern pattern) {
        TextView timeView = (TextView)cityView.findViewById(resId);
        if (timeView != null) {
            // Each call creates a formatter for the pattern and sets it to the city's zone; a
            // missing view is skipped.
            DateFormatter dateFormatter = DateUtils.createFormatter(cityView.getContext(), pattern);
            dateFormatter.setTimeZone(tz);
            timeView.setText(dateFormatter.format(date));
        }
    }

    private void setDateText(Date date, TimeZone tz, View cityView, int resId, ResourceDatePattern pattern) {
        TextView timeView = (TextView)cityView.findViewById(resId);
        if (timeView != null) {
            DateFormatter dateFormatter = DateUtils.createFormatterFor(cityView.getContext(), pattern);
            dateFormatter.setTimeZone(tz);
            timeView.setText(dateFormatter.format(date));
        }
    }

    private void setDayNightIcon(TimeZone tz, View cityView, int resId) {
        ImageView imageView = (ImageView)cityView.findViewById(resId);
        if (imageView != null) {
            // The hour is read in the city's zone: hours 6 to 19 get the day icon, so 19:59 is day
            // while 20:00 and 05:59 are night.
            Calendar cal = Calendar.getInstance(tz);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int imageId, descrRes;
    
            if (hour >= 6 && hour < 20) {
                imageId = R.drawable.clock_day;
                descrRes = R.string.clock_day_time;
            } else {
                imageId = R.drawable.clock_night;
                descrRes = R.string.clock_night_time;
            }
            imageView.setImageResource(imageId);
            
            Context context = imageView.getContext();
            if (context == null) {
                imageView.setContentDescription(null);
            } else {
                imageView.setContentDescription(context.getString(descrRes));
            }
        }
    }

    private void bindClock (View cityView, TimeZone timeZone)
    {
        setDayNightIcon (timeZone, cityView, R.id.clock_card_day_night_icon);
        // A single Date feeds the date, time and am/pm, so the three texts agree even when a
        // minute ends during binding.
        Date currTime = new Date();
        setDateText(currTime, timeZone, cityView, R.id.clock_card_date, ResourceDatePattern.WEEKDAY_MONTH_DAY);
        if (DateFormat.is24HourFormat(cityView.getContext()) == false) {
            setTimeText(currTime, timeZone, cityView, R.id.clock_card_time, DateFormatPattern.TIME_12H);
        } else {
            setTimeText(currTime, timeZone, cityView, R.id.clock_card_time, DateFormatPattern.TIME_24H_SHORT);
        }
        // The am/pm view is shown only in 12-hour mode and hidden in 24-hour mode, following the
        // device setting.
        if (DateFormat.is24HourFormat(cityView.getContext()) == false) {
            setTimeText(currTime, timeZone, cityView, R.id.clock_card_am_pm, DateFormatPattern.AMPM_MARKER);
            View v = cityView.findViewById(R.id.clock_card_am_pm); 
            v.setVisibility(View.VISIBLE);
        }else {
            View v = cityView.findViewById(R.id.clock_card_am_pm);
            v.setVisibility(View.GONE);
        }
    }

    private void rebuildClocks() {
        // Resets the height to WRAP_CONTENT, because the height animation leaves a fixed pixel
        // height in the layout params.
        clocksContainer.removeAllViews();
        RelativeLayout.LayoutParams clocksContainerLayoutParams = (RelativeLayout.LayoutParams)clocksContainer.getLayoutParams();
        clocksContainerLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        clocksContainer.setLayoutParams(clocksContainerLayoutParams);
        // Caps visibleCount, e.g. 4 visible with 3 cities becomes 3.
        if (spec.cities.size() < visibleCount) {
            visibleCount = spec.cities.size();
        }
        for (int i = 0; i < visibleCount; ++i) {
            addCityView(i);
        }
    }

    private void addCityView(int i) {
        // Inflated against the container for its layout params but not attached; addView then
        // appends it, so the rows end up in city order.
        View cityView = LayoutInflater.from(clocksContainer.getContext()).inflate(R.layout.clock_card_city_layout, clocksContainer, false);

        ClocksCard.CityClock clock = spec.cities.get(i);
        TimeZone timeZone = TimeZone.getTimeZone(clock.timeZoneId);

        TextView cityName  = (TextView)cityView.findViewById(R.id.clock_card_city_name);
        // The home icon is only turned on here; each row is freshly inflated, so no state from an
        // earlier row carries over.
        if (clock.homeCity) {
            View homeIcon = cityView.findViewById(R.id.clock_card_home_icon);
            homeIcon.setVisibility(View.VISIBLE);
        }

        cityName.setText(clock.label);
        TextView timeView = (TextView) cityView.findViewById(R.id.clock_card_time);
        ViewHelper.setLightTypeface(timeView, 0);

        bindClock (cityView, timeZone);

        clocksContainer.addView(cityView);

        if (i == 0) {
            View divider = cityView.findViewById(R.id.clock_card_divider);
            divider.setVisibility(View.GONE);
        }
    }

    private void addExtraCities() {
        // Appends rows from index 4 onward; the container must hold exactly the four collapsed
        // rows at that moment for indices to match spec.cities.
        for (int i = SHOW_COLLAPSED_CITIES_NUM; i < spec.cities.size(); ++i) {
            addCityView(i);
        }
    }

    private void collapseList() {
        Animator animator = createHeightAnimator (SIZE_DOWN);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rows are removed only after the shrink ends, from the last down to index 4, so
                // they stay visible while the height drops and no removal shifts an index still to
                // be visited.
                for (int i = clocksContainer.getChildCount() - 1; i >= SHOW_COLLAPSED_CITIES_NUM; --i) {
                    clocksContainer.removeViewAt(i);
                }
                animating = false;
            }
        });

        animator.start();
    }

    private void expandList() {
        Animator animator = createHeightAnimator (SIZE_UP);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Extra rows are added when the animation starts, so they are present while the
                // height grows.
                addExtraCities();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });

        animator.start();

    }

    // animates the container height between the collapsed and the expanded list
    private Animator createHeightAnimator (int animationCaps)
    {
        int startValue = 0;
        int endValue = 0;

        int heightDiff = 0;
        switch (animationCaps)
        {
            case SIZE_DOWN:
                // Shrinking starts from the current measured height and ends at expandedHeight.
                heightDiff = clocksContainer.getMeasuredHeight();
                startValue = heightDiff;
                endValue = expandedHeight;
                break;
            case SIZE_UP:
                // Growth allows 62 dp per extra row, converted to pixels; for example, 6 cities
                // add 2 x 62 dp = 124 dp on top of expandedHeight.
                heightDiff = (spec.cities.size() - SHOW_COLLAPSED_CITIES_NUM) * DisplayUtils.dpToPxApp(62f);
                startValue = expandedHeight;
                endValue = expandedHeight + heightDiff;
                break;
        }

        PropertyValuesHolder holderH = PropertyValuesHolder.ofInt("Size", startValue, endValue);
        ValueAnimator animation = ValueAnimator.ofPropertyValuesHolder(holderH);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params as a fixed height
                // and requests a new layout.
                int current = (int) animation.getAnimatedValue("Size");
                clocksContainer.getLayoutParams().height = current;
                clocksContainer.requestLayout();
            }
        });
        animation.setDuration(400);

        return animation;
    }

    private void setupShowMoreButton() {
        InstrumentationCallbacks.setOnClickListenerCalled(showMoreLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {
                    animating = true;
                    // Acts only while the toggle is visible; more than four visible rows means the
                    // list is expanded, so the click collapses it, and otherwise it expands it.
                    if (showMoreLayout.getVisibility() == View.VISIBLE) {
                        if (visibleCount > SHOW_COLLAPSED_CITIES_NUM) {
                            visibleCount = SHOW_COLLAPSED_CITIES_NUM;
                            showMoreText.setText(showMoreLayout.getContext().getString(R.string.show_more));
                            collapseList();
                        } else {
                            if (expandedHeight == 0) {
                                expandedHeight = clocksContainer.getMeasuredHeight();
                            }

                            visibleCount = spec.cities.size();
                            showMoreText.setText(showMoreLayout.getContext().getString(R.string.show_less));
                            expandList();
                        }
                    }
                }
            }
        });
    }

    private boolean differsFrom (ClocksArgs other)
    {
        // Only the city count and each position's sortKey are compared; a change of label or time
        // zone that keeps the same sort keys keeps the current spec.
        if (spec.cities.size() != other.cities.size()) return true;

        for (int i = 0; i < spec.cities.size(); i++)
        {
            CityClock my = spec.cities.get (i);
            CityClock his = other.cities.get (i);
            if (!StringUtils.equalsNullable (my.sortKey, his.sortKey)) return true;
        }

        return false;
    }


    @Override
    protected String getCardType()
    {
        return "ClocksCard";
    }

    @Override
    protected String getTitleText()
    {
        return "Clocks";
    }

    @Override
    protected long getRefreshDelay()
    {
        // Milliseconds until 40 ms past the next whole minute: with the clock 15,000 ms into a
        // minute it returns 60,000 + 40 - 15,000 = 45,040; the outer MILLISECONDS.toMillis leaves
        // the value unchanged.
        return TimeUnit.MILLISECONDS.toMillis(TimeUnit.SECONDS.toMillis(60)+cacheDuration - System.currentTimeMillis() % TimeUnit.SECONDS.toMillis(60));
    }

    @Override
    protected View createView(Context activity)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.clocks_card, null);

        CardViewHelper.setTitleWithImage (activity.getText(R.string.time), R.drawable.time_card_icon, v);
        showMoreLayout  = (RelativeLayout) v.findViewById(R.id.clocks_card_ab_show_more_les);
        showMoreText    = (TextView) showMoreLayout.findViewById(R.id.card_action_bar_title);
        showMoreText.setText(activity.getString(R.string.show_more));

        setupShowMoreButton();

        clocksContainer = (ViewGroup)v.findViewById(R.id.clock_card_clocks_container);

        // All cities are shown unless there are more than four, in which case four are shown and
        // the toggle is made visible.
        visibleCount = spec.cities.size();

        if (spec.cities.size() > SHOW_COLLAPSED_CITIES_NUM) {
            visibleCount = SHOW_COLLAPSED_CITIES_NUM;
            showMoreLayout.setVisibility(View.VISIBLE);
        }

        rebuildClocks();

        return v;
    }

    @Override
    protected boolean isPeriodic()
    {
        return true;
    }

    @Override
    protected void bindData(CardSpec spec)
    {
        ClocksArgs newArgs = (ClocksArgs) spec;

        if (this.differsFrom(newArgs))
        {
            this.spec = newArgs;

            // A changed list always starts collapsed with the label reset to show more, or shows
            // all rows with the toggle hidden when there are four cities or fewer.
            if (newArgs.cities.size() > SHOW_COLLAPSED_CITIES_NUM) {
                visibleCount = SHOW_COLLAPSED_CITIES_NUM;
                showMoreText.setText(showMoreLayout.getContext().getString(R.string.show_more));
                showMoreLayout.setVisibility(View.VISIBLE);
            } else {
                visibleCount = newArgs.cities.size();
                showMoreLayout.setVisibility(View.GONE);
            }

            this.rebuildClocks();
        }
    }

    @Override
    protected void refresh()
    {
        // Rebinds the texts and icons of the rows already built without rebuilding them.
        updateClockViews();
    }

    /**
     * One clock row: timeZoneId goes to TimeZone.getTimeZone, which gives GMT for an ID it does
     * not know, and sortKey is read in this card only by differsFrom to detect a changed list.
     */
    public static class CityClock {
        public String timeZoneId;
        public String label;
        public String sortKey;
        public boolean homeCity;
    }

    public static class ClocksArgs extends CardSpec {
        public String key;
        public List<CityClock> cities = new ArrayList<CityClock> ();

        @Override
        protected String getKey()
        {
            // CardSpec prefixes this value with the class name to form the cache key.
            return key;
        }

        @Override
        public Card createCard()
        {
            return new ClocksCard(this);
        }
    }

}
