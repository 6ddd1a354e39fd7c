/*
 * Hosts the destination intelligence feature as a Compose activity. It triggers the view model's
 * sheet data fetch and shows an error view, a spinner or a three-route NavHost, depending on the
 * view model's UI state. The main, sub-list and web view screens share one view model and one nav
 * controller. They report title changes and click or display events back through callbacks, which
 * update a saved action bar title and send tracking events.
 */
package com.welderel.travelalerts.destinationintelligence.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceListScreen
import com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceMainScreen
import com.welderel.travelalerts.destinationintelligence.ui.screens.DestinationIntelligenceWebViewScreen
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.SpinnerLoadingView
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DestinationIntelligenceActivity : Hilt_DestinationIntelligenceActivity() {
    /**
     * Obtained through the activity-scoped viewModels delegate, so the same instance is passed to
     * every route and outlives configuration changes.
     */
    val viewModel: DestinationIntelligenceViewModel by viewModels()

    override fun getBIModuleName(): String = ReportingConstants.modules.trips.toString()

    override fun getBIViewName(): String = ReportingConstants.views.destinationIntelligence.toString()

    private fun title(title: String?): String {
        // Null or empty input falls back to the default label, so title("") always yields
        // "Destination Intelligence"; any other text, even blank spaces, is kept.
        return if (title == null || title == "") ("Destination Intelligence") else (title)
    }

    /**
     * Skips tracking when either part is null; otherwise the event name is the two strings joined
     * directly, e.g. "section click - " plus "Visa" gives "section click - Visa", sent with an
     * empty parameter map.
     */
    private fun trackSpecialEvent(name: String?, category: String?) {
        if (name == null || category == null) {
            return
        }
        trackEvent("$name$category", HashMap())
    }

    @SuppressLint("UnrememberedMutableState")
    @Composable
    fun TreeRoot() {
        val selectedIndex = viewModel.selectedIndex.collectAsState()
        val destinationIntelligenceListState = viewModel.uiState.collectAsState()

        // Saved across activity recreation and starts at the default label; the routes overwrite
        // it through their title callbacks.
        val actionBarTitle = rememberSaveable { mutableStateOf(title("")) }
        val navController = rememberNavController()

        // Keyed on the view model, so the fetch runs each time TreeRoot enters composition,
        // including after the activity is recreated, but not on ordinary recompositions.
        LaunchedEffect(viewModel) { viewModel.fetchSheetData() }

        MaterialTheme {
            Scaffold(topBar = { CwtTopBar(this@DestinationIntelligenceActivity, actionBarTitle.value, false, false, false, true, navController) }) {
                // Branch order matters: an error wins even if a result exists, and the spinner
                // covers both loading and a finished load with a null result.
                when {
                    destinationIntelligenceListState.value.error -> {
                        ErrorView()
                    }

                    !destinationIntelligenceListState.value.loading && destinationIntelligenceListState.value.result != null -> {
                        val destinationIntelligenceList = destinationIntelligenceListState.value.result
                        // Collected only once data is ready, so the bottom sheet state is observed
                        // only while the NavHost is shown.
                        val viewSheetState = viewModel.bottomSheetState.collectAsState()

                        NavHost(navController, startDestination = MAIN_SCREEN, builder = {
                            composable(route = MAIN_SCREEN) {
                                // Reset on every composition of the main route, because the
                                // sub-list and web view routes replace the title and returning
                                // here must restore the default.
                                actionBarTitle.value = title("")

                                DestinationIntelligenceMainScreen(
                                    viewModel = viewModel,
                                    navController = navController,
                                    sheetState = viewSheetState.value,
                                    dataList = destinationIntelligenceList!!,
                                    selectedCountryIndex = selectedIndex.value,
                                    countryList = viewModel.contries,
                                    onOpenBottomSheet = { viewModel.openSheetAction() },
                                    onCloseBottomSheet = { viewModel.closeSheetAction() },
                                    onCountryPicked = { viewModel.setSelectedIndex(it) },
                                    onTrackEvents = {
                                        trackSpecialEvent(
                                            "category click - ",
                                            it
                                        )
                                    },
                                    onItemRowClicked = { trackSpecialEvent("section click - ", it) },
                                    onContainsSublist = { trackSpecialEvent("sub category click - ", it) },
                                )
                            }
                            composable(route = SUB_LIST_SCREEN) {
                                DestinationIntelligenceListScreen(
                                    navController = navController,
                                    viewModel = viewModel,
                                    onTitleChanged = { actionBarTitle.value = title(it) },
                                    onItemRowClicked = { trackSpecialEvent("section click - ", it) }
                                )
                            }
                            composable(route = WEBVIEW_SCREEN) {
                                DestinationIntelligenceWebViewScreen(
                                    activity = this@DestinationIntelligenceActivity,
                                    navController = navController,
                                    model = viewModel,
                                    onTitleChanged = { actionBarTitle.value = title(it) },
                                    onTrackDisplay = { trackSpecialEvent("section displayed - ", it) }
                                )
                            }
                        })
                    }

                    else -> SpinnerLoadingView()
                }
            }

            // Back closes the whole activity from any route, without popping the nav back stack
            // first.
            BackHandler {
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI, including the data fetch, starts only once TreeRoot is set as content
        // here.
        setContent { TreeRoot() }
    }
}

/**
 * Route names for the NavHost; any navigate call from the screens has to use these exact strings
 * to reach a route.
 */
const val MAIN_SCREEN = "main_screen"
const val SUB_LIST_SCREEN = "sub_list_screen"
const val WEBVIEW_SCREEN = "webview_screen"
