package com.welderel.ui.themes_compose

import androidx.compose.ui.graphics.Color

/** Boxes a packed Compose color (as Java holds it) so that ThemeColors can expose it typed as Color. */
fun boxed(packed: Long): Color? = Color(packed.toULong())
