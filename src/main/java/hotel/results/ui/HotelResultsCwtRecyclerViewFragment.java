/*
 * Shows hotel search results in a RecyclerView that reads from a HotelSearchCwtProvider taken from
 * the host activity, and animates banners above and over the list. setupViews gets the provider
 * and resource bridges from the host, builds the adapter with a hotel click listener and a
 * name-search TextWatcher, and loads cached encouragement messages. It uses the views found by
 * initViews, so initViews must run first. The host then calls applyFilterProvider and
 * applySortProvider, which refresh the list and header only for the provider this fragment holds.
 * Banner timing runs through mainHandler. getCurrentHighPriorityURLsWhileOnUiThread gives the two
 * bridges the hotel ids or image URLs of the visible rows.
 */
package hotel.results.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c;
import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.galletix.model.UserInfo;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.app.LocalApplicationBase;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.mixpanel.ThirdPartyReportable;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.customviews.ColoredButton;
import com.utils.recycleview.decoration.BottomSpacingItemDecoration;
import com.welderel.WeatherUnitsListener;
import com.welderel.common.utils.MathUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.ui.customviews.SmoothInterpolator;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.resources.ResourceManager;

import hotel.encouragmentmessages.controller.EncouragementMessageManager;
import hotel.encouragmentmessages.network.response.EncouragementMessageTypeResponse;
import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.ListItem;
import hotel.results.interfaces.HotelResultsCallbacks;
import hotel.search.controllers.HotelSearchCwtProvider;
import hotel.search.controllers.HotelSearchRecyclerViewCwtAdapter;

import java.util.Locale;
import java.util.Vector;

public class HotelResultsCwtRecyclerViewFragment extends RootFragment implements HotelResultsCallbacks {
    private static final String TAG = "HotelResultsCwtRecyclerViewFragment";

    private View maskView;
    private View taxesWrapper;
    private View encouragementView;
    private View highDemandView;
    private View taxesDeclaration;
    private TextView titleTextView;
    private RecyclerView recyclerView;
    private ColoredButton clearFilterButton;
    private HotelSearchRecyclerViewCwtAdapter adapter;
    private ResourceManager availabilityBridge;
    private ResourceManager imageManagerBridge;
    /**
     * Read and replaced from several callbacks, so it is volatile; setupViews fills it from the
     * host.
     */
    private volatile HotelSearchCwtProvider provider;
    private LinearLayoutManager layoutManager;
    private View headerView;

    /**
     * Counts sold-out callbacks; it is set to Integer.MIN_VALUE once the high-demand message has
     * been shown.
     */
    private int highDemandCounter;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FilterListener filterListener;

    /**
     * Becomes true the first time a sort result with at most 50 unfiltered hotels arrives, so the
     * encouragement banner plays once.
     */
    private boolean hasShownResults = false;
    private EncouragementMessageTypeResponse encouragementResponse;

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Needs the adapter built by setupViews, so it must not be called before setupViews runs.
     */
    public void setSearchProvider(HotelSearchCwtProvider provider) {
        this.provider = provider;
        adapter.setDataProvider(provider);
    }

