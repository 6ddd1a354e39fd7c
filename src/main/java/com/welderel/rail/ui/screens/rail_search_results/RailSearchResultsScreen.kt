/*
 * Draws the rail search results from the view model's state: a loading placeholder, a not-found
 * error with a way back, or a lazy list of day headers and train cards between earlier and later
 * page buttons. The view model is asked for its first results once, when the screen enters
 * composition. Each page button requests a page for the current direction and also reports which
 * way the list moved through onPaginationChanged. Errors in the state go to onError, while the
 * branches below decide only on the loading and not-found flags.
 */
package com.welderel.rail.ui.screens.rail_search_results

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.ui.views.trainCard
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.PlaceholderLoadingView

/**
 * The journeys of one direction grouped by day, with earlier and later pages around them. The
 * view model's paging flag picks the direction: off for the outbound list, on for the return.
 */
@Composable
fun railSearchResultsScreen(
    viewModel: RailSearchResultsViewModel,
    onItemSelected: (Item) -> Unit,
    onViewStops: (Item) -> Unit,
    onBack: () -> Unit,
    onPaginationChanged: (Boolean) -> Unit,
    onError: (ErrorDescriptor) -> Unit,
) {
    // The system back press goes to onBack, the same callback the not-found error's action uses.
    BackHandler { onBack() }
    // Results already fetched by the search screen are shown without a new request.
    LaunchedEffect(Unit) { viewModel.loadInitialResults() }
    val state = viewModel.state
    // Keyed on the descriptor, the effect calls onError once for each new error rather than on
    // every recomposition. The branches below still draw whatever the state holds.
    state.errorDescriptor?.let { error ->
        LaunchedEffect(error) { onError(error) }
    }
    when {
        // Loading is checked first, so when both flags are set only the placeholder shows.
        state.loading -> PlaceholderLoadingView(
            titleText = stringResource(R.string.loading),
            resourceLottie = R.raw.rail_loading
        )

        state.isNotFound -> ErrorView(
            titleText = stringResource(R.string.rail_results_no_available_title),
            subtitleText = stringResource(R.string.rail_results_no_available_message),
            actionText = stringResource(R.string.back_to_search_error),
            errorAction = onBack
        )

        else -> {
            // With isPaging false, isOutward is true and pages are requested for the outbound
            // list. With isPaging true, pages are requested for the return list and the cards get
            // isReturn.
            val isOutward = !viewModel.isPaging
            // Earlier passes false and later passes true, and the same flag goes to both the view
            // model and onPaginationChanged.
            val changePage: (Boolean) -> Unit = { next ->
                viewModel.requestPagingResults(isOutward, next)
                onPaginationChanged(next)
            }
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                item { PageButton(R.string.rail_earlier_trains) { changePage(false) } }
                // Each group adds one header item with its day text, then one item per journey, so
                // the day order and card order come straight from groupedItems.
                viewModel.groupedItems.forEach { (day, items) ->
                    item {
                        Text(
                            text = day,
                            modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 8.dp),
                            color = ThemeColors.color06,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // The card's callbacks may hand back null, and a null item is dropped instead
                    // of reaching onViewStops or onItemSelected.
                    items(items) { item ->
                        trainCard(
                            item = item,
                            showStops = { it?.let(onViewStops) },
                            onTrainClick = { it?.let(onItemSelected) },
                            isReturn = !isOutward
                        )
                    }
                }
                item { PageButton(R.string.rail_later_trains) { changePage(true) } }
            }
        }
    }
}

/**
 * The label must be a string resource id, since it is resolved with stringResource.
 */
@Composable
private fun PageButton(label: Int, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Text(text = stringResource(label), color = ThemeColors.color22)
    }
}
