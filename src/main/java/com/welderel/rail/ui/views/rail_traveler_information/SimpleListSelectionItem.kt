/*
 * A list row that pairs a display title with a value of any type.
 */
package com.welderel.rail.ui.views.rail_traveler_information

internal data class SimpleListSelectionItem(val title: String, val value: Any?) {

    override fun toString(): String = "SimpleListSelectionItemString(title=$title, value=$value)"
}