    /**
     * Chains the slide-out after the slide-in ends: wait 4000 ms, move the taxes and encouragement
     * views up by the wrapper's height over 500 ms, then hide the wrapper 5000 ms later. The full
     * sequence from showEncouragementBanner runs about 1000 + 500 + 4000 + 500 + 5000 + 500 ms.
     */
    private void attachSlideOutListener(final ValueAnimator animator) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taxesDeclaration.animate().translationY(-taxesWrapper.getHeight()).setDuration(500).start();
                        encouragementView.animate().translationY(-taxesWrapper.getHeight()).setDuration(500).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideEncouragementBanner(5000);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                    }
                }, 4000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * After 1000 ms, animates the taxes wrapper's top margin from its current value to 0 over 500
     * ms, calling requestLayout on each frame so the margin change is drawn.
     */
    private void showEncouragementBanner() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taxesWrapper.getLayoutParams();
                ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        params.topMargin = value;
                        taxesWrapper.requestLayout();
                    }
                });
                animator.setDuration(500);

                // With no message, the hide is posted before the show starts, so its 9000 ms delay
                // counts from here and the wrapper stays fully shown for about 8.5 s.
                if (encouragementResponse == null) {
                    hideEncouragementBanner(9000);
                } else {
                    attachSlideOutListener(animator);
                }

                animator.start();
            }
        }, 1000);
    }

    /**
     * Slides the wrapper out by animating its top margin to minus its current height, which moves
     * it entirely above its normal place. duration is the delay before that 500 ms animation
     * starts.
     */
    private void hideEncouragementBanner(long duration) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) taxesWrapper.getLayoutParams();
                ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, -taxesWrapper.getHeight());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        params.topMargin = value;
                        taxesWrapper.requestLayout();
                    }
                });
                animator.setDuration(500);
                animator.start();
            }
        }, duration);
    }

    private void loadEncouragementMessages() {
        SettingsManager sm = SettingsManager.getInstance(getContext());
        sm.getSubGuid();
        sm.getTopGuid();
        LocaleUtils.getFullLocaleStringForServer(getContext());

        // Prefers the "hotel_result_top" message type and falls back to "free_to_book"; if neither
        // is cached, the field stays null and the banner later only hides.
        encouragementResponse = EncouragementMessageManager.getCachedMessageType("hotel_result_top");
        if (encouragementResponse == null) {
            encouragementResponse = EncouragementMessageManager.getCachedMessageType("free_to_book");
        }
    }

    /**
     * Binds only the first message of the response, using its "message" text and "iconId" entries.
     */
    private void bindEncouragementMessage() {
        if (encouragementResponse != null) {
            ((TextView) encouragementView.findViewById(R.id.hotel_results_encouragement_message_text_view)).setText(encouragementResponse.messagesRS.get(0).get("message"));
            ((ImageView) encouragementView.findViewById(R.id.hotel_results_encouragement_message_image_view)).setImageResource(EncouragementMessageManager.getIconResId(encouragementResponse.messagesRS.get(0).get("iconId")));
        }
    }

    /**
     * With no results, the clear-filter button is shown only while filters are active, so the user
     * can clear them.
     */
    private void updateHeaderForResults() {
        if (hasNoResults()) {
            showSearchMessage(true, isSearchInProgress(), getString(R.string.no_hotels_matching_your_search_criteria));
        } else {
            showSearchMessage(false, false, null);
        }
    }

    private TextWatcher createSearchTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every keystroke forwards the untrimmed text to filterListener, so filterListener
            // must be set before the user types.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ImageView imageView = headerView.findViewById(R.id.clear_filer_icon);
                if (imageView != null) {
                    // The clear icon is hidden when the trimmed text is empty, so a field holding
                    // only spaces shows no icon.
                    if(s.toString().trim().length() == 0){
                        imageView.setVisibility(View.GONE);
                    }else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }

                filterListener.searchHotelsByString(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterListener.stoppedSearhingByName();
            }
        };
    }

    private void setupEncouragementViews() {
        loadEncouragementMessages();
        bindEncouragementMessage();
        setupHighDemandMessage();
    }

    /**
     * Registers the sold-out listener only when a cached "high_demand" message with text exists,
     * so no message means the counter never runs. provider must already be set.
     */
    private void setupHighDemandMessage() {
        EncouragementMessageTypeResponse response = EncouragementMessageManager.getCachedMessageType("high_demand");
        if (response != null && response.messagesRS != null && response.messagesRS.get(0) != null && response.messagesRS.get(0).get("message") != null) {
            ((TextView) highDemandView.findViewById(R.id.hotel_results_encouragement_message_high_demand_text)).setText(response.messagesRS.get(0).get("message"));

            provider.setSoldOutListener(new HotelSearchCwtProvider.SoldOutListener() {
                @Override
                public void onSoldOut() {
                    highDemandCounter++;
                    // The message appears on the seventh sold-out callback. Setting the counter to
                    // Integer.MIN_VALUE means it would take over two billion more callbacks to
                    // reach 7 again.
                    if (highDemandCounter >= 7) {
                        // Show the message only once
                        highDemandCounter = Integer.MIN_VALUE;
                        showHighDemandMessage();
                    }
                }
            });
        }
    }

    private boolean hasJoinTripHotel() {
        HotelResultsCwtActivity activity = (HotelResultsCwtActivity) getActivity();
        return activity != null && activity.getJoinTripHotel() != null;
    }

    /**
     * Zero or a negative count both count as no results.
     */
    private boolean hasNoResults() {
        return provider.getItemCount() <= 0;
    }

    private boolean isSearchInProgress() {
        return provider.hasActiveFilters();
    }

    /**
     * Resets the adapter's search filter before notifying the listener, so the listener sees the
     * cleared state.
     */
    private void onClearFilterClicked(View v) {
        resetSearchProvider();
        filterListener.clearFilterClicked();
    }

    private View.OnClickListener createClearFilterClickListener() {
        return v -> onClearFilterClicked(v);
    }

    /**
     * Closes host popups before acting on the tapped row.
     */
    private View.OnClickListener createHotelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotelResultsHost host = getResultsHost();
                host.requestClosePopupModes(HotelResultsCwtRecyclerViewFragment.this);
                // The row's ViewHolder is read from the view's tag; the adapter must set that tag
                // for this cast to work.
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
                final int position = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or rebound, so the tap is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    // Adapter position 0 has no provider item, so adapter position 3 reads
                    // provider item 2. updateThirdPartyBi still receives the adapter position.
                    final ListItem li = provider.getItem(position - 1);
                    if (li instanceof CwtHotelResultItemWrapper) {
                        CwtHotelResultItemWrapper cwtHotelResult = (CwtHotelResultItemWrapper) li;
                        host.requestShowHotelDetails(HotelResultsCwtRecyclerViewFragment.this, cwtHotelResult, "List");
                        host.updateThirdPartyBi(adapter.getOpenXResponses(), position);
                    }
                }
            }
        };
    }

    /**
     * With showHeaderText true and a null headerText, nothing changes. An INVISIBLE clear button
     * still keeps its space in the layout.
     */
    private void showSearchMessage(boolean showHeaderText, boolean showClear, String headerText) {
        RelativeLayout header = headerView.findViewById(R.id.general_header_wrapper);
        TextView headerTextView = headerView.findViewById(R.id.txt_header_title);
        if (showHeaderText) {
            if (headerText != null) {
                titleTextView.setText(headerText);
                if (header != null) {
                    header.setVisibility(View.GONE);
                }
                ((ViewGroup) titleTextView.getParent()).setVisibility(View.VISIBLE);
                if (showClear) {
                    clearFilterButton.setVisibility(View.VISIBLE);
                } else {
                    clearFilterButton.setVisibility(View.INVISIBLE);
                }
            }


        } else {
            // Hiding the title's parent as INVISIBLE keeps its space, while the general header is
            // shown with a title that depends on arranger mode.
            titleTextView.setText("");
            ((ViewGroup) titleTextView.getParent()).setVisibility(View.INVISIBLE);
            if (header != null) {
                header.setVisibility(View.VISIBLE);
                headerTextView.setText(Arrangee.appendTextWithArrangerName(R.string.missing_hotel_title_for_TA, R.string.missing_hotel_title));
            }

        }
    }

    /**
     * Slides the high-demand view from its offscreen start set in initViews back to its layout
     * position, then after 6000 ms moves it down by the screen height again. The same
     * ViewPropertyAnimator is reused for both moves.
     */
    private void showHighDemandMessage() {
        ViewPropertyAnimator animator = highDemandView.animate();
        animator.translationY(0);
        animator.setDuration(500);
        animator.setInterpolator(new SmoothInterpolator());
        animator.start();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator.translationY(LocalApplicationBase.screenHeight).setInterpolator(new SmoothInterpolator());
                animator.setDuration(500);
                animator.start();
            }
        }, 6000);
    }

    /**
     * getActivity is null when the fragment is detached, so the dialog is hidden only while
     * attached.
     */
    private void hideActivityProgressDialog() {
        HotelResultsCwtActivity activity = (HotelResultsCwtActivity)getActivity();
        if(activity != null) {
            activity.hideProgressDialog();
        }
    }

    @Override
    public boolean shouldShowFilters(boolean shouldShowSortAndFile) {
        setHasOptionsMenu(shouldShowSortAndFile);
        return false;
    }

    @Override
    public void applyFilterProvider(HotelSearchCwtProvider provider) {
        // A provider other than the one this fragment holds is ignored, so results from a replaced
        // search never reach the adapter.
        if (isAdded() && provider == this.provider && provider != null && adapter != null) {
            adapter.notifyDataSetChanged();
            updateHeaderForResults();
        }
    }

    @Override
    public void applySortProvider(HotelSearchCwtProvider provider) {
        if (provider == this.provider && provider != null && isAdded()) {

            // With items, only the progress dialog and the banner are handled; the header is
            // refreshed only for an empty result.
            if (provider.hasItems()) {
                hideActivityProgressDialog();
                // For example, 30 unfiltered hotels start the banner, and 120 do not. Because
                // hasShownResults stays false in the second case, a later sort with at most 50 can
                // still show it.
                if (provider.getUnfilteredCount() <= 50) {
                    if (!hasShownResults) {
                        showEncouragementBanner();
                    }
                    hasShownResults = true;
                }
            } else {
                updateHeaderForResults();
            }
        }
    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    public Vector getCurrentHighPriorityURLsWhileOnUiThread(Object listener) {
        boolean availabilityListener = ((listener == availabilityBridge));
        boolean imageListener = (listener == imageManagerBridge);

        if (!availabilityListener && !imageListener) {
            return null;
        }
        if (recyclerView == null) {
            return null;
        }
        Vector retVal = null;
        int itemCount = adapter.getProviderItemCount();

        // The first and last visible positions go through MathUtils.clampInt with the bounds 0 and
        // itemCount - 1, so the loop stays within the adapter's items.
        if (itemCount > 0) {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            int max = itemCount - 1;
            int from = MathUtils.clampInt(0, firstVisible, max);
            int to = MathUtils.clampInt(from, lastVisible, max);
            for (int i = from; i <= to; i++) {
                final ListItem hotel = adapter.getItemAt(i);
                if (hotel instanceof CwtHotelResultItemWrapper) {
                    CwtHotelResultItemWrapper hi = (CwtHotelResultItemWrapper) hotel;
                    // The availability bridge gets hotel ids and the image bridge gets image URLs;
                    // blank values are left out.
                    String hotelId = availabilityListener ? hi.getHotelId() : hi.getImageUrl();
                    if (!StringUtils.isBlank(hotelId)) {
                        if (retVal == null) {
                            retVal = new Vector();
                        }
                        retVal.add(hotelId);
                    }
                }
            }
        }

        // Stays null rather than empty when no visible row gives a value.
        return retVal;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hotel_results_list_fragment;
    }

    /**
     * After 200 ms, shrinks the mask view's height to 0 over 500 ms by rewriting its layout params
     * on each frame.
     */
    public void collapseMaskView() {
        this.getHandler2().postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = maskView.getHeight();
                ValueAnimator maskAnimator = ValueAnimator.ofInt(height, 0);
                maskAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = maskView.getLayoutParams();
                        layoutParams.height = value;
                        maskView.setLayoutParams(layoutParams);
                    }
                });
                maskAnimator.setDuration(500);
                maskAnimator.start();
            }
        }, 200);
    }

    @Override
    public void setTabsEnabled(boolean tabsEnabled) {
        if (isAdded()) {
            hideActivityProgressDialog();
            updateHeaderForResults();
        }
    }

    @Override
    protected void initViews(View root) {
        // headerView is the whole root, so the header lookups elsewhere search the full layout.
        headerView = root;
        recyclerView = (RecyclerView) root.findViewById(R.id.hotel_results_recycle_view_list);

        taxesWrapper = root.findViewById(R.id.general_taxes_declaration_wrapper);
        taxesDeclaration = taxesWrapper.findViewById(R.id.general_taxes_declaration);
        encouragementView = taxesWrapper.findViewById(R.id.hotel_results_encouragement_message);
        highDemandView = root.findViewById(R.id.hotel_results_encouragement_message_high_demand);
        // Places the high-demand view at screen height, below the visible area, until
        // showHighDemandMessage slides it in.
        highDemandView.setY(LocalApplicationBase.screenHeight);

        titleTextView = root.findViewById(R.id.tv_search_message_title);
        clearFilterButton = root.findViewById(R.id.btn_clear_filter);
        c.B(clearFilterButton, createClearFilterClickListener());

        // getDisplayLanguage names the language in the default locale's own language, so these
        // strings match when the device is set to Spanish, German or Italian. Those locales get a
        // 10sp tax text.
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        if (displayLanguage.equalsIgnoreCase("español") ||
                displayLanguage.equalsIgnoreCase("Deutsch") ||
                displayLanguage.equalsIgnoreCase("italiano")) {
            ((TextView) root.findViewById(R.id.tax_txt)).setTextSize(10);
        }
        maskView = root.findViewById(R.id.mask_view);
    }

    public void resetSearchProvider() {
        adapter.activateSearchFilter();
    }

    @Override
    protected void setupViews() {
        HotelResultsCwtActivity activity = (HotelResultsCwtActivity) getActivity();
        HotelResultsHost host = getResultsHost();
        setHasOptionsMenu(host.isSwitchViewAndEditEnabled());
        availabilityBridge = host.getHotelAvailabilityManagerBridge();

        // The provider has to be set here, before setupEncouragementViews registers the sold-out
        // listener on it.
        provider = host.getHotelSearchCwtProvider();
        imageManagerBridge = host.getUiImageManagerBridge();
        WeatherUnitsListener tempUnitsListener = new WeatherUnitsListener(this, activity);

        String arrangerExternalUserGuid = null;
        UserInfo arrangerSummaryUser = TelneTiaController.getInstance().getUser();
        Bundle args = getArguments();
        // The arranger guid and the fallback to Arrangee.getCurrentArrange are applied only when
        // the fragment has arguments.
        if (args != null) {
            arrangerExternalUserGuid = ExtrasHelper.getString(args, "com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");

            if (AppLog.isLoggingEnabled()) {
                AppLog.info(TAG, "@@ init ");
            }

            if (arrangerSummaryUser == null && Arrangee.isArrangerMode()) {
                arrangerSummaryUser = Arrangee.getCurrentArrange();
            }
        }

        // Without a user, bookings over the cap rate are not prevented.
        boolean isPreventCapRate = arrangerSummaryUser != null ? arrangerSummaryUser.isPreventBookingsOverCapRate() : false;
        if (provider.hasItems()) {
            hideActivityProgressDialog();
        }

        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new HotelSearchRecyclerViewCwtAdapter(activity, provider, availabilityBridge, imageManagerBridge, tempUnitsListener, this.getHandler2(), arrangerExternalUserGuid, createHotelClickListener(), createSearchTextWatcher(), isPreventCapRate);

        recyclerView.setAdapter(adapter);
        BottomSpacingItemDecoration spacingItemDecoration = new BottomSpacingItemDecoration(DisplayUtils.dpToPx(activity, 14.0F));
        recyclerView.addItemDecoration(spacingItemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        setupEncouragementViews();
        // Any booking-currency change rebinds every row so prices show in the new currency.
        MainVariantProvider.getInstance().getBookingCurrencyService().observeCurrency(this, new Observer<String>() {
            @Override
            public void onChanged(String currency) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The activity must implement HotelResultsHost, or this cast throws.
     */
    HotelResultsHost getResultsHost() {
        return (HotelResultsHost) super.getActivity();
    }

    /**
     * Compares by reference, not equals, and returns the index in provider order, or -1 if the
     * item is not found.
     */
    public int indexOfHotel(CwtHotelResultItemWrapper hotelItem) {
        for (int i = 0; i < getAdapter().getProviderItemCount(); i++) {
            ListItem listItem = provider.getItem(i);
            if (listItem == hotelItem) {
                return i;
            }
        }

        return -1;
    }

    public HotelSearchRecyclerViewCwtAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        boolean hasSwitchToMapView = false;
        HotelResultsHost host = getResultsHost();
        if (host != null) {
            hasSwitchToMapView = host.isSwitchToMapViewEnabled();
        }

        if (hasJoinTripHotel()) {
            return;
        }


        if (hasSwitchToMapView) {
            inflater.inflate(R.menu.hotel_results_list_view_menu, menu);
            ChatMenuViews.addMenuIcon(menu, getActivity(), "Hotel Results", MainVariantProvider.getInstance().getThirdPartyReportingManager(getContext()));
            CurrencyMenu.addCurrencyItem(menu, getActivity(), (ThirdPartyReportable) getActivity());
        }
    }

    public boolean onFilterChanged(boolean changed) {
        // Always returns false, whatever changed is.
        if (changed) {
            getHandler2().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return false;
    }

    public void scrollToTop() {
        // Offset 0 puts the first row's top at the list's top.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Receives name-search text and clear-filter taps from this fragment's header views.
     */
    interface FilterListener {
        void searchHotelsByString(String name);

        void clearFilterClicked();

        void stoppedSearhingByName();
    }
}
