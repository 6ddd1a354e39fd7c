/*
 * Unconditional static switch: isEnabled returns true on every call.
 */
package com.welderel.rail.ui.screens.rail_card.card_screen;

public abstract class CardScreenGate {
    static public boolean isEnabled() {
        return true;
    }
}
