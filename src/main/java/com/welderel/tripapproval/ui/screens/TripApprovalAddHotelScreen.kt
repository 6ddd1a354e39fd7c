/*
 * Builds the add-hotel form of the trip approval flow in Compose. TripApprovalAddHotelScreen
 * collects the hotel list, the save-enabled flag and the loading flow from its view model, then
 * lays out one entry per hotel and a trailing submit button in a LazyColumn. AddHotelItem draws
 * one hotel's fields. Location and dates are read-only fields that open other activities through
 * result launchers, while name and cost edits go to callbacks. The two Context extensions build
 * and launch those activity intents, using launchers that must already be registered during
 * composition. One FocusRequester and the screen's FocusManager are shared by every item and
 * field.
 */
package com.welderel.tripapproval.ui.screens

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galletix.cwttogo.R
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddHotelViewModel
import com.welderel.tripapproval.ui.widget.TripApprovalCostTextField
import com.welderel.tripapproval.ui.widget.TripApprovalTextField
import com.welderel.tripapproval.ui.widget.expandableColumn
import com.welderel.tripapproval.ui.widget.showLoadingDialog
import com.welderel.tripapproval.utils.PrefixVisualTransformation
import com.welderel.ui.customviews.materialdaterangepicker.date.DatePickerActivity
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import kotlinx.coroutines.flow.collectLatest

@Composable
fun TripApprovalAddHotelScreen(
    navController: NavController, onLoadingChanged: MutableState<Boolean>,
    viewModel: TripApprovalAddHotelViewModel = hiltViewModel()
) {
    // While this composable is in composition, the system back press is consumed here and only
    // pops the navigation back stack.
    BackHandler {
        navController.popBackStack()
    }

    // collectAsState turns the view model's hotel list into Compose State. Reading .value below
    // subscribes the list, so every new emission recomposes it.
    val hotelState = viewModel.getHotelStates().collectAsState()
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // The same save-enabled state is handed both to each hotel item and to the submit button, so
    // one emission updates both places.
    val onSubmitButtonState = viewModel.getSaveEnabled().collectAsState()

    // Focus management
    val focusRequester: FocusRequester = remember { FocusRequester() }
    // Read from the composition once, then passed down so nested actions can clear focus or move
    // it.
    val focusManager: FocusManager = LocalFocusManager.current

    // The effect is keyed on the view model instance, so the loading flow is collected once for as
    // long as that instance stays the same. collectLatest cancels an unfinished collector call
    // when a newer value arrives. The collector is built around the shared onLoadingChanged state.
    LaunchedEffect(viewModel) {
        viewModel.getLoading().collectLatest(LoadingChangedCollector(onLoadingChanged))
    }
    // Reading onLoadingChanged.value during composition subscribes this screen, so any write to
    // that MutableState recomposes it and re-runs the dialog call with the new flag.
    showLoadingDialog(onLoadingChanged.value)

    LazyColumn(
        modifier = Modifier.Companion
            .fillMaxSize()
            .verticalFadingEdge(scrollState, 16.dp, ThemeColors.getColor15())
    ) {
        // Items have no key, so remembered state inside each item follows list position. Only
        // the last item starts expanded, and only the last item shows the add button.
        itemsIndexed(hotelState.value) { index: Int, _: HotelTextFieldState ->
            HotelItemsIndexedContent(
                hotelState.value, hotelState, focusManager, viewModel, focusRequester,
                onSubmitButtonState, scope, scrollState, index
            )
        }
        // The submit button is a single item after all hotel entries, so it scrolls with the list
        // instead of staying pinned.
        item {
            SubmitButtonContent(viewModel, navController, onSubmitButtonState)
        }
    }
}

