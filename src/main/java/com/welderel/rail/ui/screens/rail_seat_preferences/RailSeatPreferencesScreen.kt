/*
 * Renders the rail seat-preference screen and sends the user on to the "RailCheckOutScreen" route
 * when they leave it. When the screen enters composition, a LaunchedEffect calls loadPreferences
 * on the view model and then copies getItineraryState() into local state. A `when` uses that state
 * to show a loading view, an error view, a not-available view or the preference form. The form
 * reads its options from the withOnPref item of the first seat preference of the first leg of the
 * first journey. Its radio and checkbox groups write straight into MutableState and
 * SnapshotStateList holders owned by the view model, and the save button reads those holders
 * indirectly by calling the view model's save or clear method.
 */
@file:OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)

package com.welderel.rail.ui.screens.rail_seat_preferences

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.navigation.NavHostController

import com.welderel.rail.data.entities.seat_preferences.response.SeatPreferenceItem
import com.welderel.rail.data.entities.seat_preferences.response.SeatSelection
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.LoadingView
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

import com.galletix.cwttogo.R

@Composable
fun RailSeatPreferencesScreen(navController: NavHostController, viewModel: RailSeatPreferencesViewModel, onPreferencesSelectedClick: () -> Unit, onPreferencesNotAvailableClick: () -> Unit) {
    // Until the effect assigns a value, the `when` below is decided by the flags of a
    // default-constructed ItineraryState. The state is replaced only by the assignment inside the
    // effect.
    var createItineraryState by remember { mutableStateOf(RailSeatPreferencesViewModel.ItineraryState()) }
    // Keyed on viewModel, so this runs once for each view model instance. getItineraryState is
    // read only after loadPreferences has returned inside the same coroutine.
    LaunchedEffect(viewModel) {
        viewModel.loadPreferences()
        createItineraryState = viewModel.getItineraryState()
    }
    when {
        createItineraryState.loading -> LoadingView()
        // The error view's action pops the back stack rather than retrying the load.
        createItineraryState.error -> ErrorView(showActionButton = true, errorAction =  { navController.popBackStack() })
        createItineraryState.notAvailable -> NotAvailableView(navController, onPreferencesNotAvailableClick)
        else -> {
            // Nothing is shown when the first leg has no seat preference data
            val specification = createItineraryState.result.journeys?.firstOrNull()?.legs?.firstOrNull()?.seatPreferenceItems?.firstOrNull()?.withOnPref ?: return
            val scrollState = rememberScrollState()
            Column(modifier = Modifier.background(color = Color.White).fillMaxSize()) {
                // weight(1f) gives the scrolling list all the height left over, so the Box with
                // the save button stays at the bottom of the outer column.
                Column(modifier = Modifier.weight(1f).verticalFadingEdge().verticalScroll(scrollState)) {
                    // With a mandatory reservation there is no toggle, and the groups get a local
                    // holder that starts at true and that nothing on this screen changes, so the
                    // options stay enabled. Otherwise the toggle and the groups share
                    // viewModel.saveOnPrefEnabled, so turning the switch off disables every
                    // option.
                    if (createItineraryState.isMandatoryReservation) {
                        // This holder is remembered inside the if branch, so it is discarded if
                        // the branch leaves composition and recreated as true when it comes back.
                        val rememberEnabled = remember { mutableStateOf(true) }
                        Spacer(modifier = Modifier.height(16.dp))
                        SeatChoiceView(rememberEnabled, specification, viewModel)
                    } else {
                        RequestSeatToggle(viewModel.saveOnPrefEnabled)
                        SeatChoiceView(viewModel.saveOnPrefEnabled, specification, viewModel)
                    }
                    Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 20.dp), horizontalArrangement = Arrangement.Center) {
                        Text(text = stringResource(id = R.string.rail_seat_preferences_not_guaranteed), modifier = Modifier.semantics { testTagsAsResourceId = true }, style = TextStyle(color = ThemeColors.getColor14(), fontSize = 13.sp))
                    }
                }
                Box {
                    Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                        // Shown only when both switcher and isMandatoryReservation are true. Its
                        // checkbox writes viewModel.rememberEnabled, which is neither the local
                        // holder passed to SeatChoiceView nor saveOnPrefEnabled.
                        if (createItineraryState.switcher && createItineraryState.isMandatoryReservation) {
                            SwitcherForMandatory(viewModel.rememberEnabled)
                        }
                        Row {
                            // The label is uppercased with the current locale. The test tag
                            // identifies the button in UI tests.
                            BottomButton(title = stringResource(id = R.string.save).toUpperCase(Locale.current), testTagString = "Rail.SeatPreferences.Done", onClosePressed = {
                                if (!createItineraryState.isMandatoryReservation && !viewModel.saveOnPrefEnabled.value) {
                                    viewModel.clearSavedPreferences()
                                } else {
                                    viewModel.savePreferences()
                                }
                                onPreferencesSelectedClick()
                                navController.navigate("RailCheckOutScreen")
                            })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Writes the switch value straight into the caller's holder, so every composable reading that same
 * holder, such as the groups in SeatChoiceView, recomposes with the new enabled state.
 */
@Composable
private fun RequestSeatToggle(toggleObserver: MutableState<Boolean>) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(id = R.string.rail_request_a_free_seat), style = TextStyle(color = ThemeColors.getColor06(), fontSize = 15.sp))
        Switch(checked = toggleObserver.value, onCheckedChange = { toggleObserver.value = it }, colors = SwitchDefaults.colors(checkedThumbColor = ThemeColors.getColor01()))
    }
}

/**
 * Builds up to four sections in a fixed order: position, direction, carriage type, then
 * facilities. Each section appears only when its list is non-null and non-empty. The first three
 * are single-choice groups followed by a divider. Facilities is a multi-choice group with no
 * divider after it. All four take the same isEnabled holder.
 */
@Composable
private fun SeatChoiceView(isEnabled: MutableState<Boolean>, specification: SeatPreferenceItem, viewModel: RailSeatPreferencesViewModel) {
    specification.position?.takeIf { it.isNotEmpty() }?.let {
        PreferenceGroupHeader(stringResource(id = R.string.rail_seat_position).toUpperCase(Locale.current), "Rail.SeatPreferences.SeatPositionTitle")
        RadioGroup(it, viewModel.seatPositionSelection, isEnabled, "Rail.SeatPreferences.SeatPosition")
        Divider(modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 16.dp, end = 16.dp))
    }
    specification.direction?.takeIf { it.isNotEmpty() }?.let {
        PreferenceGroupHeader(stringResource(id = R.string.rail_seat_direction).toUpperCase(Locale.current), "Rail.SeatPreferences.DirectionTitle")
        RadioGroup(it, viewModel.directionSelection, isEnabled, "Rail.SeatPreferences.Direction")
        Divider(modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 16.dp, end = 16.dp))
    }
    specification.carriageType?.takeIf { it.isNotEmpty() }?.let {
        PreferenceGroupHeader(stringResource(id = R.string.rail_seat_carriage_type).toUpperCase(Locale.current), "Rail.SeatPreferences.ZoneTitle")
        RadioGroup(it, viewModel.carriageTypeSelection, isEnabled, "Rail.SeatPreferences.Zone")
        Divider(modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 16.dp, end = 16.dp))
    }
    specification.facilities?.takeIf { it.isNotEmpty() }?.let {
        PreferenceGroupHeader(stringResource(id = R.string.rail_amenities).toUpperCase(Locale.current), "Rail.SeatPreferences.AmenitiesTitle")
        CheckboxGroup(it, viewModel.selectedFacilities, isEnabled, "Rail.SeatPreferences.Amenity")
    }
}

