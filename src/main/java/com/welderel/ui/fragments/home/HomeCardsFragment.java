/*
 * Hosts the home screen's card list: a scroll view of cards driven by a CardsManager, with
 * optional pull-to-refresh and a hint view shown until the user first pulls. initViews finds the
 * scroll view and the optional refresh layout. setupViews then builds the controller, refreshes
 * the cards, wires the refresh listener and may insert the hint at index 0 of the scroll view's
 * root layout. Whether the hint shows is kept in default shared preferences under
 * KEY_SWIPE_REFRESH_HINT. onResume refreshes stale cards, and onDestroyView drops every view
 * reference and the controller so later public calls do nothing.
 */
package com.welderel.ui.fragments.home;

import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ViewHelper;
import com.welderel.geocoding.ReverseGeoCodingCity;
import com.welderel.ui.activities.HomeActivity;
import com.welderel.ui.cards.CardState;
import com.welderel.ui.cards.CardsManager;
import com.welderel.ui.cards.CardsScrollView;
import com.welderel.ui.cards.DefaultCardState;
import com.welderel.ui.customviews.FooterView;
import com.welderel.ui.fragments.RootFragment;

import java.util.Map;

public class HomeCardsFragment extends RootFragment implements SwipeRefreshLayout.OnRefreshListener, FooterView.FooterListener {
    /**
     * Created in setupViews and nulled in onDestroyView; the methods that use it check for null,
     * so they do nothing while no view exists.
     */
    protected CardsManager cardsController;
    /**
     * Lives as long as the fragment, not the view: newInstance sets its loading flag, setupViews
     * registers it as the controller's home listener, and onDestroy calls notifyLoadingDone on it.
     */
    private final DefaultCardState cardsModel = new DefaultCardState();
    private CardsScrollView scrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FooterView swipeRefreshHelper;
    /**
     * Time of the last controller refresh, or 0 when none has happened for the current view.
     */
    private long lastRefreshMillis = 0;
    private View swipeHintView;

    private void refreshIfStale() {
        // Example: a refresh 10 minutes ago gives 600000 ms, under the limit, so nothing happens;
        // with lastRefreshMillis at 0 the delta is the full current epoch time, so a refresh runs.
        final long delayMilis = System.currentTimeMillis() - lastRefreshMillis;
        // refresh when the last refresh is older than 15 minutes
        if (delayMilis > 900000L) refreshCards();
    }

    private void removeSwipeHint() {
        // commit writes the preference synchronously, so the flag is already false when
        // refreshCards or setupViews next check shouldShowSwipeHint and the hint is not re-added.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putBoolean("KEY_SWIPE_REFRESH_HINT", false).commit();
        if (swipeHintView != null && scrollView != null) {
            scrollView.getRootLayout().removeView(swipeHintView);
        }
    }

    public static HomeCardsFragment newInstance(boolean isLoading) {
        final HomeCardsFragment fragment = new HomeCardsFragment();
        // Runs before any view exists, which works because the model is a fragment field rather
        // than a view.
        fragment.cardsModel.setLoading(isLoading);
        return fragment;
    }

    private boolean shouldShowSwipeHint() {
        // Defaults to true, so the hint shows until removeSwipeHint stores false.
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getBoolean("KEY_SWIPE_REFRESH_HINT", true);
    }

    @Override
    public void openHomeMenu() {
        ((HomeActivity) getActivity()).launchTripsRoot();
    }

    @Override
    public void onRefresh() {
        // The helper exists only when setupSwipeRefresh found the optional layout; a pull stops
        // the spinner and retires the hint but does not call refreshCards.
        if (swipeRefreshHelper != null) {
            swipeRefreshHelper.stopRefreshing();
            removeSwipeHint();
        }
    }

    public void setCardsScrollEnabled(boolean enabled) {
        if (scrollView != null) {
            scrollView.setFirstCardExpanded(enabled);
        }
    }

    public void resetCardsScroll() {
        if (scrollView != null) {
            scrollView.clearDeltaScrollListener();
        }
    }

    public void refreshCards() {
        if (cardsController != null) {
            // Takes the hint out before the controller rebuilds the cards, then stamps the refresh
            // time that refreshIfStale compares against.
            if (swipeHintView != null)
                scrollView.getRootLayout().removeView(swipeHintView);
            cardsController.refreshCards();
            lastRefreshMillis = System.currentTimeMillis();
        }
        // Re-adds the hint only when a hint view already exists, has no parent after the removal
        // above, and the preference still says show; a fresh view is inflated and put at index 0,
        // above the cards. During the first refreshCards call from setupViews swipeHintView is
        // still null, so nothing is added here.
        if (swipeRefreshLayout != null && swipeHintView != null) {
            boolean showSwipeHint = shouldShowSwipeHint();
            if (showSwipeHint && swipeHintView.getParent() == null) {
                swipeHintView = LayoutInflater.from(getActivity()).inflate(R.layout.view_swipe_refresh_hint, null);
                scrollView.getRootLayout().addView(swipeHintView, 0);
            }
        }
    }

