/*
 * Builds the add-car form of the trip approval flow as Compose UI driven by
 * TripApprovalAddCarViewModel. The screen collects the view model's car list, form validity and
 * loading flows, then renders one expandable car form per entry and a submit button below them.
 * Each form's location and date fields are read-only and open external activities through result
 * launchers, whose handlers pass results back through callbacks into the view model. The car type
 * and cost inputs report changes the same way, and the final form carries a button for adding
 * another car.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddCarViewModel
import com.welderel.tripapproval.ui.widget.CustomDropDownListField
import com.welderel.tripapproval.ui.widget.showLoadingDialog
import com.welderel.tripapproval.ui.widget.TripApprovalCostTextField
import com.welderel.tripapproval.ui.widget.TripApprovalTextField
import com.welderel.tripapproval.ui.widget.expandableColumn
import com.welderel.tripapproval.utils.PrefixVisualTransformation
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Screen entry point; the caller owns onLoadingChanged, so the loading flag outlives this
 * composable and is written both by the flow collector and read by the loading dialog.
 */
@Composable
fun TripApprovalAddCarScreen(
    navController: NavController,
    onLoadingChanged: MutableState<Boolean>,
    viewModel: TripApprovalAddCarViewModel = hiltViewModel()
) {
    // A system back press pops this destination off the navigation stack directly.
    BackHandler(onBack = { navController.popBackStack() })

    // Keyed on the view model, so the collector starts once and restarts only if a different view
    // model instance is supplied. collectLatest forwards each loading flag into the caller-owned
    // state that drives the loading dialog below.
    LaunchedEffect(viewModel) {
        viewModel.loadingStateFlow.collectLatest(LoadingStateUpdater(onLoadingChanged))
    }

    // Each emission of the car list recomposes the LazyColumn, so adding or removing a car changes
    // the item count.
    val carState = viewModel.carsState.collectAsState()
    // Validity of the whole form, handed to the submit button so it can reflect whether submitting
    // is allowed.
    val onSubmitButtonState = viewModel.formValidState.collectAsState()

    // Used by the fading edge and passed to each car item; it is a plain ScrollState remembered
    // here, separate from the LazyColumn's own list state.
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // One FocusRequester instance is shared by every car item and attached to several of their
    // fields and buttons.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Called on every recomposition with the current flag, so the dialog follows onLoadingChanged
    // as the collector above updates it.
    showLoadingDialog(onLoadingChanged.value)

    LazyColumn(
        Modifier
            .fillMaxSize()
            .verticalFadingEdge(
                scrollState,
                16.dp,
                ThemeColors.color15
            )
    ) {
        // Only the final entry starts expanded, and only the final car shows the "Add another"
        // button.
        itemsIndexed(carState.value) { index: Int, _: CarTextFieldState ->
            CarItemContent(
                carState.value,
                viewModel,
                carState,
                focusRequester,
                focusManager,
                scope,
                scrollState,
                index
            )
        }
        // The submit button sits as a single extra item after all car entries, so it scrolls with
        // the list.
        item {
            SubmitButtonContent(
                viewModel,
                navController,
                onSubmitButtonState
            )
        }
    }
}

