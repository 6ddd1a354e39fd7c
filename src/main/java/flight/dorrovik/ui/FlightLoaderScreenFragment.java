/*
 * Drives the flight search loading screen: an animated loader cycles through a table of drawable
 * frames, an accessible "searching" message is shown, and a price alert panel can slide in once a
 * prediction arrives. initViews binds the views, then setupViews creates the frame ticker and
 * applies the screen arguments. onResume starts the ticker, which reposts itself on the fragment's
 * handler until onPause sets the shared paused flag. showPriceAlert is called from outside with a
 * response, and both it and the options menu ask the host activity, through
 * OutboundInboundFlightsListFragment.FlightsListHost, whether the price graph menu item applies.
 */
package flight.dorrovik.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galletix.cwttogo.R;
import com.galletix.currency.ConvertedAmount;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AccessibilityUtils;
import com.utils.common.utils.CurrencyUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ui.fragments.RootFragment;

import flight.dorrovik.network.FlightBookingPriceAlertResponse;
import flight.dorrovik.pojo.FlightBookingPrice;
import flight.dorrovik.pojo.FlightBookingPriceAlertPredictedChange;

public class FlightLoaderScreenFragment extends RootFragment
{
    private ImageView loaderImage;
    private View loaderContainer;
    /**
     * Index of the frame shown last. It starts at 0 and is advanced before each lookup, so the
     * first frame drawn is entry 1.
     */
    private int frameIndex;
    /**
     * Created by showSearchingState; a null value in onResume means it still has to be created
     * before the loop can start.
     */
    private LoaderFrameTicker frameTicker;
    private View priceAlertContainer;
    private TextView priceAlertTitle;
    private TextView priceAlertText;
    private TextView searchingText;
    private View toolbarView;
    /**
     * Set in onPause and cleared in onResume; the ticker checks it on every tick and stops
     * reposting itself while it is true.
     */
    private boolean paused;
    /**
     * Cached in onPrepareOptionsMenu so that showPriceAlert can reveal it later; it stays null
     * until the menu has been prepared.
     */
    private MenuItem priceGraphMenuItem;
    /**
     * Animation frames in playback order, 53 entries (indices 0 to 52); at the ticker's 35 ms
     * period one full cycle takes about 1.86 seconds.
     */
    private final int[] loaderFrames
            = {
                        R.drawable.flight_booking_loader2_0,
                        R.drawable.flight_booking_loader2_1,
                        R.drawable.flight_booking_loader2_2,
                        R.drawable.flight_booking_loader2_3,
                        R.drawable.flight_booking_loader2_4,
                        R.drawable.flight_booking_loader2_5,
                        R.drawable.flight_booking_loader2_6,
                        R.drawable.flight_booking_loader2_7,
                        R.drawable.flight_booking_loader2_8,
                        R.drawable.flight_booking_loader2_9,
                        R.drawable.flight_booking_loader2_10,
                        R.drawable.flight_booking_loader2_11,
                        R.drawable.flight_booking_loader2_12,
                        R.drawable.flight_booking_loader2_13,
                        R.drawable.flight_booking_loader2_14,
                        R.drawable.flight_booking_loader2_15,
                        R.drawable.flight_booking_loader2_16,
                        R.drawable.flight_booking_loader2_17,
                        R.drawable.flight_booking_loader2_18,
                        R.drawable.flight_booking_loader2_19,
                        R.drawable.flight_booking_loader2_20,
                        R.drawable.flight_booking_loader2_21,
                        R.drawable.flight_booking_loader2_22,
                        R.drawable.flight_booking_loader2_23,
                        R.drawable.flight_booking_loader2_24,
                        R.drawable.flight_booking_loader2_25,
                        R.drawable.flight_booking_loader2_26,
                        R.drawable.flight_booking_loader2_27,
                        R.drawable.flight_booking_loader2_28,
                        R.drawable.flight_booking_loader2_29,
                        R.drawable.flight_booking_loader2_30,
                        R.drawable.flight_booking_loader2_31,
                        R.drawable.flight_booking_loader2_32,
                        R.drawable.flight_booking_loader2_33,
                        R.drawable.flight_booking_loader2_34,
                        R.drawable.flight_booking_loader2_35,
                        R.drawable.flight_booking_loader2_36,
                        R.drawable.flight_booking_loader2_37,
                        R.drawable.flight_booking_loader2_38,
                        R.drawable.flight_booking_loader2_39,
                        R.drawable.flight_booking_loader2_40,
                        R.drawable.flight_booking_loader2_41,
                        R.drawable.flight_booking_loader2_42,
                        R.drawable.flight_booking_loader2_43,
                        R.drawable.flight_booking_loader2_44,
                        R.drawable.flight_booking_loader2_45,
                        R.drawable.flight_booking_loader2_46,
                        R.drawable.flight_booking_loader2_47,
                        R.drawable.flight_booking_loader2_48,
                        R.drawable.flight_booking_loader2_49,
                        R.drawable.flight_booking_loader2_50,
                        R.drawable.flight_booking_loader2_51,
                        R.drawable.flight_booking_loader2_52
                };

