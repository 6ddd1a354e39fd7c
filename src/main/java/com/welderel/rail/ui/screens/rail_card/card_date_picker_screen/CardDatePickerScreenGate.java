/*
 * Holds one static isEnabled check that returns true every time.
 */
package com.welderel.rail.ui.screens.rail_card.card_date_picker_screen;

public abstract class CardDatePickerScreenGate {
    static public boolean isEnabled() {
        return true;
    }
}
