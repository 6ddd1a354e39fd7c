/*
 * Runs the trip-approval flow as one Compose screen: a Material Scaffold with a top bar above a
 * NavHost that moves between the details, add-flight, add-hotel, add-car, summary and completed
 * screens. SetupDetailPage creates three pieces of state and shares them with the screens and the
 * top bar. loadingState blocks the back arrow while a screen is busy, navigationToolbarState lets
 * the completed screen hide the arrow, and hasApprovedTripRequest decides whether leaving from the
 * start screen asks for confirmation first. The top bar title follows the back stack through a
 * collected flow, and onDestroy asks the view model to refresh trip approval before the base
 * teardown.
 */
package com.welderel.tripapproval.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.galletix.utils.AppContext
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.tripapproval.detail.ReadyToBookHolder
import com.welderel.tripapproval.ui.screens.TripApprovalAddCarScreen
import com.welderel.tripapproval.ui.screens.TripApprovalAddFlightScreen
import com.welderel.tripapproval.ui.screens.TripApprovalAddHotelScreen
import com.welderel.tripapproval.ui.screens.ShowConfirmationDialog
import com.welderel.tripapproval.ui.screens.TripDetailsScreen
import com.welderel.tripapproval.ui.screens.TripApprovalSuccessScreen
import com.welderel.tripapproval.ui.screens.TripApprovalSummaryScreen
import com.welderel.tripapproval.ui.viewmodel.TripApprovalRepositoryViewModel
import com.welderel.ui.NavigationHelper
import com.welderel.ui.themes_compose.ThemeColors
import com.galletix.cwttogo.R

class TripApprovalActivity : Hilt_TripApprovalActivity() {
    /**
     * Scoped to this activity by viewModels(); the code here uses it only in onDestroy.
     */
    val viewModel: TripApprovalRepositoryViewModel by viewModels()

    @Composable
    fun SetupDetailPage(){
        val navController = rememberNavController()
        // Passed as MutableState to the add and summary screens so they can set it; the top bar
        // only reads its value. remember keeps all three states across recompositions but not
        // across configuration changes, so each resets to its initial value when the activity is
        // recreated.
        val loadingState = remember { mutableStateOf(false) }
        val navigationToolbarState = remember { mutableStateOf(true) }
        // Written by the details screen and read by the top bar to choose between closing at once
        // and showing the exit dialog.
        val hasApprovedTripRequest = remember { mutableStateOf(false) }

        MaterialTheme {
            Scaffold(
                topBar = {
                    SetupTopBar(navController, loadingState.value, navigationToolbarState.value, hasApprovedTripRequest)
                },
                content = {
                    NavHost(
                        navController,
                        startDestination = "TripApprovalDetailsScreen"
                    ) {
                        // Route strings must match the keys in resolveTitle; an unmatched route
                        // falls back to the "Trip Details" title.
                        composable("TripApprovalDetailsScreen") {
                            TripDetailsScreen(navController, hasApprovedTripRequest = hasApprovedTripRequest)
                        }
                        composable("TripApprovalAddFlightScreen") {
                            TripApprovalAddFlightScreen(navController, loadingState)
                        }
                        composable("TripApprovalAddHotelScreen") {
                            TripApprovalAddHotelScreen(navController, loadingState)
                        }
                        composable("TripApprovalAddCarScreen") {
                            TripApprovalAddCarScreen(navController, loadingState)
                        }
                        composable("TripApprovalSummaryScreen") {
                            TripApprovalSummaryScreen(navController, loadingState)
                        }
                        composable("TripApprovalCompletedScreen") {
                            // This call is in the composable body, so it runs on every composition
                            // of this destination, not just once per navigation.
                            ReadyToBookHolder.getInstance().clear()
                            TripApprovalSuccessScreen({
                                // The success screen's callback opens HOME in a new task and
                                // passes the flag value as given.
                                NavigationHelper.startScreenInNewTask("HOME", 335544320)
                            }, navigationToolbarState)
                        }
                    }
                }
            )
        }
    }

