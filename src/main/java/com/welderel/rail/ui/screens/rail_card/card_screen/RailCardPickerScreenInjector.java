/*
 * Single-method contract that injects dependencies into a RailCardPickerScreen instance.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen;

public interface RailCardPickerScreenInjector {
    void inject(RailCardPickerScreen fragment);
}
