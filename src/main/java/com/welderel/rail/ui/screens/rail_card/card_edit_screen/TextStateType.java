/*
 * Two text state kinds, Date and Number, with no data attached.
 */
package com.welderel.rail.ui.screens.rail_card.card_edit_screen;

public enum TextStateType {
    Date,
    Number
}
