/*
 * Runs a three-screen rail tickets flow inside a Scaffold: a tickets list, a PDF viewer and a
 * collection-code screen, joined by a local NavHost. The top bar and the NavHost share one
 * NavHostController, so the back arrow either pops the inner stack or calls finishClicked on the
 * start destination. A saveable string carries the value chosen on the tickets screen to whichever
 * screen opens next. Each destination passes its own title to updateTitle, and the top bar shows
 * state.title. The bar's chat button opens chat with a reporting manager taken from the main
 * variant.
 */
package com.welderel.rail.ui.screens.rail_tickets

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.common.chatmenu.ui.ChatMenuViews
import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.utils.AppContext
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.findActivity
import com.welderel.rail.ui.screens.rail_ticket_collection.RailTicketCollectionScreen
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.PDFView

/**
 * collectionReference becomes the default of the CollectionReferenceKey argument on the tickets
 * route. eventName gets a text label for each click and screen display. finishClicked runs from
 * the tickets screen close action and from the back arrow on the start destination.
 */
@SuppressLint("NewApi")
@Composable
fun railTicketsMainScreen(
    viewModel: RailTicketsMainViewModel = hiltViewModel(),
    collectionReference: String,
    eventName: (String) -> Unit,
    finishClicked: () -> Unit,
) {
    // This controller goes to both the top bar and the NavHost, so the back arrow works on the
    // same back stack the content uses.
    val navController = rememberNavController()
    // state is collected here, so each new title from the flow recomposes the top bar.
    val state by viewModel.state.collectAsState()

    Scaffold(
        topBar = {
            showTopBarRail(
                title = state.title,
                actionItemsVisible = true,
                isLoading = false,
                isBackNavEnabled = true,
                navController = navController,
                finishClicked = finishClicked
            )
        },
        content = {
            // Value picked on the tickets screen, shown by the PDF or collection screen
            var data by rememberSaveable { mutableStateOf("") }
            NavHost(
                navController = navController,
                startDestination = RailTicketsDestinations.Tickets.route
            ) {
                // This is the start destination. The argument default lets this route carry
                // collectionReference without putting it in the route string.
                composable(
                    route = RailTicketsDestinations.Tickets.route,
                    arguments = listOf(navArgument(
                        "CollectionReferenceKey",
                        builder = {
                            defaultValue = collectionReference
                        })),
                ) {
                    // This call runs during composition, so it repeats on every recomposition of
                    // this destination, not only when the screen is entered.
                    viewModel.updateTitle(RailTicketsDestinations.Tickets.title)
                    // Both the PDF and collection callbacks store the passed string in data before
                    // they navigate. The same variable serves as a PDF URL for one screen and as a
                    // collection code for the other.
                    RailTicketsScreen(onPdfClicked = {
                        eventName.invoke("Train tickets PDF clicked")
                        data = it
                        navController.navigate(RailTicketsDestinations.Pdf.route)
                    }, onCloseClicked = finishClicked, onCollectionClicked = {
                        eventName.invoke("Train tickets screen collection clicked")
                        data = it
                        navController.navigate(RailTicketsDestinations.Collection.route)
                    }, eventName = eventName)
                }

                // The route has no arguments, so the URL comes only from data. That value is set
                // by the tickets screen and restored by rememberSaveable after recreation.
                composable(
                    route = RailTicketsDestinations.Pdf.route,
                ) {
                    viewModel.updateTitle(RailTicketsDestinations.Pdf.title)
                    // Keyed on Unit, the effect fires once each time this destination enters
                    // composition, not on every recomposition as updateTitle does.
                    LaunchedEffect(Unit) { eventName.invoke("Ticket PDF displayed") }
                    PDFView(pdfUrl = data)
                }

                composable(
                    route = RailTicketsDestinations.Collection.route,
                ) {
                    viewModel.updateTitle(RailTicketsDestinations.Collection.title)
                        LaunchedEffect(Unit) { eventName.invoke("Ticket collection displayed") }
                        // The screen's callback pops back to the tickets screen.
                        RailTicketCollectionScreen(ticketCollectionCode = data){
                            navController.popBackStack()
                        }
                }
            }
        }
    )
}

