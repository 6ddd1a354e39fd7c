/*
 * Runs the rail itinerary creation flow and picks what to show from its latest state. A single
 * effect starts the view model's flows and writes each accepted state into remembered Compose
 * state, and every recomposition reads that state to report loading, show a placeholder or error
 * view, or navigate. A new search tags the product as Rail and waits for both itinerary creation
 * and the account/CDR fetch before publishing. Otherwise itinerary states are published directly,
 * and an inward search is chained when one is requested.
 */
package com.welderel.rail.ui.screens.rail_itinerary_creation

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import beldezo.cdrcompose.cdr.common.CdrProduct
import beldezo.cdrcompose.cdr.common.CdrProductHolder
import beldezo.cdrcompose.cdr.common.FetchState
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel

import com.galletix.cwttogo.R
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.PlaceholderLoadingView

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

@Composable
fun RailItineraryCreationScreen(
    navController: NavHostController,
    cdrViewModel: CdrViewModel?,
    viewModel: RailItineraryCreationViewModel,
    onErrorNav: () -> Unit,
    next: () -> Unit,
    onResultsNoLongerAvailableClick: () -> Unit,
    onLoadingChanged:(Boolean)->Unit,
    onErrorAction: (ErrorDescriptor) -> Unit,
){
    // Back presses are swallowed while the itinerary is being created
    BackHandler(enabled = true) {}

    // Written only from effects and read on every recomposition, so each write picks the branch
    // below again.
    val createItineraryState = remember { mutableStateOf(RailItineraryCreationViewModel.UpdateItineraryState()) }
    // Stays true once set, so next() runs only once even though createItineraryResultNew stays
    // non-null across later recompositions.
    val navigated = remember { mutableStateOf(false) }

    // Keyed on viewModel, so the flows restart only when a different instance is passed, and
    // collection is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        if (viewModel.isNewSearch()) {
            // Set before any flow emits, so the placeholder shows while combine has not yet
            // published a state.
            createItineraryState.value = createItineraryState.value.copy(loading = true)

            CdrProductHolder.setProductType(CdrProduct.Rail)

            val locations = viewModel.getLocationPair()

            val createItineraryFlow = viewModel.createItineraryNew()
            // With no cdrViewModel the account side emits AccountSuccess once, so publishing then
            // depends only on the itinerary state.
            val accountFetchFlow = cdrViewModel?.cdrCallFlow(
                locations?.first,
                locations?.second
            ) ?: flowOf(FetchState.AccountSuccess)

            // Publish the itinerary state only once the account/CDR fetch has finished and the itinerary has a final outcome
            combine(createItineraryFlow, accountFetchFlow){ newItineraryState, accountState ->
                if ((accountState == FetchState.CdrSuccess || accountState == FetchState.AccountSuccess
                            || accountState == FetchState.AccountError || accountState == FetchState.CdrError)
                    && (newItineraryState.createItineraryResultNew != null || newItineraryState.noResult || newItineraryState.error)) {

                    // combine emits only after both flows have emitted, and states without a final
                    // outcome are dropped, so loading stays true until then.
                    createItineraryState.value = newItineraryState
                }
            }.collect()

        } else {
            viewModel.createItineraryNew().collect { newItineraryState ->
                if (newItineraryState.inwardSearch) {
                    // The outer collect suspends here until the inward search flow completes, so
                    // later itinerary states wait until it finishes.
                    viewModel.performRailInwardSearch(newItineraryState.matchingResults).collect {
                        createItineraryState.value = it
                    }
                } else {
                    createItineraryState.value = newItineraryState
                }
            }
        }
    }

    // Keyed on errorDescriptor, so onErrorAction is called once per error, not on each
    // recomposition.
    createItineraryState.value.errorDescriptor?.let {
        LaunchedEffect(it) {
            onErrorAction(it)
        }
    }

    // Called on every recomposition, not only when loading changes.
    onLoadingChanged(createItineraryState.value.loading)

    // noResult is checked first, so it wins over matchingResults, loading and error.
    if (createItineraryState.value.noResult) {
        ErrorView(
            iconResId = R.drawable.ic_errorview,
            titleText = stringResource(id = R.string.rail_results_no_available_title),
            subtitleText = stringResource(id = R.string.rail_results_no_available_message),
            actionText = stringResource(id = R.string.rail_results_refresh),
            errorAction = {onErrorNav()}
        )
    } else if (createItineraryState.value.matchingResults != null){
        val nextDestination = if(viewModel.hasInwardTicket()){
            "RailTicketReturnScreen"
        }else{
            "RailTicketScreen"
        }

        // Pops back to an existing ticket destination and keeps it on the stack, since inclusive
        // is false.
        navController.popBackStack(nextDestination, false)

    } else {
        if (createItineraryState.value.loading) {
            PlaceholderLoadingView(resourceLottie = R.raw.rail_loading)
        }else if (createItineraryState.value.error) {
            ErrorView(
                iconResId = R.drawable.ic_errorview,
                errorAction = {
                    onResultsNoLongerAvailableClick()
                    onErrorNav()
                }
            )
        }else if (createItineraryState.value.createItineraryResultNew != null && navigated.value.not()) {

            // Called before the flag is set, so the flag blocks any later recomposition from
            // calling it again.
            next()
            navigated.value = true

        }
    }
}
