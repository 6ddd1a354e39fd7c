/*
 * Shows a bottom-sheet date picker that wraps an inflated Android DatePicker wheel in Compose and
 * keeps the chosen date in CardDatePickerViewModel. On first composition the wheel starts at the
 * view model's index values and is limited to the min/max range. Each wheel change writes day,
 * month and year back to the view model. Pressing Done joins those three values into a
 * day/month/year string and passes it to RailCardUtils.normalizeDate. Only a non-null result
 * reaches onChange, after which the sheet is closed.
 */
package com.welderel.rail.ui.screens.rail_card.card_date_picker_screen

import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.galletix.cwttogo.R
import com.welderel.rail.data.entities.rail_card.response.RailCardUtils
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import java.util.concurrent.TimeUnit

/**
 * min and max are epoch milliseconds; by default the range runs from now to now plus 36500 days.
 */
@Composable
fun DatePickerView(
    viewModel: CardDatePickerViewModel = hiltViewModel(),
    title: String = stringResource(R.string.rail_cards_expiration_date),
    min: Long = System.currentTimeMillis(),
    max: Long = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(36500),
    onCloseBottomSheet: () -> Unit,
    onChange: (String) -> Unit
) {

    // day, month and year track the live selection and are read again when Done is pressed; the
    // three index states are read only while the wheel is being created.
    val day = viewModel.getDay().collectAsState()
    val month = viewModel.getMonth().collectAsState()
    val year = viewModel.getYear().collectAsState()
    val monthIndex = viewModel.getMonthIndex().collectAsState()
    val yearIndex = viewModel.getYearIndex().collectAsState()
    val dayIndex = viewModel.getDayIndex().collectAsState()


    MaterialTheme {

        Column(Modifier.fillMaxWidth()) {

            TopBar(
                title = title,
                onIconClicked = {
                    onCloseBottomSheet.invoke()
                },
            )

            Divider(
                color = ThemeColors.getColor22(),
                thickness = 4.dp
            )

            Column(Modifier.fillMaxWidth().verticalFadingEdge()) {

                // The factory runs once, when the view is created, so later changes to the index
                // flows do not move the wheel; the view model must be seeded before this composes.
                AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = { context ->
                        LayoutInflater.from(context).inflate(R.layout.new_date_picker_wheel, null)
                            .findViewById<DatePicker>(R.id.datePicker)!!.apply {
                                // updateDate takes a zero-based month, which is why monthIndex is
                                // passed here and the one-based month is not.
                                updateDate(
                                    yearIndex.value,
                                    monthIndex.value,
                                    dayIndex.value
                                )
                                setOnDateChangedListener { _, year, monthOfYear, dayOfMonth ->
                                    viewModel.setDay(dayOfMonth)
                                    // DatePicker months are zero-based
                                    viewModel.setMonth(monthOfYear + 1)
                                    viewModel.setYear(year)
                                }
                                // minDate and maxDate are set in the same epoch-millisecond units
                                // as the min and max parameters.
                                minDate = min
                                maxDate = max
                            }
                    })
            }

            // With day 5, month 3 and year 2030, the string "5/3/2030" is normalized; if
            // normalizeDate returns null, neither callback runs and the sheet stays open.
            BottomButton(title = stringResource(R.string.btn_done).uppercase(), onClosePressed = {
                RailCardUtils.normalizeDate("${day.value}/${month.value}/${year.value}")
                    ?.let {
                        // onChange receives the normalized string before the sheet is closed.
                        onChange.invoke(it)
                        onCloseBottomSheet.invoke()
                    }
            })

        }

    }

}
