/*
 * Holds one shared composable lambda that ignores the tab positions it receives and draws empty
 * text.
 */
package com.welderel.rail.ui.views.rail_time_picker.time_picker

import androidx.compose.material.Text
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$TimePickerScreenKt` {
  val emptyText: @Composable (List<TabPosition>) -> Unit = { Text("") }
}
