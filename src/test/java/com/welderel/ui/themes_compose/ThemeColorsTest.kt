package com.welderel.ui.themes_compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import org.junit.Assert.assertEquals
import org.junit.Test

/** Kotlin reads the Java-held packed colors as Compose colors with their ARGB values intact. */
class ThemeColorsTest {
    @Test
    fun kotlinReadsFieldsAndGettersAsTheirArgbColors() {
        assertEquals(Color(0xFFFAFAFA), ThemeColors.color01)
        assertEquals(0xFF333F48.toInt(), ThemeColors.getColor06().toArgb())
        assertEquals(ThemeColors.color22, ThemeColors.getColor22())
    }
}
