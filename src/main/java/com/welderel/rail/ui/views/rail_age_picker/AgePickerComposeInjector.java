/*
 * Single-method contract that injects dependencies into an AgePickerCompose instance.
 */
package com.welderel.rail.ui.views.rail_age_picker;

public interface AgePickerComposeInjector {
    void inject(AgePickerCompose fragment);
}
