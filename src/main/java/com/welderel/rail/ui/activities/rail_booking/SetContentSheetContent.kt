/*
 * Builds the rail booking UI as a full-screen modal bottom sheet wrapped around a scaffold whose
 * body is a navigation host. The sheet's content is produced by sheetHeader from whatever
 * currentSheet holds, and the sheet cannot be dragged by the user. One activity-scoped
 * RailSearchResultsViewModel is shared by the top bar and both search-result destinations. The
 * confirmation destination reuses RailCheckOutScreen, fed with the activity-scoped
 * RailCheckOutViewModel and with handlers obtained from the activity.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.utils.common.utils.log.AppLog
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutScreen
import com.welderel.rail.ui.screens.rail_check_out.RailCheckOutViewModel
import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Bottom sheet layout hosting the rail booking scaffold and its navigation graph.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SetContentSheetContent(
    sheetState: State<ModalBottomSheetState>,
    currentSheet: State<Any?>,
    activity: RailBookingActivity,
    scope: CoroutineScope,
    nav: NavHostController,
    loadingState: MutableState<Boolean>,
    showArrange: State<Boolean>,
    railManager: RailSettingsManager,
) {
    // Reading sheetState.value here means a new ModalBottomSheetState placed in the State
    // recomposes the layout. Because gestures are disabled, the sheet opens and closes only
    // through state changes in code, never by swiping.
    ModalBottomSheetLayout(
        sheetContent = {
            sheetHeader(currentSheet, activity, scope)
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState.value,
        sheetGesturesEnabled = false,
    ) {
        // Shared by the top bar and the search result destinations
        val resultsViewModel: Lazy<RailSearchResultsViewModel> = activity.viewModels<RailSearchResultsViewModel>()
        // The top bar gets the same nav controller, loadingState and showArrange as the body, so a
        // destination toggling loadingState is reflected there too.
        Scaffold(
            topBar = {
                scaffoldContent(activity, nav, resultsViewModel, loadingState, showArrange)
            },
        ) {
            // Routes are plain strings, so a route passed to navigate elsewhere must exactly match
            // one registered below; the Navigation library rejects unknown routes. The host opens
            // on the outbound results screen.
            NavHost(nav, "RailSearchResultScreen") {
                composable("RailSearchResultScreen") {
                    searchResultsScreen(activity, scope, resultsViewModel, railManager, nav)
                }
                // The return leg reuses the outbound resultsViewModel instance rather than
                // obtaining its own, so both result lists read and write one shared state.
                composable("RailSearchResultScreenReturn") {
                    searchResultsReturnScreen(activity, scope, resultsViewModel, railManager, nav)
                }
                composable("RailTicketScreen") {
                    ticketScreen(activity, railManager, scope, nav)
                }
                composable("RailTicketReturnScreen") {
                    ticketReturnScreen(activity, scope, railManager, nav)
                }
                composable("RailItineraryCreationScreen") {
                    // Receives the shared loadingState, the same MutableState the top bar and
                    // checkout destination are given.
                    itineraryCreationScreen(activity, railManager, nav, loadingState)
                }
                composable("RailSeatPreferencesScreen") {
                    seatPreferencesScreen(activity, nav, railManager)
                }
                composable("SeatingOptionsScreen") {
                    seatingOptionsScreen(activity, railManager, scope, nav)
                }
                composable("RailCheckOutScreen") {
                    checkOutScreenContent(activity, scope, loadingState, railManager, nav)
                }
                composable("RailConfirmationScreen") {
                    confirmationScreen(nav, activity, scope, railManager)
                }
            }
        }
    }
}

/**
 * Confirmation destination, showing checkout details through RailCheckOutScreen.
 */
@Composable
private fun confirmationScreen(nav: NavHostController, activity: RailBookingActivity, scope: CoroutineScope, railManager: RailSettingsManager) {
    AppLog.debug("BBB", "nav ${nav.currentDestination}")
    // Enabled unconditionally, so system back on this screen runs backHandlerAction instead of
    // popping the nav back stack.
    BackHandler(true, backHandlerAction)
    activity.viewModel.showTopBar("RailConfirmationScreen")
    // Obtained from the activity, so the instance outlives this destination and keeps its state
    // across navigation.
    val checkOutVm by activity.viewModels<RailCheckOutViewModel>()
    val viewStopsHandler = activity.callViewStops(scope)
    val ticketConditionsClick = activity.callTicketConditions(scope)
    val conditionsOfCarriageHandler = activity.callConditionsHandler(scope)
    // Registers the handler under the "RailCheckOutScreen" name, not this destination's route, and
    // passes the returned callback on as onNewMainScreen.
    val onNewMainScreen = activity.viewModel.registerScreen("RailCheckOutScreen", checkOutUiAction(nav))
    val onWeb = activity.callWebHandler()
    val onPhone = activity.callPhoneHandler()
    val onEmail = activity.callEmailHandler()
    val collectHandler = activity.callCollectStationsHandler(scope)
    RailCheckOutScreen(
        true,
        checkOutVm,
        onViewStops = viewStopsHandler,
        onTicketConditions = ticketConditionsClick,
        onConditionsOfCarriage = conditionsOfCarriageHandler,
        onNewMainScreen = onNewMainScreen,
        onDefaultAction = checkOutDefaultAction,
        onWeb = onWeb,
        onPhone = onPhone,
        onEmail = onEmail,
        onSettingsLaunch = checkOutSettingsLaunchAction(activity, railManager, scope),
        onSettings = checkOutSettingsAction(activity, railManager),
        onSettingsSecondary = checkOutSettingsSecondaryAction(activity, railManager),
        onStaticAction = checkOutStaticAction,
        onActivityAction = checkOutActivityAction(activity),
        onActivitySecondaryAction = checkOutActivitySecondaryAction(activity),
        onCollectStations = collectHandler,
    )
}