/**
 * Shows a bold title and a "free" label side by side, with an explanation below. The checkbox
 * toggles the given holder directly, and it uses the same theme color whether checked or
 * unchecked.
 */
@Composable
fun SwitcherForMandatory(switcherObserver: MutableState<Boolean>) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Column(modifier = Modifier.weight(1f).padding(start = 16.dp, top = 20.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                Text(text = stringResource(id = R.string.rail_seat_preferences_request_optional_seats), style = TextStyle(color = ThemeColors.getColor06(), fontSize = 15.sp, fontWeight = FontWeight.Bold))
                Text(text = stringResource(id = R.string.rail_seat_preferences_free), style = TextStyle(color = ThemeColors.getColor14(), fontSize = 15.sp, fontWeight = FontWeight.Bold))
            }
            Text(text = stringResource(id = R.string.rail_seat_preferences_seating_reservation_is_optional), style = TextStyle(color = ThemeColors.getColor14(), fontSize = 14.sp))
        }
        Checkbox(checked = switcherObserver.value, onCheckedChange = { switcherObserver.value = it }, modifier = Modifier.padding(start = 8.dp, top = 6.dp).semantics { testTagsAsResourceId = true }, colors = CheckboxDefaults.colors(checkedColor = ThemeColors.getColor01(), uncheckedColor = ThemeColors.getColor01()))
        Spacer(modifier = Modifier.size(2.dp))
    }
}

