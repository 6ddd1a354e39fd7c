/*
 * One span of a split name, flagged when it should be emphasised.
 */
package com.welderel.rail.ui.screens.rail_card.logic

data class Highlight(val text: String, val isHighlight: Boolean)
