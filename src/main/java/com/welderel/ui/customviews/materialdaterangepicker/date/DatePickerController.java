package com.welderel.ui.customviews.materialdaterangepicker.date;

/**
 * The range picker's name for DatePickerCallbacks; DatePickerDialog implements it.
 */
public interface DatePickerController extends DatePickerCallbacks {
}