/**
 * The selection is stored as Pair(id, description), but an option counts as selected by comparing
 * only the id. For example, a stored Pair(null, null) marks every option whose id is null as
 * selected. A whole-row click and a click on the radio button write the same pair.
 */
@Composable
fun RadioGroup(seatOptions: List<SeatSelection>, rememberObserver: MutableState<Pair<String?, String?>>, isEnabled: MutableState<Boolean>, itemTag: String) {
    Column(modifier = Modifier.selectableGroup()) {
        seatOptions.forEach { selection ->
            val selectedItemValue = isEnabled.value
            val onClickHandler = if (isEnabled.value) {
                Modifier.clickable { rememberObserver.value = Pair(selection.id, selection.description) }
            } else {
                Modifier
            }
            Row(modifier = Modifier.padding(start = 3.dp).fillMaxWidth().then(onClickHandler), verticalAlignment = Alignment.CenterVertically) {
                RadioButton(enabled = selectedItemValue, selected = rememberObserver.value.first == selection.id, onClick = { rememberObserver.value = Pair(selection.id, selection.description) }, modifier = Modifier.semantics {
                    testTag = itemTag
                    testTagsAsResourceId = true
                }, colors = RadioButtonDefaults.colors(selectedColor = ThemeColors.getColor01(), unselectedColor = ThemeColors.getColor01()))
                Text(text = getDescriptionWithTranslation(selection), modifier = Modifier.padding(start = 2.dp), style = TextStyle(color = ThemeColors.getColor06(), fontSize = 15.sp))
            }
        }
    }
}

/**
 * Uses the string resource when stringId is set. Otherwise it falls back to the raw description,
 * or "" when that is null.
 */
@Composable
private fun getDescriptionWithTranslation(selection: SeatSelection) = selection.stringId?.let { stringId ->
    stringResource(id = stringId)
} ?: selection.description.orEmpty()

/**
 * Each selected entry is kept as Pair(id.orEmpty(), description.orEmpty()), so a null id or
 * description is stored as "". Membership uses equality of both fields, so a change in either the
 * id or the description makes an option count as unchecked. Unlike RadioGroup, the label is the
 * raw description with no resource lookup.
 */
