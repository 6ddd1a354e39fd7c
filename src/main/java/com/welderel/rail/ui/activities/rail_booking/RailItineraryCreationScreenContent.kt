/*
 * Renders the itinerary creation destination. It sets the product type, fetches a view model into
 * the activity's field and records the current step. It then wires the screen's callbacks to small
 * handler objects that navigate, reset settings, update the loading state and track errors. Like
 * the other destinations, this setup runs again on each recomposition.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelLazy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import beldezo.cdrcompose.cdr.common.CdrProduct
import beldezo.cdrcompose.cdr.common.CdrProductHolder
import com.welderel.RailSettingsManager
import com.welderel.rail.ui.screens.rail_itinerary_creation.RailItineraryCreationScreen
import com.welderel.rail.ui.screens.rail_itinerary_creation.RailItineraryCreationViewModel

/**
 * Content of the itinerary creation destination.
 */
internal class RailItineraryCreationScreenContent(
    private val activity: RailBookingActivity,
    private val railManager: RailSettingsManager?,
    private val nav: NavHostController,
    private val loadingState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        composable: AnimatedContentScope,
        it: NavBackStackEntry,
    ) {
        CdrProductHolder.setProductType(CdrProduct.Rail)
        with(activity) {
            // Stores the view model on the activity, and the screen below reads it back from
            // activity.cdrViewModel.
            cdrViewModel = hiltViewModel()
        }
        // Uses the same price-updated test as the next-step action: true picks seat preferences,
        // while false or a null manager picks seating options.
        activity.viewModel.updateForStep(
            if (railManager?.priceUpdated == true) "RailSeatPreferencesScreen" else "SeatingOptionsScreen",
        )
        // Scoped to the activity rather than to the navigation entry
        val railItineraryViewModel = ViewModelLazy(
            RailItineraryCreationViewModel::class,
            ViewModelStoreProducer(activity),
            DefaultViewModelProviderFactoryProducer(activity),
            CreationExtrasProducer(null, activity),
        )
        // The loading updater is remembered with the state as its key, so a new instance is made
        // only when the state object changes.
        RailItineraryCreationScreen(
            navController = nav,
            cdrViewModel = activity.cdrViewModel,
            viewModel = railItineraryViewModel.value,
            onErrorNav = activity.backAction,
            next = SeatPreferenceRouteAction(nav, railManager),
            onResultsNoLongerAvailableClick = ResetRailSettingsAction(activity, railManager),
            onLoadingChanged = remember(loadingState) { LoadingStateUpdater(loadingState) },
            onErrorAction = TrackRailErrorHandler(activity),
        )
    }
}
