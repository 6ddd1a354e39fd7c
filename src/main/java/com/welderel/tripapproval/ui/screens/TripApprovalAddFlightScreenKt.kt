/*
 * Builds the add-flight screen and the pieces it draws. TripApprovalAddFlightScreen turns the view
 * model's flows into Compose state and starts loading the existing trip once. It copies the
 * loading flag into the caller's MutableState and wraps AddFlightScreenContent in a modal bottom
 * sheet whose state and content both come from the view model. AddFLightItem draws one flight row
 * of read-only fields; each responds to a tap through its clickable modifier and through a
 * press-release collector, and the results come back only through the caller's callbacks.
 * AddTripRequestCost keeps the typed budget locally, reports each accepted edit upward and reacts
 * to the view model's validation state, while the two picker composables put an Android
 * NumberPicker under a title with Cancel and Select actions.
 */
package com.welderel.tripapproval.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import java.util.Locale
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import android.content.Intent
import android.view.LayoutInflater
import android.widget.NumberPicker
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.welderel.tripapproval.domain.model.AddFlightDetails
import com.welderel.tripapproval.ui.screens.state.AddFlightUIState
import com.welderel.tripapproval.ui.viewmodel.TripApprovalAddFlightViewModel
import com.welderel.tripapproval.ui.widget.expandableColumn
import com.welderel.tripapproval.ui.widget.SimpleAlertDialog
import com.welderel.tripapproval.ui.widget.TripApprovalCostTextField
import com.welderel.tripapproval.ui.widget.TripApprovalTextField
import com.welderel.tripapproval.ui.widget.showLoadingDialog
import com.welderel.tripapproval.utils.PrefixVisualTransformation
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import flight.dorrovik.Consts.CabinClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Both lambdas are created once, when the object is first initialized, and later reads go through
 * the getters below.
 */
internal object `ComposableSingletons$TripApprovalAddFlightScreenKt` {
    // Icon shown in the flight screen
    @JvmField
    var iconLambda: @Composable () -> Unit = {
        Icon(
            Icons.Filled.KeyboardArrowDown,
            "contentDescription"
        )
    }

    // Content of the save button: the upper-cased "save" label
    @JvmField
    var saveButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save).uppercase(Locale.ROOT),
            modifier = Modifier.padding(5.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp
            )
        )
    }

    /**
     * Returns the stored arrow-down icon lambda; a later assignment to the public field changes
     * what the next call returns.
     */
    fun getIconLambda(): @Composable () -> Unit {
        return iconLambda
    }

    /**
     * Returns the stored save-label lambda without building a new one.
     */
    fun getSaveButtonLambda(): @Composable RowScope.() -> Unit {
        return saveButtonLambda
    }
}

/**
 * Draws one collapsible flight row whose text comes entirely from its arguments. From and To are
 * read from addFlightDetails, Date from the already formatted travelerDate, and Class from
 * flightClass. Every field uses the same focusRequester, and every chosen value leaves only
 * through the callbacks, so the row never changes addFlightDetails itself. listIndexChange
 * identifies this row to the view model when the class field is used.
 */
