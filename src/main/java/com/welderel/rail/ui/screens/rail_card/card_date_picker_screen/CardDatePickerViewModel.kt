/*
 * Holds the state behind DatePickerView. Two parallel sets of flows are kept: day, month and year
 * (month one-based) for the current selection, and day, month and year indexes (month zero-based)
 * for where the wheel starts. One of the setFrom methods must run before the view is first
 * composed, because the wheel reads the index flows only once. After that, the wheel's listener
 * updates only the selection flows through the setters.
 */
package com.welderel.rail.ui.screens.rail_card.card_date_picker_screen

import androidx.lifecycle.ViewModel
import com.welderel.rail.data.entities.rail_card.response.RailCardUtils
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.CardField
import com.welderel.rail.ui.views.rail_traveler_information.ui_data.TextFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Calendar

class CardDatePickerViewModel : ViewModel() {

    /**
     * Before seeding, month takes Calendar.MONTH directly, so it is zero-based, unlike the
     * one-based values that the setters and seeding store.
     */
    private val day = MutableStateFlow(1)
    private val month = MutableStateFlow(Calendar.getInstance().get(Calendar.MONTH))
    private val year = MutableStateFlow(Calendar.getInstance().get(Calendar.YEAR))

    /**
     * All three start at 0 and keep those values until a setFrom method runs.
     */
    private val monthIndex = MutableStateFlow(0)
    private val dayIndex = MutableStateFlow(0)
    private val yearIndex = MutableStateFlow(0)

    /**
     * Seeds both sets of flows from RailCardUtils.getDateField with an empty input, adding one to
     * the month only for the selection flow.
     */
    private fun resetToToday() {
        day.value = RailCardUtils.getDateField("", Calendar.DAY_OF_MONTH)
        month.value = RailCardUtils.getDateField("", Calendar.MONTH) + 1
        year.value = RailCardUtils.getDateField("", Calendar.YEAR)

        dayIndex.value = RailCardUtils.getDateField("", Calendar.DAY_OF_MONTH)
        monthIndex.value = RailCardUtils.getDateField("", Calendar.MONTH)
        yearIndex.value = RailCardUtils.getDateField("", Calendar.YEAR)
    }

    /**
     * The setters are called by the wheel listener and leave the index flows alone, so the wheel's
     * start position is not affected.
     */
    fun setDay(value: Int) {
        day.value = value
    }

    fun setMonth(value: Int) {
        month.value = value
    }

    fun setYear(value: Int) {
        year.value = value
    }

    fun getDay(): StateFlow<Int> = day

    fun getDayIndex(): StateFlow<Int> = dayIndex

    fun getMonth(): StateFlow<Int> = month

    fun getMonthIndex(): StateFlow<Int> = monthIndex

    fun getYear(): StateFlow<Int> = year

    fun getYearIndex(): StateFlow<Int> = yearIndex

    /**
     * If getDateField yields 2 for MONTH, month stores 3 for the Done string, while monthIndex
     * keeps 2 for DatePicker.updateDate.
     */
    fun setFromCardEdit(data: CardField) {
        day.value = RailCardUtils.getDateField(data.input, Calendar.DAY_OF_MONTH)
        month.value = RailCardUtils.getDateField(data.input, Calendar.MONTH) + 1
        year.value = RailCardUtils.getDateField(data.input, Calendar.YEAR)

        dayIndex.value = RailCardUtils.getDateField(data.input, Calendar.DAY_OF_MONTH)
        monthIndex.value = RailCardUtils.getDateField(data.input, Calendar.MONTH)
        yearIndex.value = RailCardUtils.getDateField(data.input, Calendar.YEAR)
    }

    fun setFromTraveler(data: TextFieldState) {
        // The traveler text is parsed only when it is non-empty and no masked text is present.
        if (data.text.isNotEmpty() && data.maskedText.isEmpty()) {
            day.value = RailCardUtils.getDateField(data.text, Calendar.DAY_OF_MONTH)
            month.value = RailCardUtils.getDateField(data.text, Calendar.MONTH) + 1
            year.value = RailCardUtils.getDateField(data.text, Calendar.YEAR)

            dayIndex.value = RailCardUtils.getDateField(data.text, Calendar.DAY_OF_MONTH)
            monthIndex.value = RailCardUtils.getDateField(data.text, Calendar.MONTH)
            yearIndex.value = RailCardUtils.getDateField(data.text, Calendar.YEAR)
        } else {
            // An empty text or any masked text falls back to resetToToday.
            resetToToday()
        }
    }
}