/**
 * Returns a composable lambda instead of drawing, because TopAppBar takes navigationIcon as a
 * slot.
 */
@Composable
private fun navigationIcon(
    navController: NavController,
    isLoading: Boolean,
    isBackNavEnabled: Boolean,
    finishClicked: () -> Unit
): @Composable () -> Unit {
    return {
        if (isBackNavEnabled) {
            IconButton(onClick = {
                if (!isLoading) {
                    // On the start destination back leaves the flow, elsewhere it pops one screen
                    val currentDestination: NavDestination? = navController.currentDestination
                    // Tickets is the graph start, so back there closes the whole flow. If
                    // currentDestination is null, the comparison fails and the else branch pops
                    // instead.
                    if (currentDestination?.id == navController.graph.startDestinationId) {
                        finishClicked.invoke()
                    } else {
                        navController.popBackStack()
                    }
                }
            }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = AppContext.getString(R.string.accessibility_up),
                    tint = if (isLoading) ThemeColors.color12 else ThemeColors.color22
                )
            }
        } else {
            // Reserves the 48dp width an IconButton takes, so the title keeps its place when there
            // is no back arrow.
            Spacer(modifier = Modifier.width(48.dp))
        }
    }
}

@Composable
fun showTopBarRail(
    title: String,
    actionItemsVisible: Boolean,
    isLoading: Boolean,
    isBackNavEnabled: Boolean,
    navController: NavHostController,
    finishClicked: () -> Unit,
) {
    // A public wrapper that passes its arguments in the same order to the private topBarRail.
    topBarRail(title,actionItemsVisible,isLoading,isBackNavEnabled,navController,finishClicked)
}

@Composable
private fun topBarRail(
    title: String,
    actionItemsVisible: Boolean,
    isLoading: Boolean,
    isBackNavEnabled: Boolean,
    navController: NavHostController,
    finishClicked: () -> Unit
) {
    Column {
        TopAppBar(
            title = {
                Text(
                    text = title,
                    color = ThemeColors.color06,
                    fontSize = 20.sp,
                    lineHeight = 23.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Medium
                )
            },
            navigationIcon = navigationIcon(navController,isLoading,isBackNavEnabled,finishClicked),
            actions = {
                if (actionItemsVisible && !isLoading) {
                    // Actions appear only when actionItemsVisible is true and isLoading is false,
                    // so even the chat button is hidden while loading.
                    Row(
                        modifier = Modifier.padding(end=16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The holder is read from the ModelsHub singleton each time the actions
                        // compose, so availability is checked again on every recomposition.
                        val chatData = ModelsHub.getInstance().chatStateHolder
                        // The toolbar button appears only when chatStateHolder reports chat as
                        // available.
                        if (chatData.isChatAvailable()) {
                            Row {
                                Spacer(modifier = Modifier.width(8.dp))
                                // Tapping this button calls trackSearchResults, which opens the
                                // chat menu.
                                IconButton(
                                    onClick = { trackSearchResults() },
                                    modifier = Modifier.size(24.dp)
                                ) { RailCmsToolbarButton() }
                            }
                        }
                    }
                }
            },
            backgroundColor = Color.Transparent,
        )
        // Draws a 4dp full-width strip under the bar in color22, the same color as the enabled
        // back arrow tint.
        Spacer(
            modifier = Modifier
                .background(color = ThemeColors.color22)
                .height(4.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * Its only step is to forward to reportSearchResultsView.
 */
fun trackSearchResults() {
    reportSearchResultsView()
}

private fun reportSearchResultsView() {
    // findActivity can yield null here. The openChat call below then falls back to the object from
    // AppContext.get().
    val context = AppContext.get().findActivity()
    // The reporting manager is fetched fresh from the main variant on each tap.
    val customReportingManager = MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext())
    // A fixed label string is passed with the context and the reporting manager.
    ChatMenuViews.openChat(context ?: AppContext.get(), "Train Search Results Screen", customReportingManager)
}
