/*
 * Single-constant enum; CC is its only value.
 */
package com.welderel.rail.ui.views.rail_selection;

public enum LeadingIconAction {
    CC
}