/**
 * Draws one car's form; all edits leave through the callbacks, and the only local state is the
 * cost text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun addCarItems(
    defaultCurrency: String,
    item: CarTextFieldState,
    expandedState: Boolean,
    carTypeList: List<String>,
    isLast: Boolean,
    onAddAnotherItem: () -> Unit,
    onUpdatePickUpLocation: (Intent?) -> Unit,
    onUpdateDropOfLocation: (Intent?) -> Unit,
    onUpdatePickUpAndDropDate: (Long?, Long?) -> Unit,
    onUpdateCarType: (String) -> Unit,
    onUpdateCostPerRental: (String) -> Unit,
    addItemState: Boolean,
    focusRequester: FocusRequester,
    focusManager: FocusManager
) {
    val context = LocalContext.current
    val pickupLocation = item.pickUpLocation.textToDisplay
    val dropOffLocation = item.dropOffLocation.textToDisplay
    // Remembered without keys, so it is seeded once from the item's cost text and afterwards
    // changes only through CostPerRentalChangeHandler, not when the item changes.
    val costPerRental = remember { mutableStateOf(item.costOfRental.textToDisplay) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // A new transformation is built on each recomposition and given the current currency as its
    // prefix, so a changed defaultCurrency shows up on the next pass.
    val currencyMaskTransformation = PrefixVisualTransformation()
    val searchBarHint = stringResource(id = R.string.search_hint)
    currencyMaskTransformation.setPrefix(defaultCurrency)

    // The whole form sits inside expandableColumn, which receives expandedState and wraps the
    // content.
    expandableColumn(expandedState) {
        // Taps on empty space in the form have no ripple and run ClearFocusAction with the focus
        // manager.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 20.dp)
                .focusRequester(focusRequester)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = ClearFocusAction(focusManager)
                )
        ) {
            // Registered inside the composition so the launcher survives recomposition; its result
            // goes to onUpdatePickUpLocation through PickUpAirportResultHandler.
            val launcherPickUpAirport =
                rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
                    PickUpAirportResultHandler(onUpdatePickUpLocation)
                )
            val launcherDropOffAirport =
                rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
                    DropOffAirportResultHandler(onUpdateDropOfLocation)
                )
            // Both date fields share this launcher, so a result from either passes a pick-up and
            // drop-off pair through onUpdatePickUpAndDropDate.
            val launcherDate =
                rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
                    DatePickerResultHandler(onUpdatePickUpAndDropDate)
                )

            Text(
                text = stringResource(id = R.string.add_car_pickup_location_label),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp
            )
            // Disabled so the text cannot be typed; the search screen is opened from the clickable
            // modifier and from press interactions collected below.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    .clickable(onClick = PickUpAirportSearchClick(context, searchBarHint, launcherPickUpAirport, focusManager)),
                text = pickupLocation,
                placeholder = "Location / City",
                isEnabled = false,
                // Presses on the field open the location search as well
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        LaunchedEffect(interactionSource) {
                            // Runs once per interaction source and keeps collecting while this
                            // field stays in composition.
                            collectPickUpAirportInteractions(interactionSource, context, searchBarHint, launcherPickUpAirport)
                        }
                    }
            )

            Text(
                text = stringResource(id = R.string.add_car_drop_off_location_label),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp
            )
            // Same read-only pattern as pick-up, but results go through the drop-off launcher and
            // handler.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    .clickable(onClick = DropOffAirportSearchClick(context, searchBarHint, launcherDropOffAirport, focusManager)),
                text = dropOffLocation,
                placeholder = "Location / City",
                isEnabled = false,
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        LaunchedEffect(interactionSource) {
                            // Keyed on the remembered interaction source, so the collector
                            // restarts only if that source changes.
                            DropOffAirportInteractionEffect(interactionSource, context, searchBarHint, launcherDropOffAirport)
                        }
                    }
            )
            Text(
                text = stringResource(id = R.string.add_car_pick_up_date_label),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp
            )
            // Shows the stored pick-up date text; the click passes the item so the picker can open
            // on the item's current dates.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    .clickable(onClick = DatePickerClickAction(context, launcherDate, item, focusManager)),
                text = item.pickupDate.textToDisplay,
                placeholder = "Enter a date",
                isEnabled = false,
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        LaunchedEffect(interactionSource) {
                            PickupDateInteractionEffect(interactionSource, context, launcherDate, item)
                        }
                    }
            )
            Text(
                text = stringResource(id = R.string.add_car_drop_off_date_label),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp
            )
            // Drop-off date uses the same shared date launcher, opened through
            // DateRangePickerClick.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    .clickable(onClick = DateRangePickerClick(context, launcherDate, item, focusManager)),
                text = item.dropOffDate.textToDisplay,
                placeholder = "Enter a date",
                isEnabled = false,
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        LaunchedEffect(interactionSource) {
                            // Press interactions on this field go through
                            // PickupDateInteractionEffect with the same launcher and item.
                            PickupDateInteractionEffect(interactionSource, context, launcherDate, item)
                        }
                    }
            )
            // With no car type chosen the dropdown receives an empty selection and shows its
            // "Select car type" hint.
            val carTypeSelected = item.carType.data ?: ""
            CustomDropDownListField(
                stringResource(id = R.string.add_car_car_type_label),
                "Select car type",
                carTypeSelected,
                carTypeList,
                CarTypeChangeHandler(onUpdateCarType),
                focusManager,
                focusRequester
            )
            Text(
                text = stringResource(id = R.string.add_car_cost_of_rental_label),
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp
            )
            // The visual transformation adds the currency prefix only on screen, so costPerRental
            // holds the typed digits without it.
            TripApprovalCostTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(bringIntoViewRequester),
                text = costPerRental.value,
                currency = defaultCurrency,
                placeholder = " Enter cost",
                onChange = CostPerRentalChangeHandler(costPerRental, onUpdateCostPerRental),
                imeAction = ImeAction.Done,
                keyboardType = KeyboardType.Number,
                keyBoardActions = KeyboardActions(onDone = ClearFocusOnKeyboardAction(focusManager)),
                interactionSource = remember { MutableInteractionSource() },
                visualTransformation = currencyMaskTransformation
            )

            // isLast comes from the caller, so at most one form in the list carries the add
            // button.
            if (isLast) {
                // When addItemState is false the button is disabled and drawn at half opacity with
                // the disabled border and content colours; when true it is fully opaque with the
                // enabled colour.
                Button(
                    onClick = AddAnotherItemAction(onAddAnotherItem, focusManager),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 30.dp, bottom = 10.dp)
                        .focusRequester(focusRequester)
                        .alpha(if (addItemState) 1.0f else 0.5f),
                    enabled = addItemState,
                    shape = RoundedCornerShape(1.dp),
                    border = if (addItemState) {
                        BorderStroke(1.5.dp, ThemeColors.enabledColor)
                    } else {
                        BorderStroke(1.5.dp, ThemeColors.disabledBorderColor)
                    },
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = if (addItemState) ThemeColors.enabledColor else ThemeColors.disabledContentColor
                    )
                ) {
                    // The label receives the same flag, so its look follows the button's enabled
                    // state.
                    AddAnotherItemLabel(addItemState)
                }
            }
        }
    }
}

/**
 * Opens DatePickerActivity for a pick-up and drop-off pair, with results returning through the
 * given launcher.
 */
