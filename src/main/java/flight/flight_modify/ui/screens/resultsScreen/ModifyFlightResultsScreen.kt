/*
 * Drives the exchange results page from two view-model flows, the shopping response and the sorted
 * result list, collected as Compose state. One effect starts the shopping request when the screen
 * enters composition; another, keyed on the exchange step, rebuilds the list from an already
 * successful response. The response status then picks the error texts, the sort row with the
 * flight list, or a loading dialog. Each row reports its tap with the step read at composition.
 */
package flight.flight_modify.ui.screens.resultsScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper
import com.welderel.flightmodify.ui.ModifiedJourneyDataView
import com.welderel.flightmodify.ui.ModifyFlightFareRulesView
import com.welderel.ui.themes_compose.ThemeColors

import flight.flight_modify.data.entities.shopping.ModifyShoppingResponse
import flight.flight_modify.ui.screens.search_screen.LoaderDialog

import java.util.HashMap

/**
 * Results page of the exchange search. The shopping request goes out once per search (the view
 * model sends only while it holds no response); the flights of the current route are listed in the
 * chosen sort, and a tap hands on the flight with its route number, 1 or 2.
 */
@Composable
fun ModifyFlightResultsScreen(
    modifiedJourneyDataView: ModifiedJourneyDataView?,
    journeyViews: HashMap<Int, ModifiedJourneyDataView>,
    modifyData: ModifyFlightFareRulesView?,
    viewModel: ResultScreenViewModel,
    onSortClick: () -> Unit,
    onFlightClick: (FlightResultItemView, Int) -> Unit,
) {
    // Recomposes this screen whenever the view model emits a new response wrapper.
    val response by viewModel.getShoppingExchangeState().collectAsState()
    val results by viewModel.getSortedResults().collectAsState()
    // The value read here keys the effect below and goes out with each row tap.
    val step = viewModel.getExchangeStep()
    // Keyed on Unit, so it runs once each time the screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.postShoppingExchange(journeyViews, 0, modifyData)
    }
    // Coming to a route with the response already in, its flights are listed again: the second
    // route's after a first flight is chosen, the first route's when going back to it.
    LaunchedEffect(step) {
        // A value of another type gives null, and the list is then left as it is.
        val shopping = response?.value as? ModifyShoppingResponse
        // The response is read as it stands when step changes; since only step keys this effect, a
        // response arriving later does not rerun it.
        if (response?.status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS && shopping != null) {
            viewModel.updateFlightResults(
                viewModel.getBundleHashMap(),
                shopping,
                viewModel.getJourneyDateSummary(modifiedJourneyDataView),
                viewModel.getSelectedJourneyFlows().second.value
            )
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.color16)
    ) {
        // Any status other than the two finished ones, or a null wrapper, shows the loading
        // dialog.
        when (response?.status) {
            ReactiveResponseWrapper.STATUS.FINISHED_ERROR -> {
                // Each text falls back to its own string resource, so an error with only a title
                // still shows the default message line.
                val error = response?.failure?.error
                Text(
                    text = error?.errorTitle ?: stringResource(R.string.flight_booking_time_filter_empty_state_first_row),
                    modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
                    style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                )
                Text(
                    text = error?.errorMessage ?: stringResource(R.string.flight_booking_time_filter_empty_state_second_row),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp)
                )
            }
            ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS -> {
                Text(
                    text = stringResource(R.string.sort),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .clickable { onSortClick() }
                        .padding(16.dp),
                    style = TextStyle(color = ThemeColors.color22, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                )
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // A null list shows nothing under the sort row rather than failing.
                    items(results ?: emptyList()) { item ->
                        FlightResultRow(item) { onFlightClick(item, step) }
                    }
                }
            }
            else -> LoaderDialog(stringResource(R.string.loading))
        }
    }
}

/** One found flight: times, route and airline on the left, price and stops on the right. */
@Composable
fun FlightResultRow(item: FlightResultItemView, onClick: () -> Unit) {
    // The clickable comes before the padding, so the whole padded row takes the tap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // The warning line appears only when redAlert is not null.
        item.redAlert?.let {
            Text(text = it, style = TextStyle(color = ThemeColors.errorText, fontSize = 12.sp))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The same drawable is both placeholder and fallback, so a loading logo and a failed
            // one look alike.
            imageWithBitmap(
                Modifier.size(32.dp),
                ImageVector.vectorResource(id = item.imageVector),
                item.urlAirline,
                item.imageVector
            )
            // weight(1f) gives this column the width left over, pushing the price column to the
            // right edge.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f)
            ) {
                Text(text = item.rightBottomDetails, style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp, fontWeight = FontWeight.Medium))
                Text(text = item.rightSubtitle, style = TextStyle(color = ThemeColors.color06, fontSize = 12.sp))
                Text(text = item.name, style = TextStyle(color = ThemeColors.color06, fontSize = 12.sp))
            }
            Column(horizontalAlignment = Alignment.End) {
                // Shows whatever price.toString() gives; no currency or number formatting is
                // applied here.
                Text(text = item.price.toString(), style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp, fontWeight = FontWeight.Bold))
                Text(text = item.rightTitle, style = TextStyle(color = ThemeColors.color06, fontSize = 12.sp))
            }
        }
    }
    // Outside the clickable column, so the divider does not react to taps.
    Divider(color = ThemeColors.color15)
}
