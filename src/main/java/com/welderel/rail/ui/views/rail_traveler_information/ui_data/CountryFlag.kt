package com.welderel.rail.ui.views.rail_traveler_information.ui_data

// Maps the first two letters of a country code to regional indicator symbols (flag emoji).
fun countryToFlagEmoji(country: String): String {
    val flagOffset = 0x1F1E6
    val asciiOffset = 0x41

    // Expects uppercase A–Z and at least two characters; 'U' (0x55) gives 0x55 - 0x41 + 0x1F1E6 =
    // 0x1F1FA.
    val firstChar = Character.codePointAt(country, 0) - asciiOffset + flagOffset
    val secondChar = Character.codePointAt(country, 1) - asciiOffset + flagOffset

    return String(Character.toChars(firstChar)) + String(Character.toChars(secondChar))
}
