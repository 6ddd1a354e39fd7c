/*
 * Models requests to open picker sheets; every variant carries an Int index and an onSelect
 * callback taking an Int.
 */
package com.welderel.flightmodify

/**
 * Actions that open picker sheets.
 */
sealed class PickerAction {
    /**
     * Data class equality also compares the onSelect lambda reference, not just index.
     */
    data class CabinClassSheet(val index: Int, val onSelect: (Int) -> Unit) : PickerAction()
    data class TimePickerSheet(val index: Int, val onSelect: (Int) -> Unit) : PickerAction()
    data class MockPicker(val index: Int, val onSelect: (Int) -> Unit) : PickerAction()
}
