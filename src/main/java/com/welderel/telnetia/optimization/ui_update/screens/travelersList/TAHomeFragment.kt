/*
 * Runs the travel arranger's home screen: a list of traveler cards backed by a TAViewModel shared
 * across the host activity, with pull-to-refresh, sort/filter and search entry points, and a
 * policy-guidance indicator on the notification button. onCreate reads the launch tab extra and
 * may start the first fetch. onViewCreated binds the layout and subscribes to the view model's
 * LiveData. Each status emitted on stateLive switches the screen among the loading, content and
 * empty layouts. Card events from TravelerListAdapter come back through the TravelerCardListener
 * methods, which open the daily plan activity, page or reset the list, or toggle monitoring within
 * the view model's limit.
 */
package com.welderel.telnetia.optimization.ui_update.screens.travelersList

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.utils.AppContext
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.utils.common.utils.AccessibilityUtils
import com.utils.common.utils.ExtrasHelper
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.utils.common.utils.log.AppLog
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.databinding.TelneTiaHomeScreenUpdateBinding
import com.welderel.geocoding.ReverseGeoCodingCity
import com.welderel.home.services.ItemSource
import com.welderel.policyguidance.PolicyGuidanceUtils
import com.welderel.policyguidance.view.PolicyGuidanceDialog
import com.welderel.policyguidance.view.PolicyGuidanceNetworkFetcher
import com.welderel.telnetia.model.Arrangee
import com.welderel.telnetia.model.ArrangerLogic
import com.welderel.telnetia.optimization.UiStateHolder
import com.welderel.telnetia.optimization.ui_update.createWhatsNewDialog
import com.welderel.telnetia.optimization.ui_update.TASortBy
import com.welderel.telnetia.optimization.ui_update.navigateToTrips
import com.welderel.telnetia.optimization.ui_update.screens.search.TASearchResultsFragment
import com.welderel.telnetia.optimization.ui_update.screens.sortFilter.TASortFilterResultsFragment_Update
import com.welderel.telnetia.optimization.ui_update.viewmodels.TAViewModel
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardItem
import com.welderel.telnetia.optimization.ui_update.views.TravelerCardListener
import com.welderel.telnetia.ui.LimitReachedPopupFragment
import com.welderel.telnetia.ui.TripsApiDailyPlanActivity
import com.welderel.tripsapi.model.logic.ArrangeeTrips
import com.welderel.ui.fragments.CWTRootHomeFragment
import com.welderel.ui.home.services.HomeServicesMinimalItem
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements TravelerCardListener so that the adapter created in onViewCreated reports card taps,
 * page requests, reset taps and monitor toggles back to this fragment.
 */
class TAHomeFragment : CWTRootHomeFragment(), TravelerCardListener {

    private lateinit var binding: TelneTiaHomeScreenUpdateBinding
    private var travelersAdapter: TravelerListAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var hasNoTrips = false
    /**
     * requestedTab keeps the raw launch extra and is -1 when the extra is absent.
     * openedWithTravelerTab is true only for 777 or 888, and it is cleared after the first
     * successful load has triggered one forced refresh.
     */
    private var openedWithTravelerTab = false
    private var requestedTab = -1
    /**
     * activityViewModels ties the instance to the host activity, so any fragment of that activity
     * that asks for TAViewModel the same way gets this same object and its state.
     */
    private val viewModelLazy: TAViewModel by activityViewModels()

    protected override fun getLayoutId(): Int {
        return R.layout.travel_arranger_home_screen_update
    }

    override fun getBIModuleName(): String {
        return ReportingConstants.modules.telneTia.toString()
    }

    override fun getScreenName(): String {
        return "TA view screen"
    }

    override fun getViewName(): String {
        return ReportingConstants.views.telneTiaHomeScreen.toString()
    }

    override fun getTrackingScreenName(): String {
        return "TA View Screen Displayed"
    }

    override fun onCityResolved(city: ReverseGeoCodingCity?) {}

    override fun shouldShowRationale(): Boolean {
        return false
    }

    override fun onGranted() {}

    override fun onDenied() {}

    protected override fun getOptionsMenuId(): Int {
        return 0
    }

