/*
 * Enumerates two card actions, Delete and Edit, as bare constants.
 */
package com.welderel.rail.ui.screens.rail_card.card_actions_screen;

public enum ActionType {
    Delete,
    Edit,
}