private fun showCarsTextInputFrag(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    pickUpDateInMillis: Long?,
    dropOffDateInMillis: Long?
) {
    val intent = Intent(context, DatePickerActivity::class.java)
    // An unset date (0) defaults to one day from now for pick-up and four days for drop-off
    intent.putExtra(
        "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS",
        if (pickUpDateInMillis != null && pickUpDateInMillis == 0L) System.currentTimeMillis() + 86400000L else pickUpDateInMillis
    )
    // A drop-off of 0 becomes T + 345,600,000, so the two defaults sit three days apart.
    intent.putExtra(
        "DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS",
        if (dropOffDateInMillis != null && dropOffDateInMillis == 0L) System.currentTimeMillis() + 345600000L else dropOffDateInMillis
    )
    // The picker is told it is not in flight booking mode.
    intent.putExtra("DATE_PICKER_MODE_FLIGHT_BOOKING", false)
    launcher.launch(intent)
}

/**
 * Opens the location search screen; the chosen place comes back through the launcher's result
 * callback.
 */
private fun startLocationSearchActivityForPickUpAndDropOff(
    context: Context,
    searchBarHint: String,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // The intent carries no extras, so the search screen starts the same way for pick-up and
    // drop-off.
    launcher.launch(Intent(context, TripApprovalLocationSearchActivity::class.java))
}