@Composable
internal fun AddFLightItem(
    showBottomSeparator : Boolean = false,
    updateUIExpandedState : Boolean,
    addFlightDetails: AddFlightDetails,
    travelerDate: String,
    isAddFlightItemVisible: Boolean,
    cabinClasses: List<CabinClass>,
    flightFromLauncherResult: (Intent?) -> Unit,
    flightToLauncherResult: (Intent?) -> Unit,
    flightDateResult: (Long?) -> Unit,
    cabinClassResult: (Int) -> Unit,
    addAnotherFlight: () -> Unit,
    focusManager: FocusManager,
    focusRequester : FocusRequester,
    tripApprovalAddFlightViewModel: TripApprovalAddFlightViewModel,
    coroutineScope: CoroutineScope,
    listIndexChange :Int,
    selectedCabinClass: String
) {
    // The current context is passed, together with a launcher, to each airport and date helper
    // below.
    var context = LocalContext.current
    // Text for the From field: the departure location, or an empty string when no departure has
    // been chosen.
    var selectedFlightName = addFlightDetails.flightFrom?.location ?: ""
    // Holds the arrival location for the To field, with the same empty-string fallback.
    var selectedFlightClassName = addFlightDetails.flightTo?.location ?: ""
    // The Class field shows the class stored on the flight details. It is read again from the
    // argument on each composition, so a new AddFlightDetails from the caller updates it.
    var classSelectedFlight = addFlightDetails.flightClass

    // The whole form is the content of expandableColumn, which receives updateUIExpandedState. The
    // launchers are registered inside this content.
    expandableColumn(updateUIExpandedState) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 20.dp, end = 20.dp, top = 10.dp, bottom = 20.dp),
        ) {

            // The From and To fields share this one launcher; the result says which of the two
            // callbacks it is for.
            val launcher =
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                    FlightResultHandler(flightFromLauncherResult, flightToLauncherResult)
                )

            // The date screen gets its own launcher, so a date result goes only to
            // flightDateResult and never reaches the From or To callbacks.
            val launcherForDatePicker =
                rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.StartActivityForResult(),
                    DateResultHandler(flightDateResult)
                )

            // Static label above the field that follows; the four labels share color06 at 14 sp.
            Text(
                text = "From",
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp,
            )

            // A tap on the From field reaches the departure helper in two ways: through this
            // clickable modifier, and through the collector started on the field's own interaction
            // source below.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    // Drops focus from any text field when leaving for the picker screen.
                    .clickable(onClick = OpenDepartureAirport(context, launcher, focusManager)),
                text = selectedFlightName,
                placeholder = "Airport name / City",
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        // The field is read-only, so a press on it opens the airport search
                        LaunchedEffect(interactionSource) {
                            // The effect is keyed on the remembered source, so the collector
                            // starts once and is cancelled only when the field leaves composition.
                            observeFlightFieldPress(interactionSource, context, launcher)
                        }
                    }
            )

            Text(
                text = "To",
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp,
            )
            // Laid out like the From field and uses the same launcher; both of its tap paths call
            // OpenArrivalAirport instead of the departure helper.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    .clickable(onClick = OpenArrivalAirport(context, launcher, focusManager)),
                text = selectedFlightClassName,
                placeholder = "Airport name / City",
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        // The field takes a touch itself, so its press opens the airport search.
                        LaunchedEffect(interactionSource) {
                            // collect keeps running while the field is composed. Each interaction
                            // is checked, and only a Release, the end of a completed press, opens
                            // the search; a press that ends in a Cancel does nothing.
                            interactionSource.interactions.collect {
                                // OpenArrivalAirport(...) builds a click handler, and the trailing
                                // () calls it at once, so the press path runs the same handler as
                                // the clickable modifier.
                                if (it is PressInteraction.Release) OpenArrivalAirport(context, launcher, focusManager)()
                            }
                        }
                    }
            )

            Text(
                text = "Date",
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp,
            )

            // The shown text is the caller's travelerDate string, not the flightDate stored on the
            // details, so formatting happens before this row is composed.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    .clickable(onClick = OpenFlightDatePicker(context, addFlightDetails, launcherForDatePicker, focusManager)),
                text = travelerDate,
                placeholder = "Enter a date",
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        LaunchedEffect(interactionSource, addFlightDetails) {
                            // The effect is also keyed on addFlightDetails. When the row receives
                            // new details, the collector restarts, and later presses pass the
                            // current details to OpenFlightDatePicker instead of the ones captured
                            // at first composition.
                            interactionSource.interactions.collect {
                                if (it is PressInteraction.Release) OpenFlightDatePicker(context, addFlightDetails, launcherForDatePicker, focusManager)()
                            }
                        }
                    }

            )

            Text(
                text = "Class",
                modifier = Modifier
                    .fillMaxWidth(),
                color = ThemeColors.color06,
                fontSize = 14.sp
            )

            // Unlike the other three fields, this one launches no activity: SelectFlightIndex gets
            // the view model, this row's index and the coroutine scope. The arrow_up_down trailing
            // icon has no click handler of its own.
            TripApprovalTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp)
                    .focusRequester(focusRequester)
                    // Records which flight row the cabin-class picker applies to, then opens the
                    // picker sheet.
                    .clickable(onClick = SelectFlightIndex(tripApprovalAddFlightViewModel, listIndexChange, coroutineScope)),
                text = classSelectedFlight,
                placeholder = "Enter a class",
                trailingIcon = {
                    Icon(
                        imageVector = ImageVector.vectorResource(R.drawable.arrow_up_down_icon),
                        contentDescription = null
                    )
                },
                interactionSource = remember { MutableInteractionSource() }
                    .also { interactionSource ->
                        LaunchedEffect(interactionSource, listIndexChange) {
                            // Keyed on listIndexChange. If the row is given a new index, say 2
                            // becomes 1, the collector restarts and sends 1; a collector that did
                            // not restart would keep sending 2.
                            interactionSource.interactions.collect {
                                if (it is PressInteraction.Release) SelectFlightIndex(tripApprovalAddFlightViewModel, listIndexChange, coroutineScope)()
                            }
                        }
                    }
            )

            // The add-another-flight button appears under this row only when the caller passes
            // showBottomSeparator = true; with the default false it is hidden.
            if (showBottomSeparator) {
                // isAddFlightItemVisible controls four things together. When true, the button is
                // enabled, at alpha 1.0, with a color01 border and color01 content; when false, it
                // is disabled, at alpha 0.5, with a color07 border and color11 content.
                Button(
                    onClick = {
                        addAnotherFlight()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp, bottom = 10.dp)
                        .alpha(if (isAddFlightItemVisible) 1.0f else 0.5f),
                    enabled = isAddFlightItemVisible,
                    shape = RoundedCornerShape(1.dp),
                    border = BorderStroke(1.5.dp, if (isAddFlightItemVisible) ThemeColors.color01 else ThemeColors.color07),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = if (isAddFlightItemVisible) ThemeColors.color01 else ThemeColors.color11
                    )
                ) {
                    // The label sets color22 itself, so it does not take the content color chosen
                    // above in either state.
                    Text("Add another flight", color = ThemeColors.color22)
                }

            }
        }

    }

}

