/*
 * Builds a full-screen Compose screen where the user types a station query and sees a list of
 * stations with their distances. The screen reads the query and stations flows from the view model
 * and sends each typed text back through setQuery. It hands the current stations flow to
 * CollectStationsList, which collects it a second time and shows an error view, a loading view or
 * the lazy list. Each row shows the name, an optional city and the distance text. The system back
 * press and the top bar icon both call onClosePressed.
 */
package com.welderel.rail.ui.screens.rail_collect_stations

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.DownloadResult
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search.RailStationsResponse
import com.welderel.rail.ui.views.auto_search.AutoSearchOutlinedTextField
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.LoadingView
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdgeWithOutScroll
import kotlinx.coroutines.flow.StateFlow

@Composable
fun CollectStationsScreen(
    viewModel: CollectStationsViewModel = hiltViewModel(),
    onClosePressed: () -> Unit
) {
    // Intercepts the system back press so it closes the screen through the same callback as the
    // top bar icon.
    BackHandler { onClosePressed.invoke() }

    // The collected value is itself a nullable StateFlow, so a new inner flow from the view model
    // makes CollectStationsList collect that new flow.
    val stations by viewModel.stations.collectAsState()
    val searchText by viewModel.query.collectAsState()

    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {

        CollectStationsTopBar(onClosePressed)

        CollectStationsTopBarDivider()

        CollectStationsAutoSearchOutlined(
            searchText = searchText,
            setText = { viewModel.setQuery(it) }
        )

        CollectStationsListHeader()

        CollectStationsList(stations)
    }
}

@Composable
private fun CollectStationsTopBar(
    onClosePressed: () -> Unit,
) {
    TopBar(
        title = stringResource(R.string.collect_stations_with_machines),
        iconId = R.drawable.action_bar_icon_back_primary_color,
        titleFontSize = 18,
        onIconClicked = { onClosePressed.invoke() }
    )
}

@Composable
private fun CollectStationsTopBarDivider() {
    Divider(
        color = ThemeColors.green,
        thickness = 4.dp
    )
}

@Composable
private fun CollectStationsAutoSearchOutlined(
    searchText: String?,
    setText: (String) -> Unit
) {
    AutoSearchOutlinedTextField(
        searchTitle = stringResource(R.string.rail_search_station_hint),
        searchText = searchText,
        searchTextSet = setText
    )
}

@Composable
private fun CollectStationsListHeader() {
    Column(
        modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp)
    ) {
        // The header text is uppercased when composed, so the string resource can stay in normal
        // case.
        Text(
            stringResource(R.string.rail_collect_stations_nearest_stations).uppercase(),
            color = ThemeColors.grey_1,
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp,
        )
        Spacer(
            modifier = Modifier
                .height(4.dp)
        )
        Text(
            stringResource(R.string.rail_collect_stations_distance_measures_according_to_origin_station),
            color = ThemeColors.grey_1,
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp,
        )
    }
}

@Composable
private fun CollectStationsList(state: StateFlow<DownloadResult<*>?>?) {
    // A null flow renders nothing below the header, with neither the loading view nor the error
    // view.
    if (state != null) {
        val result by state.collectAsState()
        // KeyedResult is shown as an error and EmptyResult as loading. Every other value,
        // including a null result, goes to the lazy column.
        when (result) {
            is DownloadResult.KeyedResult<*> -> {
                ErrorView()
            }

            is DownloadResult.EmptyResult<*> -> {
                LoadingView()
            }

            else -> {
                CollectStationsLazyColumn(res = result)
            }
        }
    }
}

@Composable
private fun CollectStationsLazyColumn(res: DownloadResult<*>?) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .verticalFadingEdgeWithOutScroll(
                length = 50f,
                edgeColor = Color.White,
            ),
    ) {
        // If the payload is not a RailStationsResponse, or trainStations is null, the list is
        // empty. Null entries are dropped, so [A, null, B] shows two rows, A and B.
        val stations: List<RailStation> = (res?.payload as? RailStationsResponse)?.trainStations?.mapNotNull { item -> item } ?: emptyList()
        items(stations) { station ->
            CollectStationItem(station = station)
        }
    }
}

@Composable
private fun CollectStationItem(station: RailStation) {
    Column {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.LocationOn,
                contentDescription = Icons.Filled.LocationOn.name,
                tint = ThemeColors.green,
            )
            Spacer(
                modifier = Modifier
                    .size(8.dp)
            )
            // Limits the name column to 60% of the row width that is left, so the weighted spacer
            // and the distance text keep room. Long names are cut to one line with an ellipsis.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
            ) {
                // A null name is shown as empty text, so the row keeps its height and layout.
                Text(
                    station.name ?: "",
                    color = ThemeColors.white_primary,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The city line appears only when cityName is non-null and not blank, so a city of
                // only spaces shows no second line.
                station.cityName?.let { cityName ->
                    if (cityName.isNotBlank()) {
                        Text(
                            cityName,
                            color = ThemeColors.grey_1,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
            // The weighted spacer takes the free width and pushes the distance text to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = station.distance(),
                color = ThemeColors.grey_1,
                fontSize = 17.sp,
            )
        }

        // Each row ends with a divider inset 16 dp on both sides, in line with the row's content
        // padding.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}