@Composable
private fun CheckboxGroup(seatOptions: List<SeatSelection>, rememberObserver: SnapshotStateList<Pair<String, String>>, isEnabled: MutableState<Boolean>, itemTag: String) {
    Column(modifier = Modifier.selectableGroup()) {
        seatOptions.forEach { selection ->
            val onClickHandler = if (isEnabled.value) {
                // A row click toggles membership: the pair is removed if present, otherwise added.
                // Checking contains first keeps a row click from adding a second copy of the same
                // pair.
                Modifier.clickable {
                    if (rememberObserver.contains(Pair(selection.id.orEmpty(), selection.description.orEmpty()))) {
                        rememberObserver.remove(Pair(selection.id.orEmpty(), selection.description.orEmpty()))
                    } else {
                        rememberObserver.add(Pair(selection.id.orEmpty(), selection.description.orEmpty()))
                    }
                }
            } else {
                Modifier
            }
            Row(modifier = Modifier.padding(start = 3.dp).fillMaxWidth().then(onClickHandler), verticalAlignment = Alignment.CenterVertically) {
                // onCheckedChange reports true only from the unchecked state, which means the pair
                // is absent, so the add here cannot create a duplicate. remove takes out one
                // matching entry.
                Checkbox(checked = rememberObserver.contains(Pair(selection.id.orEmpty(), selection.description.orEmpty())), onCheckedChange = { isChecked ->
                    if (isChecked) {
                        rememberObserver.add(Pair(selection.id.orEmpty(), selection.description.orEmpty()))
                    } else {
                        rememberObserver.remove(Pair(selection.id.orEmpty(), selection.description.orEmpty()))
                    }
                }, modifier = Modifier.semantics {
                    testTag = itemTag
                    testTagsAsResourceId = true
                }, enabled = isEnabled.value, colors = CheckboxDefaults.colors(checkedColor = ThemeColors.getColor01(), uncheckedColor = ThemeColors.getColor01()))
                Text(text = selection.description.orEmpty(), modifier = Modifier.padding(start = 2.dp), style = TextStyle(color = ThemeColors.getColor06(), fontSize = 15.sp))
            }
        }
    }
}

/**
 * Used only on the not-available path. It runs the not-available callback and navigates to the
 * checkout route without calling the view model's save or clear methods.
 */
@Composable
private fun ContinueBottomButton(navController: NavHostController, onPreferencesNotAvailableClick: () -> Unit) {
    // Surface with an onClick parameter is one of the experimental Material APIs that the
    // file-level OptIn allows.
    Surface(onClick = {
        onPreferencesNotAvailableClick()
        navController.navigate("RailCheckOutScreen")
    }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp), shape = MaterialTheme.shapes.small, color = ThemeColors.getColor01()) {
        Text(text = stringResource(id = R.string.save), textAlign = TextAlign.Center)
    }
}

/**
 * Shows a centered icon and message over a white background, with the continue button pinned to
 * the bottom of the same Box.
 */
@Composable
private fun NotAvailableView(navController: NavHostController, onPreferencesNotAvailableClick: () -> Unit) {
    Box(modifier = Modifier.background(Color.White).fillMaxSize()) {
        Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_seat_preferences), contentDescription = "", modifier = Modifier.semantics { testTagsAsResourceId = true })
            Text(text = stringResource(id = R.string.rail_seat_options_not_available), modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 23.dp).semantics { testTagsAsResourceId = true }, style = AppTypography.subtitleStyle(), textAlign = TextAlign.Center)
        }
        Row(modifier = Modifier.align(Alignment.BottomCenter)) {
            ContinueBottomButton(navController, onPreferencesNotAvailableClick)
        }
    }
}

/**
 * Section header drawn above each group. titleTag is exposed as a resource id so UI tests can find
 * the header.
 */
@Composable
private fun PreferenceGroupHeader(header: String, titleTag: String) {
    Text(text = header, modifier = Modifier.padding(start = 16.dp).semantics {
        testTag = titleTag
        testTagsAsResourceId = true
    }, style = TextStyle(color = ThemeColors.getColor14(), fontSize = 13.sp, fontWeight = FontWeight.Bold))
}
