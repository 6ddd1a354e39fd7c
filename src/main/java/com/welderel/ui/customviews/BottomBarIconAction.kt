/*
 * Describes one bottom bar action: optional text and icon, visibility, enabled state.
 */
package com.welderel.ui.customviews

data class BottomBarIconAction(
  val textResource: Int?,
  val iconResource: Int?,
  val visibility: Boolean,
  val enabled: Boolean
)
