/*
 * Describes one row of a selection list; data holds an arbitrary payload, which the view model
 * checks for a RailDocumentItem.
 */
package com.welderel.rail.ui.views.rail_selection

data class RailSelectionItem(
    val label: String,
    val subTitle: String? = null,
    val iconMode: IconMode = IconMode.None,
    val showDivider: Boolean = false,
    val data: Any? = null,
    val isHeader: Boolean = false
)
