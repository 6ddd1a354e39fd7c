/*
 * Renders a Compose screen where the user enters a trip purpose and remarks, reviews expandable
 * flight, hotel and car cost sections with an approved total, and submits the trip for approval.
 * All data comes from the view model's flows through collectAsState. A local requestState is fed
 * both by submitResultFlow and by the flow returned on each Submit click, and it picks what is
 * shown: the form, an error view, or navigation to the completed screen. Loading is signalled
 * through the caller's onLoadingChanged flag, which this screen reads to show the dialog and
 * writes as the request state changes.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.tripapproval.ui.screens.state.TripApprovalRequestState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalSummaryViewModel
import com.welderel.tripapproval.ui.widget.DisplayApprovedTripAmount
import com.welderel.tripapproval.ui.widget.displayCarExpandableSection
import com.welderel.tripapproval.ui.widget.displayFlightExpandableSection
import com.welderel.tripapproval.ui.widget.displayHotelExpandableSection
import com.welderel.tripapproval.ui.widget.showLoadingDialog
import com.welderel.tripapproval.ui.widget.TripApprovalTextField
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import com.welderel.ui.themes_compose.ThemeColors
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Screen entry point. navController is used to move forward to "TripApprovalCompletedScreen" on
 * success and to pop back when Edit is tapped. onLoadingChanged is owned by the caller, so the
 * loading state set here stays visible outside this composable.
 */
