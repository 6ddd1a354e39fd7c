/*
 * Lays out a row of scroll wheels for picking a time: an optional arrive/depart wheel, hour and
 * minute wheels, and an AM/PM wheel. The step and the state's time format decide which wheels
 * appear and how the width is split. The hour, minute and AM/PM selections come from the times
 * argument through helpers on the state. Each snap passes its index and the caller's onSnapped
 * callback to a matching view model method.
 */
package com.welderel.rail.ui.views.rail_time_picker.picker_wheel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.welderel.rail.ui.views.PickerComposable
import com.welderel.rail.ui.views.rail_time_picker.ArriveDepart
import com.welderel.rail.ui.views.rail_time_picker.TimeFormat
import com.welderel.rail.ui.views.rail_time_picker.TimeItem
import java.time.LocalTime

/**
 * Default arguments are evaluated on every call, so LocalTime.now() is read again on each
 * recomposition unless the caller passes times.
 */
@Composable
fun PickerWheel(
    timePickerViewModel: PickerWheelViewModel = hiltViewModel(),
    times: LocalTime = LocalTime.now(),
    step: Int = 15,
    onSnapped: (ArriveDepart, TimeItem, TimeFormat) -> Int? = { _, _, _ -> null }
) {
    // Collecting the state flow recomposes the row on each state change, so labels, format and
    // indices stay current.
    val state by timePickerViewModel.state.collectAsState()

    Row(
        modifier = Modifier.padding(16.dp)
    ) {
        // A step of 15 minutes also shows the arrive/depart selector
        if (step == 15) {
            // This wheel's selection comes from state, while the hour and minute wheels derive
            // theirs from times.
            PickerComposable(
                selected = state.departIndex,
                items = state.arriveDepartLabels,
                modifier = Modifier.weight(0.4f),
                onItemChanged = { i -> timePickerViewModel.onDepartIndexSnapped(i, onSnapped) }
            )
            Spacer(Modifier.width(12.dp))
        }
        // A step of 15 or the AM_PM format leads to the else branch, so with a step of 15 the hour
        // and minute wheels always take wheelHeightRatio weights.
        if (step != 15 && state.timeFormat != TimeFormat.AM_PM) {
            // Weights split the width left after the fixed 8 dp spacer: 0.3 + 0.25 + 0.25 + 0.3 =
            // 1.1, so each wheel gets 0.25/1.1, about 23%, and the equal outer spacers center the
            // pair.
            Spacer(modifier = Modifier.weight(0.3f))
            PickerComposable(
                selected = state.hourValueFor(times),
                items = state.hourLabels,
                modifier = Modifier.weight(0.25f),
                onItemChanged = { i -> timePickerViewModel.onHourSnapped(i, onSnapped) }
            )
            Spacer(Modifier.width(8.dp))
            PickerComposable(
                selected = state.minuteValueFor(times),
                items = state.minuteLabels,
                modifier = Modifier.weight(0.25f),
                onItemChanged = { i -> timePickerViewModel.onHourMinuteSnapped(i, onSnapped) }
            )
            Spacer(modifier = Modifier.weight(0.3f))
        } else {
            // Both wheels weigh wheelHeightRatio, sharing width with the arrive/depart wheel (0.4)
            // and the AM/PM wheel (0.2) when those are shown.
            PickerComposable(
                selected = state.hourValueFor(times),
                items = state.hourLabels,
                modifier = Modifier.weight(state.wheelHeightRatio),
                onItemChanged = { i -> timePickerViewModel.onHourSnapped(i, onSnapped) }
            )

            Spacer(Modifier.width(12.dp))

            PickerComposable(
                selected = state.minuteValueFor(times),
                items = state.minuteLabels,
                modifier = Modifier.weight(state.wheelHeightRatio),
                onItemChanged = { i -> timePickerViewModel.onHourMinuteSnapped(i, onSnapped) }
            )
        }

        // Checked apart from the branches above, so the AM/PM wheel follows the minute wheel for
        // any step.
        if (state.timeFormat == TimeFormat.AM_PM) {
            Spacer(Modifier.width(12.dp))
            PickerComposable(
                selected = state.amPmValueFor(times),
                items = state.amPmLabels,
                modifier = Modifier.weight(0.2f),
                onItemChanged = { i -> timePickerViewModel.onAmPmSnapped(i, onSnapped) }
            )
        }
    }
}