/**
 * The opt-in covers the bringIntoViewRequester modifier used on the cost field.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AddHotelItem(
    defaultCurrency: String,
    item: HotelTextFieldState,
    expandedState: Boolean,
    isLast: Boolean,
    onAddAnotherItem: () -> Unit,
    onUpdateHotelLocation: (Intent?) -> Unit,
    onUpdateCheckInAndOutDate: (Long?, Long?) -> Unit,
    onUpdateHotelName: (String) -> Unit,
    onUpdateCostPerNight: (String) -> Unit,
    addItemState: Boolean,
    focusRequester: FocusRequester,
    focusManager: FocusManager
) {
    // The Context is taken from the composition because the launch helpers below are extensions on
    // Context.
    val context = LocalContext.current
    // Becomes an empty string when hotelLocation, its data or the location is null.
    val hotelLocation: String = item.hotelLocation?.data?.location.orEmpty()

    // The remember call has no key, so the cost text is copied from item.costPerNight only on
    // first composition at this list position. Later view model changes to that field do not
    // replace what the user typed. The state is handed to CostPerNightChangeHandler together with
    // onUpdateCostPerNight.
    val costPerNight = remember { mutableStateOf(item.costPerNight.textToDisplay) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val searchBarHint = stringResource(R.string.search_hint)
    // This is not remembered, so it is rebuilt with defaultCurrency as the prefix on every
    // recomposition and always follows the current currency.
    val currencyMaskTransformation = PrefixVisualTransformation().apply {
        setPrefix(defaultCurrency)
    }

    // Whether the form body is shown is decided by expandedState from the caller, not by state
    // held in this item.
    expandableColumn(
        expanded = expandedState,
        content = {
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
                // rememberLauncherForActivityResult must run unconditionally during composition,
                // before any launch call. Each item position gets its own launcher, and its result
                // is delivered to the AddHotelLocationResult built around onUpdateHotelLocation.
                val launcherHotel =
                    rememberLauncherForActivityResult(
                        ActivityResultContracts.StartActivityForResult(),
                        AddHotelLocationResult(onUpdateHotelLocation)
                    )

                // The date launcher is kept apart from the location launcher so each result
                // reaches its own callback. Its callback receives both check-in and check-out
                // together.
                val launcherDate =
                    rememberLauncherForActivityResult(
                        ActivityResultContracts.StartActivityForResult(),
                        AddHotelDatePickerResult(onUpdateCheckInAndOutDate)
                    )

                //Hotel Location
                Text(
                    text = "Location / City",
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.getLabelColor(),
                    fontSize = 14.sp
                )
                TripApprovalTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .focusRequester(focusRequester)
                        .clickable(onClick = LaunchLocationSearchAction(context, searchBarHint, launcherHotel, focusManager)),
                    text = hotelLocation,
                    placeholder = "Airport name / City",
                    isEnabled = false,
                    // The field is read-only, so a press on it opens the search screen
                    interactionSource = remember { MutableInteractionSource() }
                        .also { interactionSource ->
                            LaunchedEffect(interactionSource) {
                                // The effect is keyed on the remembered interaction source, so it
                                // starts once per field and runs while the field stays in
                                // composition. It is given the location launcher and the search
                                // hint.
                                PressReleaseEffect(interactionSource, context, searchBarHint, launcherHotel).run()
                            }
                        },
                )

                //Hotel Check in Date
                Text(
                    text = "Check-in date",
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.getLabelColor(),
                    fontSize = 14.sp
                )
                // The check-in and check-out fields both launch through launcherDate, so a result
                // from either field goes to the single callback that updates both dates.
                TripApprovalTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .focusRequester(focusRequester)
                        .clickable(onClick = OpenDatePickerAction(context, launcherDate, item, focusManager)),
                    text = item.checkInDate.textToDisplay,
                    placeholder = "Enter a date",
                    isEnabled = false,
                    // The field is read-only, so a press on it opens the date picker
                    interactionSource = remember { MutableInteractionSource() }
                        .also { interactionSource ->
                            LaunchedEffect(interactionSource) {
                                // The effect receives the whole item along with the date launcher,
                                // so it has access to the current date state.
                                CheckDatesEffect(interactionSource, context, launcherDate, item).run()
                            }
                        },
                )

                //Hotel Check Out Date
                Text(
                    text = "Check-out date",
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.getLabelColor(),
                    fontSize = 14.sp
                )
                TripApprovalTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp)
                        .focusRequester(focusRequester)
                        .clickable(onClick = OpenDatePickerAndClearFocusAction(context, launcherDate, item, focusManager)),
                    text = item.checkOutDate.textToDisplay,
                    placeholder = "Enter a date",
                    isEnabled = false,
                    // The field is read-only, so a press on it opens the date picker
                    interactionSource = remember { MutableInteractionSource() }
                        .also { interactionSource ->
                            LaunchedEffect(interactionSource) {
                                // This field uses CheckDatesEffectAlt rather than the
                                // CheckDatesEffect of the check-in field, but it shares the same
                                // launcher and item.
                                CheckDatesEffectAlt(interactionSource, context, launcherDate, item).run()
                            }
                        },
                )

                //Hotel Name
                Text(
                    text = "Hotel name (optional)",
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.getLabelColor(),
                    fontSize = 14.sp
                )
                // The name field reads item.hotelName directly rather than from a remembered copy,
                // so it always shows the view model's current value. ImeAction.Next moves focus to
                // the cost field below.
                TripApprovalTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    text = item.hotelName.data ?: "",
                    onChange = HotelNameChangeHandler(onUpdateHotelName),
                    placeholder = "Enter name",
                    imeAction = ImeAction.Next,
                    keyBoardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                    interactionSource = remember { MutableInteractionSource() },
                )

                //Cost Per Night
                Text(
                    text = "Cost per night",
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.getLabelColor(),
                    fontSize = 14.sp
                )
                // Unlike the name field, this field shows the local costPerNight copy. The visual
                // transformation draws the currency prefix without adding it to the edited text.
                TripApprovalCostTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(bringIntoViewRequester),
                    text = costPerNight.value,
                    onChange = CostPerNightChangeHandler(costPerNight, onUpdateCostPerNight),
                    visualTransformation = currencyMaskTransformation,
                    currency = defaultCurrency,
                    placeholder = " Enter cost",
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Number,
                    keyBoardActions = KeyboardActions(onDone = ClearFocusOnKeyboardAction(focusManager)),
                    interactionSource = remember { MutableInteractionSource() },
                )

                // The error line appears only while the item's cost state carries a non-null
                // string resource id, and it is removed once the id becomes null.
                item.costPerNight.errorResourceID?.let { safeResId ->
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = safeResId),
                        color = ThemeColors.getColor06(),
                        fontSize = 14.sp
                    )
                }

                // A single flag, addItemState, drives the enabled flag, half opacity, border color
                // and content color together, so a disabled button looks inactive in every way.
                if (isLast) {
                    // Focus is cleared once the item is added, so the keyboard does not stay
                    // attached to a field of the previous item.
                    Button(
                        onClick = AddAnotherItemAction(onAddAnotherItem, focusManager),
                        enabled = addItemState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 30.dp, bottom = 10.dp)
                            .focusRequester(focusRequester)
                            .alpha(if (addItemState) 1f else 0.5f),
                        shape = RoundedCornerShape(1.dp),
                        border = if (addItemState) BorderStroke(1.5.dp, ThemeColors.getColor22())
                        else BorderStroke(1.5.dp, ThemeColors.getInactiveBorderColor()),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = if (addItemState) ThemeColors.getColor22()
                            else ThemeColors.getInactiveContentColor()
                        )
                    ) {
                        AddAnotherItemLabel(addItemState)
                    }
                }
            }
        })
}

/**
 * Opens DatePickerActivity seeded with the two dates, and its result is delivered to the
 * launcher's registered callback. A value of exactly 0 is treated as unset and replaced with a
 * default, while null and any other value pass through unchanged.
 */
internal fun Context.launchDatePicker(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    checkIn: Long?,
    checkOut: Long?
) {
    // Example: at current time T, a check-in of 0 becomes T + 86,400,000 ms (one day ahead), and a
    // check-out of 0 becomes T + 345,600,000 ms (four days ahead).
    val finalCheckIn =
        if (checkIn != null && checkIn == 0L) System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS else checkIn
    val finalCheckOut =
        if (checkOut != null && checkOut == 0L) System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 4 else checkOut
    // The picker reads the two dates from these extras. The mode flag is set to false because this
    // is a hotel stay, not a flight booking.
    val intent = Intent(this, DatePickerActivity::class.java).apply {
        putExtra(
            "DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", finalCheckIn
        )
        putExtra(
            "DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", finalCheckOut
        )
        putExtra(
            "DATE_PICKER_MODE_FLIGHT_BOOKING", false
        )
    }
    launcher.launch(intent)
}

/**
 * Starts TripApprovalLocationSearchActivity through the given launcher, so the chosen location
 * comes back to whatever callback that launcher was registered with.
 */
internal fun Context.launchLocationSearch(
    searchBarHint: String,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    launcher.launch(
        Intent(
            this, TripApprovalLocationSearchActivity::class.java
        )
    )
}
