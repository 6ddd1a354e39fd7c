/*
 * Composable route body for the fare rules page. It logs one analytics event, sets a toolbar with
 * the fare rules title and a back icon, and passes the journey view at the view model's selected
 * index to the screen composable of the same name in the screens package.
 */
package flight.flight_modify.ui.activities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import com.galletix.cwttogo.R
import com.welderel.flightmodify.SortBy

import flight.flight_modify.ui.ModifyViewModel

@Composable
fun ModifyFareRulesScreen(
    nav: NavHostController,
    viewModel: ModifyViewModel,
    setToolbarInfo: (ToolbarInfo) -> Unit,
    sortOptions: ArrayList<SortBy>,
) {
    // The cast throws if this composable is hosted by any other activity.
    val activity = LocalContext.current as ModifiedFlightsActivity
    // Keyed on Unit, so the event is sent once when the route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        activity.trackEvent("Modify Fare Rules Link Clicked", HashMap<String, Any>())
    }
    // Resets the right icon so nothing from the previous route stays in the toolbar.
    setToolbarInfo(
        ToolbarInfo(
            title = stringResource(R.string.flight_booking_fare_rules_title),
            iconResId = R.drawable.action_bar_icon_back_primary_color,
            action = null,
            iconRightResId = null,
        )
    )
    flight.flight_modify.ui.screens.ModifyFareRulesScreen(
        viewModel.getJourneyViews()[viewModel.getSelectedIndex()],
        viewModel,
    )
}
