/*
 * Lays out the flight modify search form: departure and arrival airports, date and time, cabin
 * class and, on one environment, a mock request row, all above a bottom button that continues.
 * Values arrive as Compose State objects and are read during composition, so a change to any of
 * them redraws the row that shows it. The airport and date rows call back to the caller. The time,
 * cabin class and mock rows instead ask ModifyViewModel to open a picker sheet from a coroutine on
 * the given scope.
 */
package flight.flight_modify.ui.screens.search_screen

import dorrovik.pojo.AirportPlaces

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.galletix.cwttogo.R
import com.welderel.flightmodify.PickerAction
import com.welderel.flightmodify.getSampleResponseLabels
import com.welderel.flightmodify.ui.BottomButton
import com.welderel.ui.themes_compose.ThemeColors

import com.utils.common.ServerEnvironments

import flight.flight_modify.ui.ModifyViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reading each State's value here subscribes this composable to it; enable, step and totalSelected
 * affect only the bottom button.
 */
@Composable
internal fun ModifySearchFlightsBody(
    onContinueClick: () -> Unit,
    enable: MutableState<Boolean>,
    step: Int,
    totalSelected: Int,
    airportDepart: State<AirportPlaces?>,
    onDepartureAirport: () -> Unit,
    airportArrive: State<AirportPlaces?>,
    onDestinationAirport: () -> Unit,
    datePickedValue: State<String?>,
    timePickedValue: MutableState<String?>,
    onDateClick: () -> Unit,
    cabinClassPickerValue: MutableState<String?>,
    viewModel: ModifyViewModel,
    textLabelTimePicker: State<String?>,
    coroutineScope: CoroutineScope
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // weight(1f) lets this inner column take the height left after the divider and button,
        // which keeps the button pinned to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .weight(1f),
        ) {
            // With no airport chosen, both the code and the name fall back to empty strings
            // instead of null.
            AirPortView(
                iconRes = R.drawable.search_screen_icon_departure,
                textLabel = stringResource(id = R.string.departure_airport_edit_text_hint),
                value = airportDepart.value?.code ?: "",
                label = airportDepart.value?.name ?: "",
                arrow = false,
                onClick = onDepartureAirport
            )

            Divider(Modifier.height(0.5.dp), ThemeColors.color15)

            AirPortView(
                iconRes = R.drawable.search_screen_icon_arrival,
                textLabel = stringResource(id = R.string.arrival_airport_edit_text_hint),
                value = airportArrive.value?.code ?: "",
                label = airportArrive.value?.name ?: "",
                arrow = false,
                onClick = onDestinationAirport
            )

            Divider(Modifier.height(0.5.dp), ThemeColors.color15)

            // The date is passed on even when null, while a missing time becomes an empty string;
            // the same text serves as both the placeholder and the clear label.
            DateTimePicker(
                dateValue = datePickedValue.value,
                timeValue = timePickedValue.value ?: "",
                textValue = stringResource(id = R.string.select_simple),
                clearText = stringResource(id = R.string.select_simple),
                icon = R.drawable.search_icon_date_departure,
                titleDate = stringResource(id = R.string.date),
                titleTime = textLabelTimePicker.value,
                clickDate = onDateClick,
                clickTime = {
                    coroutineScope.launch {
                        // launch returns at once, so the click handler does not wait for the
                        // sheet; the sheet starts at index 12 and is given an empty selection
                        // lambda.
                        viewModel.openSheet(
                            PickerAction.TimePickerSheet(
                                index = 12,
                                onSelect = {}
                            )
                        )
                    }
                }
            )

            Divider(Modifier.height(0.5.dp), ThemeColors.color15)

            // Cabin class reuses the airport row layout with no second label and a trailing arrow,
            // and shows an empty value until a class is picked.
            AirPortView(
                iconRes = R.drawable.cabin_class_icon,
                textLabel = stringResource(id = R.string.cabin_class_title),
                value = cabinClassPickerValue.value ?: "",
                label = null,
                arrow = true,
                onClick = {
                    coroutineScope.launch {
                        viewModel.openSheet(
                            PickerAction.CabinClassSheet(
                                index = 0,
                                onSelect = {}
                            )
                        )
                    }
                }
            )

            Divider(Modifier.height(0.5.dp), ThemeColors.color15)

            // The mock request picker is only offered on the staging environment
            if (ServerEnvironments.getInstance().getAccountsBaseUrl().equals("Stage")) {
                // getModifiedCount() must be within the bounds of getSampleResponseLabels(), or this
                // row throws while composing.
                AirPortView(
                    iconRes = R.drawable.ic_icon_modify,
                    textLabel = "Mock Request",
                    value = getSampleResponseLabels()[viewModel.getModifiedCount()],
                    label = null,
                    arrow = true,
                    onClick = {
                        coroutineScope.launch {
                            // Like the other sheets, this one opens through the view model on the
                            // composable's scope, starting at index 0.
                            viewModel.openSheet(
                                PickerAction.MockPicker(
                                    index = 0,
                                    onSelect = {}
                                )
                            )
                        }
                    }
                )
            }
        }

        Divider(Modifier.height(1.dp), ThemeColors.color15)

        // Maps the flag to 1 or 0 inside a new state object built on every recomposition, so the
        // button reflects enable.value as read on this pass.
        BottomButton(
            onClick = onContinueClick,
            enabled = mutableStateOf(if (enable.value) 1 else 0),
            textButton = if (step == totalSelected) {
                stringResource(id = R.string.modify_search_button_search)
            } else {
                stringResource(id = R.string.modify_search_button_search_step)
            },
            null,
            null
        )
    }
}
