/*
 * Composes the details page for the flight chosen on the current results page. Each composition
 * installs the shared back handler and clears the right toolbar icon. It fills the title and
 * subtitle from the selected flight's segments, then builds ModifyDetailsScreen from the details
 * view model's segment details and flight summary. Both steps look up the selected flight by the
 * journey index from getResultsPage, so only the toolbar changes when nothing is selected for that
 * journey. The screen's select button advances to the next page, and its other action reopens the
 * missing-info dialog.
 */
package flight.flight_modify.ui.activities

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import flight.dorrovik.apigateway.DorroVikFlightSegment
import flight.flight_modify.ui.screens.details_screen.ModifyDetailsScreen
import flight.flight_modify.ui.screens.details_screen.DetailsViewModel

import kotlinx.coroutines.CoroutineScope

class ModifyDetailsContent(
    private val iconRightId: MutableState<Int?>,
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController,
    private val title: MutableState<String?>,
    private val subtitle: MutableState<String?>
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry
    ) {
        // hiltViewModel with no arguments resolves DetailsViewModel from the nearest
        // ViewModelStoreOwner, which inside a NavHost is this destination's back stack entry, so
        // it lives as long as that entry.
        val flightModifyDetailsViewModel : DetailsViewModel = hiltViewModel()
        BackHandler(true, BackToModifyAction(activity, coroutineScope, nav))
        // The right icon state is shared with the results page, which sets a close icon on a
        // search error, so it is cleared here.
        iconRightId.value = null


        val currentJourney = activity.getModifyViewModel().getResultsPage()
        // Title and subtitle update only when a flight is selected for the current journey; its
        // segments must be non-empty, since the first one is cast to DorroVikFlightSegment.
        activity.getResultScreenViewModel().getSelectedFlight(currentJourney)
            ?.segments
            ?.also { segments ->
                title.value = flightModifyDetailsViewModel.formatNewFlightsTo(
                    segments.first() as DorroVikFlightSegment
                )
                subtitle.value = flightModifyDetailsViewModel.formatRouteCities(segments)
            }
        // The selected flight is read again here; when it is null, no screen body is composed for
        // this destination.
        activity.getResultScreenViewModel().getSelectedFlight(currentJourney)?.let { newFlight ->
            val airportsMismatch = activity.getResultScreenViewModel().getAirportMismatchStatus()
            // Mismatch pair is passed in order, first then second, to buildSegmentDetails.
            ModifyDetailsScreen(
                flightModifyDetailsViewModel.buildSegmentDetails(
                    newFlight,
                    airportsMismatch.first,
                    airportsMismatch.second
                ),
                flightModifyDetailsViewModel.buildFlightSummary(newFlight),
                activity.getModifyViewModel().isLastPage(),
                activity.getResultScreenViewModel().isFlightSelectionEnabled(),
                ModifyDetailsSelectAction(activity, nav),
                ShowMissingInfoAction(activity)
            )

        }
    }
}
