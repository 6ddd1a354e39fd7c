/*
 * Shows the confirmation screen after a trip approval request: a success image and notes, then
 * expandable flight, hotel and car sections, a total cost row and a Close button. Cost data comes
 * from four StateFlows on the Hilt-provided view model. They are collected as Compose state, so
 * each new value recomposes the content. On first composition a launched effect asks the view
 * model to initialize its data, then hides the navigation toolbar by writing false into the
 * caller's shared state. The back gesture and the Close button both end the screen through the
 * same onFinishScreen callback.
 */
package com.welderel.tripapproval.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.viewmodel.TripApprovalSuccessViewModel
import com.welderel.tripapproval.ui.widget.displayCarExpandableSection
import com.welderel.tripapproval.ui.widget.displayFlightExpandableSection
import com.welderel.tripapproval.ui.widget.displayHotelExpandableSection
import com.welderel.tripapproval.ui.widget.displayTotalTripCostSection
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import java.math.BigDecimal

/**
 * The caller owns navigationToolbarState, and this screen only ever sets it to false.
 */
@Composable
fun TripApprovalSuccessScreen(
    onFinishScreen: () -> Unit,
    navigationToolbarState: MutableState<Boolean>,
    model: TripApprovalSuccessViewModel = hiltViewModel()
)
{

    // collectAsState with no initial argument starts from each StateFlow's current value, so the
    // first frame draws before initializeData has filled anything in; the section values are
    // nullable and read through safe calls below.
    val flightData by model.flightCostFlow.collectAsState()
    val hotelData by model.hotelCostFlow.collectAsState()
    // The car section is fed from tripCostFlow, and its total text below comes from tripCostText.
    val carData by model.tripCostFlow.collectAsState()
    val totalCost by model.totalCostFlow.collectAsState()
    val composedColumnScrollState = rememberScrollState()

    // While this screen is composed, the system back press is intercepted and routed to
    // onFinishScreen instead of the default back navigation.
    BackHandler {
        onFinishScreen()
    }

    // Keyed on model, so this runs once per view model instance rather than on every
    // recomposition. The toolbar is hidden only after initializeData returns.
    LaunchedEffect(model) {
        model.initializeData()
        navigationToolbarState.value = false
    }

    // The same scroll state drives both the fading edge and verticalScroll, so the 16.dp fade
    // follows the real scroll position.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalFadingEdge(composedColumnScrollState, 16.dp, ThemeColors.color15)
            .verticalScroll(state = composedColumnScrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(
                    id = R.drawable.ic_trip_approval_success
                ),
                contentDescription = "Success",
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp)
                    .align(alignment = Alignment.CenterHorizontally)
            )

            Text(
                text = "Thank you for requesting approval to travel",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default,
                color = ThemeColors.color06,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            )

            Spacer(modifier = Modifier.height(30.dp))

            Text(
                text = "Summary",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default,
                color = ThemeColors.color06,
                lineHeight = 17.sp,
                modifier = Modifier.fillMaxWidth()
            )

            Spacer(modifier = Modifier.height(15.dp))

            Text(
                text = "Note: Your trip isn't booked yet.",
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = FontFamily.Default,
                color = ThemeColors.color06,
                lineHeight = 17.sp,
                modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.height(15.dp))

        // divider
        Divider(color = ThemeColors.color16, thickness = 1.dp)

        // Derives the flight total text, for example flightCost 250.00 gives "250.00". A zero or
        // negative cost, or null flightData, gives an empty string. The > operator uses compareTo,
        // so 0.00 also counts as zero.
        val tripTotaltext = flightData?.let {
            if (it.flightCost > BigDecimal.ZERO) {
                it.flightCost.toString()
            } else {
                ""
            }
        } ?: ""

        val currency = model.currencyLabel
        // These flags survive recomposition and start collapsed. Each arrow click lambda flips
        // only its own section.
        var flightExpanded by remember { mutableStateOf(false) }
        var hotelExpanded by remember { mutableStateOf(false) }
        var carExpanded by remember { mutableStateOf(false) }

        // hasFlights uses == true so that null flightData or a null flightList becomes false
        // rather than failing.
        displayFlightExpandableSection(
            tripApprovalFlightDetails = flightData,
            totalFlightText = tripTotaltext,
            currencyLabel = model.currencyLabel,
            formatDate = { model.formatDate(it) },
            onArrowClick = { flightExpanded = !flightExpanded },
            hasFlights = flightData?.flightList?.isNotEmpty() == true,
            isExpanded = flightExpanded
        )

        // The hotel and car totals come preformatted from the model, unlike the flight total built
        // above.
        val totalHotelText = model.hotelCostText

        // Both formatDate and formatStateToDate go to the same model.formatDate.
        displayHotelExpandableSection(
            tripApprovalHotelDetails = hotelData,
            totalHotelText = totalHotelText,
            currencyLabel = currency,
            formatDate = { model.formatDate(it) },
            formatStateToDate = { model.formatDate(it)},
            onArrowClick = { hotelExpanded = !hotelExpanded },
            hasHotels = hotelData?.hotelList?.isNotEmpty() == true,
            isExpanded = hotelExpanded
        )

        val totalCarText = model.tripCostText

        displayCarExpandableSection(
            tripApprovalCarDetails = carData,
            totalCarText = totalCarText,
            currencyLabel = model.currencyLabel,
            formatDate = { model.formatDate(it) },
            formatStateToDate = { model.formatDate(it)},
            onArrowClick = { carExpanded = !carExpanded },
            hasCars = carData?.carList?.isNotEmpty() == true,
            isExpanded = carExpanded
        )

        // Joins the label and the total with one space, for example currency "USD" and totalCost
        // 420 give "USD 420".
        val totalTripCost = "$currency $totalCost"

        displayTotalTripCostSection(
            totalTripText = totalTripCost,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, bottom = 0.dp),
        )

        Spacer(modifier = Modifier.weight(1f))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // Close calls the same callback as the back handler, so both exits take one path.
            Button(
                onClick = {
                    onFinishScreen()
                },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeColors.color22,
                    contentColor = Color.White
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            ) {
                Text(
                    text = "Close",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}