/**
 * Draws the budget block: the cost field, a validation area under it, a divider and the Save
 * button. The typed text lives in local state and goes up through grandTotalCostValue on each
 * accepted edit. The view model's verdict comes back as costValidationState, which chooses between
 * an inline error, an alert, a one-time completion call and clearing the error flag. Save only
 * calls updateFlightData and is enabled by updateButtonState.
 */
@Composable
internal fun AddTripRequestCost(
    modifierCost: Modifier,
    currency: String,
    grandTotalCost: String?,
    updateButtonState: Boolean,
    grandTotalCostValue: (String) -> Unit,
    updateFlightData: () -> Unit,
    costValidationState: AddFlightUIState?,
    updateAlertUIState: () -> Unit,
    updateAddFlightUIState: () -> Unit,
    focusManager: FocusManager,
    focusRequester : FocusRequester

) {

    // Seeded from grandTotalCost, or "" when that is null, only on first composition. remember has
    // no key, so a later grandTotalCost from the caller does not replace what the field holds.
    var addTripRequestCostValue by remember {
        mutableStateOf(grandTotalCost ?: "")
    }

    // Error flag for the cost field. It is passed as isError and written only by the validation
    // branch below.
    var showDialog by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition with the current currency as its prefix, so a currency change
    // shows on the next composition without any remembered state.
    val currencyTrnsformation = PrefixVisualTransformation()
    currencyTrnsformation.setPrefix(currency)

    Column(modifier = modifierCost) {
        // Header text here
        Text(
            text = "Budget",
            color = ThemeColors.color06,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
            lineHeight = 17.sp,
        )

        //Cost text header here
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp))

        Text(
            text = "Total cost of all flights",
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.color06,
            fontSize = 14.sp,

        )
        // Decimal keyboard with a Next action. Done and Next get handlers built the same way from
        // focusManager, so both keys behave alike.
        TripApprovalCostTextField(
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            text = addTripRequestCostValue,
            currency = currency,
            placeholder = " Enter cost",
            keyboardType = KeyboardType.Decimal,
            imeAction = ImeAction.Next,
            isError = showDialog,
            interactionSource = remember { MutableInteractionSource() },
            keyBoardActions = KeyboardActions(
                onDone = ClearFocusOnKeyboardAction(focusManager),
                onNext = ClearFocusOnKeyboardAction(focusManager)
            ),
            onChange = {
                if (it.isEmpty()) {
                    // An emptied field is accepted and reported as "", so the user can delete the
                    // whole amount.
                    addTripRequestCostValue = ""
                    grandTotalCostValue(addTripRequestCostValue)
                }
                else if(it.toDoubleOrNull() != null) {
                    // Only text that parses as a Double is kept. For example, "12.5" is stored and
                    // reported, while "12a" is dropped and the field keeps its previous value,
                    // because the state is not written.
                    addTripRequestCostValue = it
                    grandTotalCostValue(addTripRequestCostValue)
                }
            },
            visualTransformation = currencyTrnsformation
        )

        // Chooses what appears under the field from the latest state. A null state matches none of
        // the is checks and falls into else.
        when (costValidationState) {

            is AddFlightUIState.CostError -> {
                val message = costValidationState.messageId
                // Written during composition and read by isError above. CostError sets it,
                // the else branch clears it, and AirportError and Saved leave it as it was.
                showDialog = true

                // The message id is resolved as a string resource and shown in color31 under the
                // field for as long as the state stays CostError.
                Text(
                    text = stringResource(id = message),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.color31,
                    fontSize = 14.sp,

                    )
            }


            is AddFlightUIState.AirportError -> {
                val message = costValidationState.messageId
                // The alert is drawn on every composition of this branch, so it stays up until
                // updateAlertUIState, called from Close, moves the state away from AirportError.
                SimpleAlertDialog(message = stringResource(id = message), onDismissText = "Close", onDismissAction = {
                    updateAlertUIState()
                }  )
            }

            is AddFlightUIState.Saved -> {
                // This runs once when the state becomes Saved, not from a click or on each
                // recomposition. The screen passes a back-stack pop here.
                LaunchedEffect(costValidationState) {
                    // Keyed on the state value, so the call repeats only if this branch leaves
                    // composition and comes back, or if the key changes by equality.
                    updateAddFlightUIState()
                }
            }

            else -> {
                // Setting the same value again does not invalidate anything, so false written over
                // false causes no extra recomposition.
                showDialog = false
            }
        }

        Spacer(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .height(20.dp))

        Divider(
            color = ThemeColors.color16,
            thickness = 1.dp
        )

        // When updateButtonState is false, Save is disabled and dimmed to alpha 0.7. A click only
        // calls updateFlightData, and the outcome returns through costValidationState.
        Button(
            onClick = {
                updateFlightData()

            },
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (updateButtonState) 1.0f else 0.7f),
            enabled = updateButtonState,
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeColors.color01, contentColor = Color.White),
        ) {
            Text(text = "Save", color = ThemeColors.white)
        }
    }
}

