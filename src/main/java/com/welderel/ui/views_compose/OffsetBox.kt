package com.welderel.ui.views_compose

import androidx.compose.ui.geometry.Offset

/** Boxes an Offset for Java, so that ZoomState can hold and hand it to Kotlin typed as Offset. */
fun boxedOffset(x: Float, y: Float): Offset? = Offset(x, y)