    @Composable
    private fun SetupTopBar(
        navController: NavController,
        loadingState: Boolean,
        toolbarNavState: Boolean,
        hasApprovedTripRequest: MutableState<Boolean>
    ) {
        // The first value is the raw route string, but the LaunchedEffect below replaces it with
        // the resolved title as soon as the back-stack flow emits. rememberSaveable keeps the
        // title across recreation.
        var actionBarTitle by rememberSaveable { mutableStateOf("TripApprovalDetailsScreen") }
        var showExitDialog by remember { mutableStateOf(false) }

        // Both conditions are needed. If hasApprovedTripRequest turns false while showExitDialog
        // is still true, the dialog hides, but it comes back if approval becomes true again.
        if (showExitDialog && hasApprovedTripRequest.value) {
            ShowConfirmationDialog(
                "Are you sure you want to cancel the request?", onDismissAction = {
                    showExitDialog = false
                }, confirmActionText = "Yes", dismissActionText = "No", onConfirmAction = {
                    finish()
                })
        }

        Column {
            TopAppBar(
                title = { Text(text = actionBarTitle, modifier = Modifier.fillMaxWidth(), fontSize = 20.sp, color = ThemeColors.getColor06(), fontWeight = FontWeight.Bold, fontFamily = FontFamily.Default, lineHeight = 23.sp) },
                navigationIcon = {
                    if (toolbarNavState) {
                        // Taps are ignored while loadingState is true, so the user cannot leave or
                        // step back mid-request.
                        IconButton(onClick = {
                            if (!loadingState) {
                                // At the start destination leave the flow, otherwise go one screen back
                                if (navController.currentDestination?.route == navController.graph.startDestinationRoute) {
                                    if (hasApprovedTripRequest.value) {
                                        showExitDialog = true
                                    } else {
                                        finish()
                                    }
                                } else {
                                    navController.navigateUp()
                                }
                            }
                        }) {
                            // The grey-out colour (getColor12) shows the disabled state while
                            // loading; otherwise the arrow uses the same colour as the divider.
                            Icon(
                                Icons.Default.ArrowBack,
                                contentDescription = AppContext.getString(R.string.accessibility_up),
                                tint = if (loadingState) ThemeColors.getColor12() else ThemeColors.getColor22()
                            )
                        }
                    }
                },
                backgroundColor = Color.White
            )
            Divider(color = ThemeColors.getColor22(), thickness = 4.dp)

            // Keyed on navController, so one collector runs for this controller. Each back-stack
            // change updates the title; for example, navigating to "TripApprovalSummaryScreen"
            // sets it to "Trip Summary".
            LaunchedEffect(navController) {
                navController.currentBackStackEntryFlow.collect { backStackEntry ->
                    actionBarTitle = resolveTitle(backStackEntry.destination.route)
                }
            }
        }
    }

    /**
     * Maps a route to its visible title. A null or unknown route returns "Trip Details", the same
     * title as the start screen.
     */
    private fun resolveTitle(route: String?): String {
        val f = when (route) {
            "TripApprovalDetailsScreen" -> {
                "Trip Details"
            }

            "ApproveTrip" -> {
                "Approve Trip"
            }

            "TripApprovalAddFlightScreen" -> {
                "Add Flight"
            }

            "TripApprovalAddRailsScreen" -> {
                "Add Rails"
            }

            "TripApprovalAddHotelScreen" -> {
                "Add Hotels"
            }

            "TripApprovalAddCarScreen" -> {
                "Add Car"
            }
            "TripApprovalSummaryScreen" -> {
                "Trip Summary"
            }
            "TripApprovalCompletedScreen" -> {
                "Confirmation"
            }
            else -> {
                "Trip Details"
            }
        }
        return f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI, including navigation state, comes from SetupDetailPage.
        setContent {
            SetupDetailPage()
        }
    }

    /**
     * Returns the string form of the reporting module constant used for this screen.
     */
    override fun getBIModuleName(): String {
        return ReportingConstants.modules.trips.toString()
    }

    /**
     * Returns the string form of the reporting view constant for this screen.
     */
    override fun getBIViewName(): String {
        return ReportingConstants.views.tripApproval.toString()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, on every destruction of the activity, including recreation
        // after a configuration change.
        viewModel.refreshTripApproval()
        super.onDestroy()
    }
}