/**
 * Hosts an inflated NumberPicker in Compose. All settings are applied in factory, which runs only
 * when the view is created, so later changes to selected, items, wrapPicker or isPickerEnabled do
 * not reach the view. selected is an index: three items give the range 0..2.
 */
@Composable
fun PickerDefaultComposable(selected :Int, items:Array<String>, wrapPicker:Boolean = true, isPickerEnabled: Boolean = true, modifier:Modifier = Modifier.fillMaxWidth(), onItemChanged: (Int) -> Unit, modifierPicker: Modifier = Modifier.width(130.dp)) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The listener is attached before the value is set. Setting the value from code does not
        // notify it, so onItemChanged only reports the new index when the user turns the wheel.
        AndroidView(
            factory = { context ->
                val viewLayout =
                    LayoutInflater.from(context).inflate(R.layout.default_wheel_picker, null)
                val picketView = viewLayout.findViewById<NumberPicker>(R.id.newWheelPickerId)!!

                picketView.setOnValueChangedListener { picker, oldVal, newVal ->
                    onItemChanged(newVal)

                }

                picketView.displayedValues = items
                picketView.minValue = 0
                picketView.maxValue = items.size - 1
                picketView.wrapSelectorWheel = wrapPicker
                picketView.isEnabled = isPickerEnabled
                picketView.value = selected
                // The inflated layout is handed over whole: the picker already has it as parent.
                viewLayout

            },
            modifier = modifierPicker
        )
    }
}

/**
 * Lays out a picker sheet: a title, the wheel, and a row with Cancel and Select. The shown title
 * comes from the cabin_class_title resource. subTitle is typed Nothing?, so only null can be
 * passed. Wheel moves go out through onItemChange as they happen, and Select and Cancel only call
 * their callbacks.
 */