    /**
     * Returns the scroll view's map as it stands, or null once the view is gone.
     */
    public Map getDefaultBIProperties() {
        if (scrollView != null) {
            return scrollView.getBIDefaultValuePropertiesFromAllCards();
        }
        return null;
    }

    public Map getCardBIProperties() {
        if (scrollView != null) {
            return scrollView.getBIProperties();
        }
        return null;
    }

    public CardState getCardsModel() {
        return cardsModel;
    }

    @Override
    public String getScreenName() {
        return "Home Screen";
    }

    public Itinerary getItinerary() {
        return cardsController == null ? null : cardsController.getTrip();
    }

    public String getCityName() {
        // Returns the controller's trip id, or null without a controller.
        return cardsController == null ? null : cardsController.getTripId();
    }

    public boolean isReady(){
        // True when there is no controller (before setupViews or after onDestroyView), otherwise
        // whether the controller reports no upcoming trips.
        return cardsController == null ? true : cardsController.isNoUpcomingTrips();
    }

    public void setDeltaScrollListener(DeltaScrollListener listener) {
        if (scrollView != null) {
            scrollView.setOnDeltaScrollListener(listener);
        }
    }

    @Override
    public String getBIModuleName() {
        return null;
    }

    @Override
    public String getBIViewName() {
        return null;
    }

    protected void setupSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            // The FooterView is the object onRefresh asks to stop the spinner; it receives the
            // fragment's handler, the layout and this fragment as its listener.
            swipeRefreshHelper = new FooterView(getHandler2(), swipeRefreshLayout, this);
            swipeRefreshLayout.setOnRefreshListener(this);
            final Resources res = getResources();
            swipeRefreshLayout.setColorSchemeColors(res.getColor(R.color.swipe_refresh_seq1), res.getColor(R.color.swipe_refresh_seq2), res.getColor(R.color.swipe_refresh_seq3));
        }
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    public void onCityResolved(final ReverseGeoCodingCity city) {
        // The update is posted through the fragment's handler, and the state is checked again when
        // it runs, because the view can be torn down between the call and the post.
        getHandler2().post(new Runnable() {
            @Override
            public void run() {
                // ignore results that arrive after the fragment is gone
                if (!isDestroyed() && cardsController != null) {
                    cardsController.updateCardsCity(city);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_cards;
    }

    @Override
    protected void initViews(View rootView) {
        scrollView = (CardsScrollView) ViewHelper.requireViewOfType(rootView, CardsScrollView.class, R.id.cards_scroll_view);
        // The scroll view is required, while the refresh layout may be absent, in which case
        // pull-to-refresh and the hint stay off.
        swipeRefreshLayout = (SwipeRefreshLayout) ViewHelper.findViewOfType(rootView, SwipeRefreshLayout.class, R.id.home_cards_optional_swipe_refresh_layout);
    }

    @Override
    protected void setupViews() {
        final HomeActivity homeActivity = (HomeActivity) getActivity();
        SettingsManager.getInstance(homeActivity).incrementWhatsNewCount();
        // The controller must exist before refreshCards, or that call skips the rebuild and leaves
        // lastRefreshMillis at 0; setupSwipeRefresh then creates the helper that onRefresh uses.
        cardsController = new CardsManager(scrollView, homeActivity, MainVariantProvider.getMainVariant().getUIVariant());
        cardsController.setHomeListener(cardsModel);
        refreshCards();
        setupSwipeRefresh();
        // The hint is added here rather than in refreshCards because swipeHintView was still null
        // during that call.
        if (swipeRefreshLayout != null) {
            boolean showSwipeHint = shouldShowSwipeHint();
            if (showSwipeHint) {
                swipeHintView = LayoutInflater.from(getActivity()).inflate(R.layout.view_swipe_refresh_hint, null);
                scrollView.getRootLayout().addView(swipeHintView, 0);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (cardsController != null) {
            // The controller sees the result before the base class does.
            cardsController.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (scrollView != null) {
            // Also destroys the cards here in case the view was never torn down; after
            // onDestroyView scrollView is already null and this block is skipped.
            scrollView.destroyAllCards();
            scrollView = null;
        }
        cardsModel.notifyLoadingDone();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scrollView != null) {
            scrollView.destroyAllCards();
            scrollView = null;
        }
        cardsController = null;
        // Cleared along with the views, so staleness is measured from the next refresh on a
        // recreated view.
        lastRefreshMillis = 0;
        swipeRefreshLayout = null;
        swipeRefreshHelper = null;
        swipeHintView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scrollView != null) scrollView.pauseAllCards();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollView != null) scrollView.resumeAllCards();
        // Cards resume before the staleness check, so a refresh that runs acts on resumed cards.
        refreshIfStale();
    }
}