@Composable
fun TripApprovalSummaryScreen(
    navController: NavHostController,
    onLoadingChanged: MutableState<Boolean>,
    viewModel: TripApprovalSummaryViewModel = hiltViewModel()
) {
    // This scope is tied to the composition, so a submit collection launched from it is cancelled
    // when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Gates the Submit button; the button is enabled only while canSubmitFlow currently holds
    // true.
    val isSendButtonEnable by viewModel.canSubmitFlow.collectAsState()
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // null means idle, which shows the plain form. The value is kept with remember, so it survives
    // recomposition but is not saved across activity recreation.
    var requestState by remember { mutableStateOf<TripApprovalRequestState?>(null) }

    // Keyed on the view model, so this runs once per view model instance rather than on every
    // recomposition. initializeData is called before collecting starts, and collectLatest
    // suspends until the effect leaves composition, so any code placed after it would never run.
    LaunchedEffect(viewModel) {
        viewModel.initializeData()
        viewModel.submitResultFlow.collectLatest {
            // submitResultFlow and the Submit button's flow both write here, so whichever emits
            // last decides the branch shown below.
            requestState = it
        }
    }

    // Reads the shared flag on every recomposition; the branches below set it to true on OnRequest
    // and to false on success or error.
    showLoadingDialog(
        onLoadingChanged.value
    )
    // ---- Success/Error states ----
    when (requestState) {
        is TripApprovalRequestState.OnSuccessRequest -> {
            // Clears loading before leaving, so the dialog does not stay up over the next screen.
            onLoadingChanged.value = false
            // Keyed on requestState, so navigate runs once for that success state rather than on
            // every recomposition while this branch is shown.
            LaunchedEffect(requestState) {
                navController.navigate("TripApprovalCompletedScreen")
            }
        }

        is TripApprovalRequestState.OnErrorRequest -> {
            // The error view replaces the whole form instead of drawing over it, so the loading
            // dialog is turned off here.
            onLoadingChanged.value = false
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            ) {
                // errorAction resets requestState to null, which brings the form back through the
                // else branch; nothing is resent until Submit is pressed again.
                ErrorView(
                    showActionButton = true,
                    titleText = stringResource(R.string.hotel_booking_unexpected_error_message),
                    subtitleText = stringResource(R.string.generic_error),
                    actionText = stringResource(R.string.try_again_later),
                    errorAction = {
                        requestState = null
                    },
                )
            }
        }

        else -> {
            // The else branch covers null and any other state. Only OnRequest turns loading on;
            // null leaves the flag as it is, e.g. it stays false after returning from the error
            // view.
            if (requestState is TripApprovalRequestState.OnRequest) {
                onLoadingChanged.value = true
            }

            // Main scrollable content
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalFadingEdge(scrollState, 16.dp, ThemeColors.APPROVAL_BG_COLOR)
                    .verticalScroll(scrollState)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                ) {
                    Text(
                        text = "Review and add information to your trip",
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = ThemeColors.FULL_BLACK_TEXT_COLOR,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.Default
                    )
                    // Both flows wrap a nullable data value; a null value is shown as an empty
                    // field.
                    val tripDescription by viewModel.tripPurposeFlow.collectAsState()
                    val tripNote by viewModel.remarksFlow.collectAsState()

                    Text(
                        text = "Trip Purpose",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 30.dp),
                        color = ThemeColors.FULL_BLACK_TEXT_COLOR,
                        fontSize = 14.sp
                    )
                    // Controlled field: it shows whatever tripPurposeFlow holds, and typing only
                    // calls updateTripPurpose, so the text changes on screen once the view model
                    // emits the new value.
                    TripApprovalTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                        text = tripDescription.data
                            ?: "",
                        placeholder = "e.g. client meeting, conference, training, ...",
                        onChange = { text ->
                            viewModel.updateTripPurpose(text)
                        },
                        interactionSource = remember { MutableInteractionSource() }
                    )
                    Text(
                        text = "Remarks (Optional)",
                        modifier = Modifier.fillMaxWidth(),
                        color = ThemeColors.FULL_BLACK_TEXT_COLOR,
                        fontSize = 14.sp
                    )

                    // Multiline remarks field. The Next action clears focus with force set to
                    // true, which drops focus from the field instead of moving to another input.
                    TripApprovalTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 10.dp),
                        text = tripNote.data
                            ?: "",
                        placeholder = "Enter Remarks",
                        interactionSource = remember { MutableInteractionSource() },
                        keyBoardActions = KeyboardActions(
                            onNext = {
                                focusManager.clearFocus(true)
                            }
                        ),
                        onChange = { text ->
                            viewModel.updateRemarks(text)
                        },
                        isSingleLine = false
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Summary",
                            color = ThemeColors.FULL_BLACK_TEXT_COLOR,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Default,
                            lineHeight = 17.sp
                        )
                        // The weighted spacer takes the free width, pushing the Edit button to the
                        // end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        Box(
                            modifier = Modifier.wrapContentSize(Alignment.CenterEnd)
                        ) {
                            // Edit pops this screen off the back stack, returning to the previous
                            // destination so the trip can be changed there.
                            TextButton(
                                onClick = {
                                    navController.popBackStack()
                                },
                                content = {
                                    Text(text = "Edit")
                                }
                            )
                        }
                    }
                    Text(
                        text = "Note: Your trip isn't booked yet. Submit it for approval to begin with the booking process.",
                        modifier = Modifier
                            .fillMaxWidth(),
                        color = ThemeColors.FULL_BLACK_TEXT_COLOR,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Light,
                        fontFamily = FontFamily.Default,
                        lineHeight = 17.sp
                    )
                }

                // Separates the input fields from the cost sections.
                Divider(
                    color = ThemeColors.DIVIDER_COLOR,
                    thickness = 1.dp
                )

                // Each of these may be null. The section calls below use null-safe checks, so
                // missing details collapse to no content, not a crash.
                val flightDetails by viewModel.flightDetailsStateFlow.collectAsState()
                val hotelDetails by viewModel.hotelDetailsStateFlow.collectAsState()
                // Despite its name, the car section's data comes from tripCostStateFlow.
                val vehiclesDetails by viewModel.tripCostStateFlow.collectAsState()
                // This total is formatted with the preferred currency into the
                // approved_trip_amount string resource for DisplayApprovedTripAmount.
                val approvedTripAmountDetails by viewModel.totalCostFlow.collectAsState()

                // The flight price is the raw toString of flightCost, e.g. a cost of 120.5 gives
                // "120.5", and it is empty when the details or the cost are null. Hotels and cars
                // take their totals from view model text helpers instead.
                val flightPrice = flightDetails?.flightCost?.toString() ?: ""
                // Read once per composition and shared by the hotel, car and approved-amount
                // sections; the flight call reads the same property directly.
                val preferredCurrency = viewModel.defaultCurrency

                // Each section keeps its own expansion flag, starting collapsed and kept across
                // recompositions, so opening one section leaves the others as they are.
                var expandedFlightState by remember { mutableStateOf(false) }
                var expandedHotelState by remember { mutableStateOf(false) }
                var expandedCarState by remember { mutableStateOf(false) }

                //Flight Section
                displayFlightExpandableSection(
                    flightDetails,
                    flightPrice,
                    viewModel.defaultCurrency,
                    { viewModel.formatDate(it) },
                    {
                        // Flips the flight flag. The argument after this lambda is true only when
                        // flightList is non-null and non-empty, e.g. null details or an empty list
                        // give false.
                        expandedFlightState = !expandedFlightState
                    },
                    flightDetails?.flightList?.isNotEmpty() == true,
                    expandedFlightState
                )

                //Hotels
                displayHotelExpandableSection(
                    hotelDetails,
                    viewModel.getTotalHotelCostText(),
                    preferredCurrency,
                    { dateInMillis ->
                        viewModel.formatDate(dateInMillis)
                    },
                    { dateInMillis ->
                        viewModel.formatDate(dateInMillis)
                    },
                    {
                        // Flips the hotel flag; as with flights, the next argument is true only
                        // for a non-null, non-empty hotelList.
                        expandedHotelState = !expandedHotelState
                    },
                    hotelDetails?.hotelList?.isNotEmpty() == true,
                    expandedHotelState
                )

                //Vehicles
                displayCarExpandableSection(
                    vehiclesDetails,
                    viewModel.getTotalCostText(),
                    preferredCurrency,
                    { dateInMillis ->
                        viewModel.formatDate(dateInMillis)
                    },
                    { dateInMillis ->
                        viewModel.formatDate(dateInMillis)
                    },
                    {
                        // Flips the car flag; the next argument is true only for a non-null,
                        // non-empty carList.
                        expandedCarState = !expandedCarState
                    },
                    vehiclesDetails?.carList?.isNotEmpty() == true,
                    expandedCarState
                )

                //Approved amount
                DisplayApprovedTripAmount(
                    AppContext.getFormattedString(
                        R.string.approved_trip_amount,
                        preferredCurrency,
                        approvedTripAmountDetails
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 10.dp,
                            end = 10.dp,
                            bottom = 0.dp
                        )
                )

                Spacer(modifier = Modifier.weight(1f))

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    // Disabled while isSendButtonEnable is false. Each enabled click launches a
                    // new coroutine in the composition scope that collects the submit flow.
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                // Each emission replaces requestState, e.g. OnRequest shows the
                                // loading dialog and a later OnSuccessRequest navigates away.
                                // Collection lasts until the flow completes or the scope is
                                // cancelled.
                                viewModel.onSubmitTripForApproval().collectLatest {
                                    requestState = it
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp),
                        enabled = isSendButtonEnable,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = ThemeColors.GREEN,
                            contentColor = Color.White,
                        ),
                        content = {
                            Text(text = "Submit")
                        },
                    )
                }
            }
        }
    }
}