@Composable
fun TripApprovalPickerWithSelectCancelView(
    selected: Int,
    expPickerData: Array<String>,
    onItemChange: (Int) -> Unit,
    onCancelPressed: () -> Unit,
    onSelectPressed: () -> Unit,
    subTitle: Nothing?,
    title: String,
    isWheel: Boolean
) {
    Column(modifier = Modifier.wrapContentHeight()) {
        Text(
            text = stringResource(id = R.string.cabin_class_title),
            modifier = Modifier
                .padding(start = 15.dp, top = 15.dp, end = 5.dp, bottom = 8.dp)
                .clickable { },
            style = TextStyle(
                color = ThemeColors.pickerTitleColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        )

        // isWheel becomes wrapSelectorWheel, and the picker fills the width here instead of the
        // 130 dp default.
        PickerDefaultComposable(
            selected = selected,
            items = expPickerData,
            wrapPicker = isWheel,
            modifier = Modifier
                .selectableGroup()
                .verticalFadingEdge()
                .padding(10.dp),
            onItemChanged = onItemChange,
            modifierPicker = Modifier.fillMaxWidth()
        )

        // The three padded empty spacers take slots in the SpaceAround arrangement, so Cancel and
        // Select fall in the last two of five evenly spaced positions.
        Row(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 5.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            Spacer(
                modifier = Modifier
                    .padding(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically)
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically)
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 5.dp, top = 5.dp, end = 5.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically)
            )

            // clickable comes after padding in the chain, so only the text's own bounds respond to
            // a tap, not the padding around it.
            Text(
                text = stringResource(id = R.string.dialog_button_cancel).uppercase(),
                modifier = Modifier
                    .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically)
                    .clickable { onCancelPressed() },
                style = TextStyle(
                    color = ThemeColors.color01,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )
            )

            // Select only calls onSelectPressed; the index picked on the wheel has already gone
            // out through onItemChange.
            Text(
                text = stringResource(id = R.string.select_time_picker).uppercase(),
                modifier = Modifier
                    .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 8.dp)
                    .align(Alignment.CenterVertically)
                    .clickable { onSelectPressed() },
                style = TextStyle(
                    color = ThemeColors.color01,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start
                )
            )
        }
    }
}

/**
 * Entry composable for the add-flight route. It subscribes to the view model's flows, starts
 * loading once per view model, and copies loading into the caller's onLoadingChanged. The content
 * is wrapped in a modal bottom sheet whose state and content come from the view model.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TripApprovalAddFlightScreen(
    navController: NavController,
    onLoadingChanged: MutableState<Boolean>,
    viewModel: TripApprovalAddFlightViewModel = hiltViewModel()
) {
    // Back gesture handler
    BackHandler {
        // Back removes this screen from the navigation stack, in place of the default back
        // behavior.
        navController.popBackStack()
    }

    // Each collectAsState subscribes while the screen is composed and recomposes it on every
    // emission. The State objects themselves, not their values, are passed to
    // AddFlightScreenContent, so the content reads them where it needs them.
    val flightState = viewModel.flightDetailsState.collectAsState()
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val onSubmitButtonState = viewModel.saveEnabled.collectAsState()
    val totalTripCost = viewModel.flightCostState.collectAsState()
    val validationState = viewModel.uiState.collectAsState()
    // One remembered FocusRequester, kept across recompositions and shared by every field it is
    // passed to.
    val focusRequester = remember { FocusRequester() }
    // Delegated read, so if the view model emits a new sheet state object, ModalBottomSheetLayout
    // receives the new one on the next composition.
    val modalBottomSheetState by viewModel.sheetState.collectAsState()
    val currentSheet = viewModel.sheetContent.collectAsState()
    val cabinClassAirportFlightLocations = viewModel.airportLocations.value

    // Runs when the screen enters composition and again only if the view model instance changes.
    // collectLatest suspends for as long as the effect lives, so it must stay the last call in
    // this block.
    LaunchedEffect(viewModel) {
        viewModel.loadExistingTrip()
        // Each loading value is given to a LoadingStateUpdater built around the caller's
        // MutableState.
        viewModel.loadingState.collectLatest(LoadingStateUpdater(onLoadingChanged))
    }

    // Reading onLoadingChanged.value during composition subscribes to it, so each write made
    // through the collector above recomposes this call and shows or hides the dialog.
    showLoadingDialog(onLoadingChanged.value)

    MaterialTheme() {
        // The sheet's visibility is driven by the view model's sheetState. Cancel and Select hide
        // it through the view model.
        ModalBottomSheetLayout(
            sheetContent = {
                CabinClassSheetContent(currentSheet, cabinClassAirportFlightLocations, coroutineScope, viewModel)
            },
            modifier = Modifier.fillMaxSize(),
            sheetState = modalBottomSheetState
        ) {
            // The same remembered scope fills both scope parameters, so work launched through
            // either one is cancelled together when this screen leaves composition.
            AddFlightScreenContent(
                flightState, focusManager, focusRequester, coroutineScope, coroutineScope, scrollState,
                viewModel, validationState, totalTripCost, onSubmitButtonState, navController
            )
        }
    }
}