    /**
     * Back handling closes an open drawer first. Otherwise the whole task is moved to the
     * background instead of the activity being finished.
     */
    override fun closeDrawerOrFinish() {
        val drawer = drawerLayout
        val drawerView = drawerView
        if (drawer != null && drawerView != null && drawer.isDrawerOpen(drawerView)) {
            drawer.closeDrawer(drawerView)
        } else {
            getActivity()?.moveTaskToBack(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of -1 applies both when the extra is missing and when there is no activity
        // or intent, so neither case counts as opened with the traveler tab.
        requestedTab = activity?.intent?.getIntExtra("open_with_traveler_tab_key", -1) ?: -1
        openedWithTravelerTab = requestedTab == 777 || requestedTab == 888
        // Only 777 navigates to trips, and only in arranger mode. For example, 888 sets
        // openedWithTravelerTab to true without navigating.
        if (requestedTab == 777 && Arrangee.isArrangerMode()) {
            navigateToTrips()
        }
        // When launched with either tab value, no fetch is started here; the forced refresh runs
        // only after the stateLive observer sees FINISHED_SUCCESS.
        if (!openedWithTravelerTab) {
            viewModel.fetchListOfTravelers(false)
        }
        viewModel.restoreSavedState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        ArrangerLogic.observeModel(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The extra is removed once the view exists, so a later re-creation of this fragment in
        // the same activity reads -1 in onCreate and fetches normally.
        activity?.intent?.removeExtra("open_with_traveler_tab_key")

        // Both drawables are loaded once and captured by the filterCountLive observer below, which
        // swaps them on headerText.
        val arrowDrawable = AppContext.getContext().getDrawable(R.drawable.ic_filter_active_black)
        val filterDrawable = AppContext.getContext().getDrawable(R.drawable.hotel_result_tab_filter)

        binding = TelneTiaHomeScreenUpdateBinding.bind(view)
        // When accessibility is on, emptyText is announced as a Button with the search label,
        // since a tap on it opens search.
        if (AccessibilityUtils.isAccessibilityEnabled()) {
            AccessibilityUtils.setAccessibilityDelegate(
                binding.emptyText,
                Button::class.java.name,
                getString(R.string.accessibility_search)
            )
        }

        swipeRefreshLayout = binding.refreshLayout
        // A pull disables the header and search controls at once. showContent enables them again,
        // while showEmptyState and showErrorState keep them disabled.
        swipeRefreshLayout?.setOnRefreshListener {
            disableControls()
            viewModel.fetchListOfTravelers(true)
        }

        hasNoTrips = getAppBarScrollOffset(appBarLayout) == 0
        ArrangeeTrips.initFormatters(getContext())

        binding.setLifecycleOwner(this)
        // The presenter is first set from the current value, which may be null, and is set again
        // on every stateLive emission.
        binding.setPresenter(viewModel.stateLive.value)

        // welcomeText is inherited from the base class and here points at the footer text view.
        welcomeText = binding.footerText

        binding.root.findViewById<Button?>(R.id.error_refresh_btn)
            ?.let { com.appdynamics.eumagent.runtime.c.B(it) {
                // The block for the error refresh button clears the held state before fetching
                // again with false.
                viewModel.clearState()
                viewModel.fetchListOfTravelers(false)
            } }

        context?.let {
            // The What's New dialog is created once per view and shown on each actionText tap;
            // without a context, no action is attached.
            val dialog = createWhatsNewDialog(it)
            com.appdynamics.eumagent.runtime.c.B(binding.actionText) {
                dialog.show()
            }
        }


        // The adapter starts with no items. setItems fills it from getDisplayedCards on each
        // successful load or page increase.
        travelersAdapter = TravelerListAdapter(null, this)
        // headerText opens the sort/filter screen at selected position 0 and subtitleText at
        // position 1.
        com.appdynamics.eumagent.runtime.c.B(binding.headerText) { openSortFilterResults(0) }
        com.appdynamics.eumagent.runtime.c.B(binding.subtitleText) { openSortFilterResults(1) }
        binding.resultsList.adapter = travelersAdapter
        binding.resultsList.setLayoutManager(LinearLayoutManager(requireContext()))
        // setHasFixedSize lets RecyclerView skip re-measuring itself when only its items change.
        binding.resultsList.setHasFixedSize(true)

        // With no selected traveler, a tap opens search; with one, it moves the first card to the
        // top instead.
        com.appdynamics.eumagent.runtime.c.B(binding.emptyText) {
            val state = viewModel.stateLive.value
            if (state?.selectedTraveler == null) {
                viewModel.prepareSearch()
                activity?.let {
                    // The back-stack name is the sort/filter class's simple name, the same one
                    // openSortFilterResults uses, while the fragment tag is the search class's
                    // name.
                    val fragment = it.supportFragmentManager.beginTransaction()
                    val newFragment: Fragment = TASearchResultsFragment.newInstance()
                    fragment.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                    fragment.replace(
                        R.id.content_frame,
                        newFragment,
                        TASearchResultsFragment::class.java.simpleName
                    )
                        .addToBackStack(sortFilterFragmentClass.simpleName)
                        .commit()
                }
            } else {
                viewModel.moveFirstToTop()
            }
        }

        val model = viewModel

        // Each emission rebinds the presenter first, and then the status picks the layout. Any
        // status other than the three handled ones leaves the layout as it is.
        model.stateLive.observe(viewLifecycleOwner) { state ->
            binding.setPresenter(state)

            when (state?.status) {
                ReactiveResponseWrapper.STATUS.STARTED -> {
                    // firstLoad checks the cards held by UiStateHolder, not the emitted state.
                    // With no cards yet, the full update section is shown; otherwise the list
                    // stays visible and only the refresh spinner appears.
                    val firstLoad = UiStateHolder.getState()?.cardItems.isNullOrEmpty()
                    if (firstLoad) {
                        showErrorState()
                    } else {
                        swipeRefreshLayout?.isRefreshing = true
                    }
                }
                ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS -> {
                    showContent()

                    val items = model.getDisplayedCards()
                    // A null card list leaves the adapter's current items in place.
                    if (items != null) {
                        travelersAdapter?.setItems(items)
                        travelersAdapter?.notifyDataSetChanged()
                    }

                    // After the first success of a launch with 777 or 888, one forced fetch runs.
                    // The flag is cleared so that the next success does not start another fetch.
                    if (isOpenedWithTravelerTab()) {
                        refreshTravelers()
                        setOpenedWithTravelerTab(false)
                    }
                }
                ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> showEmptyState()
                else -> {}
            }
        }

        // Any sort change scrolls back to the first row.
        model.sortByLiveData.observe(viewLifecycleOwner) {
            binding.resultsList.scrollToPosition(0)
        }

        model.filterCountLive.observe(viewLifecycleOwner) {
            binding.resultsList.scrollToPosition(0)
            // With default filters, headerText's left drawable is hotel_result_tab_filter; any
            // non-default filter shows ic_filter_active_black.
            if (!model.isFilterNonDefault()) {
                binding.headerText.setCompoundDrawablesWithIntrinsicBounds(
                    filterDrawable,
                    null,
                    null,
                    null
                )
            } else {
                binding.headerText.setCompoundDrawablesWithIntrinsicBounds(
                    arrowDrawable,
                    null,
                    null,
                    null
                )
            }
        }

        // The plain orange background is set up front, before the feature flag has delivered a
        // value.
        binding.notificationButton.background = AppContext.getDrawable(R.drawable.home_screen_menu_orange)

        AccessibilityUtils.setButtonDescription(binding.actionText)

        ModelsHub.getInstance().observeFeatureFlag(
            this,
            "policy-guidance-android"
        ) {
            // A non-null flag value is cast to Boolean, so the flag must hold a boolean; any other
            // type throws ClassCastException.
            if (it != null)
                setupPolicyGuidanceViews(it as Boolean)
            else {
                setupPolicyGuidanceViews(false) // consider false
            }
        }

        // touches the fetcher singleton so that it is initialized
        PolicyGuidanceNetworkFetcher
    }

    private fun setupPolicyGuidanceViews(isPolicyGuidanceEnabled: Boolean) {

        // With the flag off, only the default button background is restored, and nothing is
        // observed.
        if (!isPolicyGuidanceEnabled) {
            binding.notificationButton.background = AppContext.getDrawable(R.drawable.home_screen_menu_orange)
            return
        }
        // All observers tied to this view lifecycle are removed before observing again, so
        // repeated flag emissions leave just one policy row observer.
        PolicyGuidanceUtils.getRowLiveData().removeObservers(viewLifecycleOwner)
        PolicyGuidanceUtils.getRowLiveData().observe(viewLifecycleOwner) { policyGuidanceState ->

            if (AppLog.isLoggingEnabled()) {
                AppLog.debug("@@@", "setupPolicyGuidanceViews() " + policyGuidanceState + " (TAHomeFragment.kt:323)")
            }

            // The enabled drawable is applied on every emission whatever the emitted state holds;
            // the state itself is only logged.
            binding.notificationButton.background =
                PolicyGuidanceUtils.getDrawable(true)

            // While shouldShowBanner returns true, each emission expands the app bar and shows the
            // guidance dialog.
            if (PolicyGuidanceUtils.shouldShowBanner()) {
                applyAppBarExpanded(true, true)
                PolicyGuidanceDialog.show(context)
            }
        }
    }


    protected override fun createSecondaryAdapter(): ItemSource {
        return HomeServicesMinimalItem()
    }

    override fun onLeave() {
        super.onLeave()
        // The values are read from the current state at leave time, so a null state or a null
        // favourites list reports null.
        addProperty("# of Travelers", viewModel.stateLive.value?.totalCount)
        addProperty("# of monitored travelers", viewModel.favourites?.size)
        addProperty("# of Travelers", viewModel.stateLive.value?.totalCount)
    }

    /**
     * This only disables the controls; they are enabled again in showContent.
     */
    fun disableControls() {
        binding.headerContainer.isEnabled = false
        binding.headerText.isEnabled = false
        binding.subtitleText.isEnabled = false
        binding.emptyText.isEnabled = false
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // At zero or a positive offset the container is fully opaque. A negative offset, meaning
        // the app bar is collapsing, is passed to applyParallax with 1f and 0f.
        if (verticalOffset >= 0) {
            container?.alpha = 1f
        } else {
            applyParallax(container!!, verticalOffset, 1f, 0f)
        }
    }

    override fun onAppBarExpandChanged(expanded: Boolean) {}

    fun getTravelersAdapter(): TravelerListAdapter? {
        return travelersAdapter
    }

    fun isOpenedWithTravelerTab(): Boolean {
        return openedWithTravelerTab
    }

    fun setOpenedWithTravelerTab(openedWithTravelerTab: Boolean) {
        this.openedWithTravelerTab = openedWithTravelerTab
    }

    /**
     * This is called after a page increment: the whole list is rebound from the displayed cards,
     * and then an insertion is signalled at position.
     */
    fun refreshTravelersList(position: Int) {
        val items = viewModel.getDisplayedCards()
        if (items != null) {
            travelersAdapter?.setItems(items)
            travelersAdapter?.notifyDataSetChanged()
            travelersAdapter?.notifyItemInserted(position)
        }
    }

    /**
     * This reads the activityViewModels delegate, so it is only usable once the fragment is
     * attached to its activity.
     */
    private val viewModel: TAViewModel
        get() = viewModelLazy


    private fun refreshTravelers() {
        // The spinner is shown here because the STARTED branch shows it only when cards already
        // exist.
        swipeRefreshLayout?.isRefreshing = true
        viewModel.fetchListOfTravelers(true)
    }

    /**
     * In the empty or error result, the header section sits over a root dimmed to 0.3 alpha with a
     * t105 background. Pull-to-refresh stays enabled so the user can retry, while the header and
     * search controls stay disabled.
     */
    fun showEmptyState() {
        binding.updateSection.root.visibility = View.GONE
        binding.headerSection.root.visibility = View.VISIBLE
        binding.resultsList.visibility = View.GONE
        binding.rootLayout.alpha = 0.3f
        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.t105))
        swipeRefreshLayout?.isEnabled = true
        swipeRefreshLayout?.isRefreshing = false
        disableControls()
    }

    fun showContent() {
        val travelers = viewModel.stateLive.value?.cardItems
        // When the state has no cards, the saved state is restored before the list becomes
        // visible.
        if (travelers.isNullOrEmpty())
            viewModel.restoreSavedState()

        binding.updateSection.root.visibility = View.GONE
        binding.headerSection.root.visibility = View.GONE
        binding.resultsList.visibility = View.VISIBLE

        binding.headerContainer.isEnabled = true
        binding.headerText.isEnabled = true
        binding.subtitleText.isEnabled = true
        binding.emptyText.isEnabled = true
        // This undoes the 0.3 alpha set by showEmptyState or showErrorState.
        binding.rootLayout.setAlpha(1.0f)
        swipeRefreshLayout?.isEnabled = true
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * The first-load layout shows the update section and disables pull-to-refresh, so no pull
     * gesture can start a second fetch while it is shown.
     */
    fun showErrorState() {
        binding.updateSection.root.visibility = View.VISIBLE
        binding.headerSection.root.visibility = View.GONE
        binding.resultsList.visibility = View.GONE
        binding.rootLayout.alpha = 0.3f
        swipeRefreshLayout?.isEnabled = false
        disableControls()
    }

    override fun onCardClick(card: TravelerCardItem) {
        val upcomingTripLogic = card.upcomingTrip ?: run {
            if (AppLog.isLoggingEnabled()) {
                throw IllegalStateException("onUpcomingClickListener() called on a null trip")
            }
            return
        }

        // The listener's default handling and the arrangee switch run only for cards that have an
        // upcoming trip.
        super<TravelerCardListener>.onCardClick(card)

        // The current arrangee is set before the trip info is built from the same arrangee.
        Arrangee.setCurrentArrange(card.arrangee)

        val tripInfo = ArrangeeTrips.createTripInfo(AppContext.getContext(), card.arrangee, upcomingTripLogic)
        val myIntent = Intent(activity, TripsApiDailyPlanActivity::class.java)
        // The intent carries the user context as an externalizable, the trip and traveler names as
        // the action bar title and subtitle, and flags for up navigation and the upcoming plan.
        ExtrasHelper.putExternalizable(
            myIntent,
            "USER_CONTEXT_KEY",
            tripInfo.userContext
        )
        myIntent.putExtra(
            "actionbar_title_key",
            tripInfo.tripName
        )
        myIntent.putExtra(
            "actionbar_subtitle_key",
            tripInfo.travelerName
        )
        myIntent.putExtra("actionbar_home_as_up_enabled", true)
        myIntent.putExtra("DAILY_PLAN_IS_UPCOMING_FLAG", true)
        requireActivity().startActivity(myIntent)
    }

    override fun onEndOfListClick() {
        // Tapping the reset-filter row (the only label row) resets the filters and keeps the sort,
        // only while no refresh is running. With no swipe layout, nothing is reset.
        if (swipeRefreshLayout != null && !swipeRefreshLayout!!.isRefreshing)
            viewModel.resetFiltersKeepSort()
    }

    override fun onShowMoreClick(position: Int) {
        // incrementPage grows the displayed cards before refreshTravelersList rebinds the list and
        // signals an insertion at the tapped position.
        viewModel.incrementPage()
        refreshTravelersList(position)
    }

    override fun onMonitorToggled(card: TravelerCardItem, addMonitor: Boolean) {
        val eventProperties = JSONObject()
        // The event is tracked for both add and remove, before the limit check, so a refused add
        // is still reported with Action "Add".
        try {
            eventProperties.put(
                    "Action",
                    if (addMonitor) "Add" else "Remove"
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val reportingManager = MainVariantProvider.getMainVariant()
                .getThirdPartyReportingManager(context)
        reportingManager.track("Monitored Checkbox Click", eventProperties)

        val max = viewModel.stateLive.value?.maxMonitoredItems
        // With a maximum of 10 and 10 favourites, adding shows the popup with "10" and no monitor
        // change. Removing always goes to performMonitor.
        if (addMonitor && viewModel.favourites?.size == max) {
            showLimitReachedPopup(max.toString())
        } else {
            viewModel.performMonitor(card, addMonitor)
        }
    }

    /**
     * Its simple name is the back-stack name for both the search and sort/filter transactions, and
     * it is the tag for the sort/filter fragment.
     */
    val sortFilterFragmentClass: Class<*>
        get() = TASortFilterResultsFragment_Update::class.java


    private fun showLimitReachedPopup(limit: String) {
        val popup = LimitReachedPopupFragment.newInstance(limit)
        popup.show(parentFragmentManager, "max_reached_dialog")
    }

    /**
     * Sort options and filter rows are built from the view model at tap time, and the new fragment
     * replaces content_frame with a slide-up animation; without an activity, nothing happens.
     */
    private fun openSortFilterResults(selectedPosition: Int) {
        activity?.let {
            val fragment = it.supportFragmentManager.beginTransaction()
            val model = viewModel
            val newFragment: Fragment = createSortFilterFragment(
                    selectedPosition,
                    model.buildSortOptions(),
                    model.buildFilterRows()
            )
            fragment.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
            fragment.replace(R.id.content_frame, newFragment, sortFilterFragmentClass.simpleName)
                    .addToBackStack(sortFilterFragmentClass.simpleName)
                    .commit()
        }
    }

    fun createSortFilterFragment(selectedPosition: Int, listSort: ArrayList<TASortBy>, listFilter: ArrayList<*>): TASortFilterResultsFragment_Update {
        return TASortFilterResultsFragment_Update.newInstance(selectedPosition, listSort)
    }
}