    /**
     * Advances frameIndex and wraps it to 0 once it reaches the array length, so with 53 frames
     * the sequence runs 1, 2, ..., 52, 0, 1 and no index outside the array is read.
     */
    private int nextLoaderFrame()
    {
        if (++frameIndex >= loaderFrames.length)
        {
            frameIndex = 0;
        }

        return loaderFrames[frameIndex];
    }

    /**
     * Announces the searching state to accessibility services twice: once as an event on the
     * searching text view and once through AccessibilityUtils with the localized "searching
     * flights" string. It only creates the ticker; the first tick comes from onResume.
     */
    private void showSearchingState()
    {
        searchingText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);

        frameTicker = new LoaderFrameTicker();

        AccessibilityUtils.announce(getContext(), AppContext.getString(R.string.flight_booking_loading_screen_searching_flights));
    }

    private void applyScreenArguments()
    {
        Bundle bundle = getArguments();
        super.applyActionBarArguments(bundle);
        // Two optional messages are read. The _TA text is set first, and the plain message then
        // replaces it when both are present.
        String fullMessage = bundle.getString("FLIGHT_LOADER_SCREEN_MESSAGE_TEXT");
        String fullMessageTA = bundle.getString("FLIGHT_LOADER_SCREEN_MESSAGE_TEXT_TA");
        if (fullMessageTA != null)
        {
            searchingText.setText(fullMessageTA);
        }
        // A full-screen message replaces all chrome: the support action bar, the common toolbar
        // when the layout has one, and the app bar are all hidden.
        if (fullMessage != null)
        {
            getBaseActivity().getSupportActionBar().hide();
            searchingText.setText(fullMessage);
            if (toolbarView != null)
            {
                toolbarView.setVisibility(View.GONE);
            }
            hideAppbar();
        }
        else
        {
            // Without a full message, the subtitle gets an outbound icon. Three spaces are
            // appended and the image span covers the middle one (title.length() - 2 to
            // title.length() - 1), so the icon has a space on each side. For example, "LHR"
            // becomes "LHR   " of length 6, and the icon replaces index 4.
            String title = getArguments().getString("actionbar_subtitle_key");
            if (getArguments().containsKey("actionbar_subtitle_key") && !title.isEmpty())
            {
                title += "   ";
                SpannableString subtitleWithIcon = new SpannableString(title);
                Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_outbound);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                subtitleWithIcon.setSpan(span, title.length() - 2, title.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                getActionBar().setSubtitle(subtitleWithIcon);
            }
        }

        // Moves accessibility focus to the searching text after its final content has been set
        // above.
        searchingText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Attaches the given bundle as the fragment's arguments; applyScreenArguments later reads the
     * message and subtitle keys from it.
     */
    public static FlightLoaderScreenFragment newInstance(Bundle bundle)
    {
        FlightLoaderScreenFragment fragment = new FlightLoaderScreenFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns false when this fragment is not on top, so a covered loader screen does not consume
     * menu clicks. The price graph item is always reported as handled, even when the host is not a
     * FlightsListHost and nothing happens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        FragmentActivity activity = getActivity();
        if (!isTopFragment())
        {
            return false;
        }

        switch (item.getItemId())
        {
            case R.id.action_show_price_graph:
                if (activity instanceof OutboundInboundFlightsListFragment.FlightsListHost)
                {
                    ((OutboundInboundFlightsListFragment.FlightsListHost) getActivity()).onShowPriceGraph();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getOptionsMenuId()
    {
        return R.menu.menu_flight_booking_loader_screen;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_flight_loader_screen;
    }

    /**
     * Left empty because the arguments are applied from setupViews through applyScreenArguments,
     * after initViews has bound searchingText, which that method writes to.
     */
    @Override
    protected void applyArguments()
    {
    }

    @Override
    protected void initViews(View rootView)
    {
        toolbarView = rootView.findViewById(R.id.common_toolbar);

        // The image and searching text are looked up inside the loader container, and the alert
        // title and text inside the price alert container nested in it.
        loaderContainer = rootView.findViewById(R.id.flight_booking_loader_container);
        loaderImage = (ImageView) loaderContainer.findViewById(R.id.flight_booking_loader);
        priceAlertContainer = loaderContainer.findViewById(R.id.flight_booking_loading_screen_price_alert_container);
        priceAlertTitle = (TextView) priceAlertContainer.findViewById(R.id.flight_booking_loading_screen_title);
        priceAlertText = (TextView) priceAlertContainer.findViewById(R.id.flight_booking_loading_screen_full_text);
        searchingText = (TextView) loaderContainer.findViewById(R.id.flight_booking_loading_screen_searching_text);
    }

    @Override
    protected void setupViews()
    {
        // The announcement and ticker creation come before the arguments, so the text that was
        // announced can then be replaced by a message from the bundle.
        showSearchingState();
        applyScreenArguments();
    }

    /**
     * Each run shows the next frame and schedules itself again 35 ms later on getHandler2(). When
     * the screen is paused or the image view is missing, it returns without reposting, which ends
     * the loop until onResume calls run again.
     */
    private class LoaderFrameTicker implements Runnable
    {
        @Override
        public void run()
        {
            if (loaderImage != null && !paused)
            {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), nextLoaderFrame());
                // A null drawable skips only the image update; the tick still reposts and the
                // frame index has already advanced.
                if (drawable != null)
                {
                    loaderImage.setImageDrawable(drawable);
                }
                getHandler2().postDelayed(this, 35);
            }
        }
    }

    @Override
    public void onPause()
    {
        // Because the flag is set here, the next pending tick exits without reposting.
        paused = true;
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        priceGraphMenuItem = menu.findItem(R.id.action_show_price_graph);
        updatePriceGraphMenu();
    }

    /**
     * Only ever makes the item visible, never hides it, and does so only when the host activity is
     * a FlightsListHost that already holds a price alert response. It returns quietly if the menu
     * has not been prepared yet.
     */
    private void updatePriceGraphMenu()
    {
        if (priceGraphMenuItem == null)
        {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof OutboundInboundFlightsListFragment.FlightsListHost)
        {
            if (((OutboundInboundFlightsListFragment.FlightsListHost) getActivity()).getPriceAlertResponse() != null)
            {
                priceGraphMenuItem.setVisible(true);
            }
        }
    }

    /**
     * Shows the alert only when the response, its predicted change and that change's price are all
     * non-null and the change is flagged significant. Any other case returns without touching the
     * views.
     */
    public void showPriceAlert(FlightBookingPriceAlertResponse response)
    {
        if (response == null)
        {
            return;
        }

        FlightBookingPriceAlertPredictedChange predictedChange = response.getPricePredictChange();
        if (predictedChange == null)
        {
            return;
        }

        if (!predictedChange.getIsSignificant())
        {
            return;
        }

        FlightBookingPrice price = predictedChange.getPrice();
        if (price == null)
        {
            return;
        }

        updatePriceGraphMenu();

        ConvertedAmount convertedAmount;
        // The predicted price is converted to the booking currency before display. The amount is
        // truncated to an int (412.90 shows as 412), and weeksFromNow is shown in days (2 weeks as
        // 14).
        convertedAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService().convertAmount(getContext(), price.getAmount(), price.getCurrency());
        priceAlertTitle.setText(String.format(getString(R.string.flight_booking_loading_screen_price_alert_title),
                                              SettingsManager.getInstance(getActivity()).getFirstName()));
        priceAlertText.setText(String.format(getString(R.string.flight_booking_loading_screen_price_alert_text),
                                             CurrencyUtils.getSymbol(convertedAmount.currencyCode, true),
                                             (int) convertedAmount.amount, predictedChange.getWeeksFromNow() * 7));
        priceAlertContainer.setVisibility(View.VISIBLE);

        // Slides the loader up by a sixth of its current height over 750 ms to make room for the
        // alert. Integer division applies, so a 600 px or 605 px container moves by -100 px.
        loaderContainer.animate().setDuration(750).translationY(loaderContainer.getHeight() * -1 / 6);
    }

    /**
     * Clears paused and restarts the tick loop, creating the ticker first if none exists yet.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        paused = false;
        if (frameTicker == null)
        {
            showSearchingState();
        }
        frameTicker.run();
    }
}
