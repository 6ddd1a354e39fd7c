/*
 * Builds the booking NavHost and maps each step's route to its screen, starting at the outbound
 * results list. Every destination reads the activity's view models, step bookkeeping and handler
 * factories. Loading reaches the parent by two paths. The itinerary step writes a local
 * MutableState, which a LaunchedEffect forwards to onOpenAlertDialogChange. Checkout and
 * confirmation get that callback directly. Routes that need a settings manager compose nothing
 * when it is null.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutScreen
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel
import kotlinx.coroutines.launch

/**
 * The booking flow's navigation graph, from the outbound results to the confirmation. The route
 * names are the steps that RailBookingViewModel.createNextStepHandler moves between.
 * openAlertDialog is the flow's loading flag: the itinerary and checkout steps set it through
 * onOpenAlertDialogChange while they wait on the server.
 */
@Composable
fun RailNavigation(
    activity: RailBookingActivity,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    openAlertDialog: Boolean,
    onOpenAlertDialogChange: (Boolean) -> Unit,
    settingsManager: RailSettingsManager?,
) {
    // Remembered with the composition of RailNavigation, so work launched from the results, ticket
    // and seat routes is cancelled when the graph leaves composition.
    val scope = rememberCoroutineScope()
    // The results view model is shared by the outbound and return lists.
    val resultsViewModel = activity.viewModels<RailSearchResultsViewModel>()
    // Seeded once from openAlertDialog: remember has no key, so later values of the parameter do
    // not reach it, and only the itinerary step writes it afterwards.
    val loadingState = remember { mutableStateOf(openAlertDialog) }
    // Runs at first composition and again on each change, so the parent hears the initial value
    // and every later toggle, e.g. true while the itinerary is created, then false.
    LaunchedEffect(loadingState.value) {
        onOpenAlertDialogChange(loadingState.value)
    }
    NavHost(navController, "RailSearchResultScreen", modifier) {
        composable("RailSearchResultScreen") {
            // Without a settings manager this destination composes nothing; both seat routes below
            // do the same.
            settingsManager?.let { manager ->
                RailBookingSearchComposable(activity, scope, resultsViewModel, manager, navController)(this, it)
            }
        }
        composable("RailSearchResultScreenReturn") {
            settingsManager?.let { manager ->
                RailBookingReturnComposable(activity, scope, resultsViewModel, manager, navController)(this, it)
            }
        }
        // The ticket screens are built even without a settings manager; OutboundTicketScreen takes
        // the manager before the scope, ReturnTicketScreen after it.
        composable("RailTicketScreen") {
            OutboundTicketScreen(activity, settingsManager, scope, navController)(this, it)
        }
        composable("RailTicketReturnScreen") {
            ReturnTicketScreen(activity, scope, settingsManager, navController)(this, it)
        }
        // Receives the MutableState itself, so its writes reach the parent through the
        // LaunchedEffect above rather than through the callback.
        composable("RailItineraryCreationScreen") {
            RailItineraryCreationScreenContent(activity, settingsManager, navController, loadingState)(this, it)
        }
        // The route object is rebuilt on each composition of this destination and called with its
        // back stack entry.
        composable("RailSeatPreferencesScreen") { entry ->
            settingsManager?.let { manager ->
                with(RailSeatPreferencesRoute(activity, navController, manager)) { invoke(entry) }
            }
        }
        composable("SeatingOptionsScreen") { entry ->
            settingsManager?.let { manager ->
                with(RailSeatSelectionRoute(activity, manager, scope, navController)) { invoke(entry) }
            }
        }
        composable("RailCheckOutScreen") {
            // Called in the composable body, so it runs on every recomposition of this
            // destination, not only on arrival.
            activity.viewModel.updateForStep("RailCheckOutScreen")
            // false selects the checkout form; the loading callback is passed straight through,
            // bypassing loadingState.
            CheckOutContent(activity, navController, false, settingsManager, onOpenAlertDialogChange)
        }
        composable("RailConfirmationScreen") {
            // isComplete true switches the shared screen to its confirmation state.
            activity.viewModel.updateForStep("RailConfirmationScreen")
            CheckOutContent(activity, navController, true, settingsManager, onOpenAlertDialogChange)
        }
    }
}

/**
 * Checkout and confirmation share one screen and the activity's checkout view model, so the
 * confirmation shows the booking that checkout made.
 */
@Composable
private fun CheckOutContent(
    activity: RailBookingActivity,
    navController: NavHostController,
    isComplete: Boolean,
    settingsManager: RailSettingsManager?,
    onLoadingChanged: (Boolean) -> Unit,
) {
    // A scope of its own, tied to this content rather than to the graph, for the sheet and handler
    // launches below.
    val scope = rememberCoroutineScope()
    val checkOutViewModel by activity.viewModels<RailCheckOutViewModel>()
    // Continue asks the booking view model for the checkout step's next-step handler and invokes
    // it at once with null: CheckoutRouteHandler when a settings manager exists,
    // NavigateRouteHandler otherwise. Viewing the itinerary tracks the confirmation before
    // returning home; both home actions only return home.
    RailCheckOutScreen(
        isComplete = isComplete,
        viewModel = checkOutViewModel,
        cdrViewModel = activity.cdrViewModel,
        showStops = activity.callViewStops(scope),
        onTicketConditionsClick = activity.callTicketConditions(scope),
        // The ticket collection conditions open in the booking sheet.
        onConditionsClick = { scope.launch { activity.viewModel.openSheet(RailBookingAction.TicketCollection) } },
        clickContinue = {
            activity.viewModel.createNextStepHandler(
                "RailCheckOutScreen",
                settingsManager?.let { CheckoutRouteHandler(navController, activity, it) } ?: NavigateRouteHandler(navController)
            )(null)
        },
        clickCdr = activity.callConditionsHandler(scope),
        openWebView = activity.callWebHandler(),
        openPhone = { phone -> activity.callPhoneHandler()(phone) },
        openEmail = activity.callEmailHandler(),
        // The interchanges are those of the whole booking, shown as the outbound journey's.
        clickOnPassengerRights = { interchanges -> activity.callShowPassengerRights(scope, interchanges, false) },
        onViewItineraryPressed = {
            activity.trackConfirmationDisplayed(settingsManager, false, true)
            activity.callReturnHome()
        },
        onBackToHomePressed = { activity.callReturnHome() },
        onLoadingChanged = onLoadingChanged,
        onErrorAction = { activity.callTrackRailError(it) },
        clickTravelerInformation = activity.callTravelerInformation(scope),
        backButton = { activity.viewModel.navigationVisible.value = it },
        backHome = { activity.callReturnHome() },
        onCollectStationsViewAllClick = activity.callCollectStationsHandler(scope),
    )
}
