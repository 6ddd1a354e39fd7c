/*
 * Converts a string's first character to title case under the default locale when it is lowercase,
 * and keeps the rest unchanged. An empty string comes back as it is.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import java.util.Locale

internal object FirstLetterCapitalizer : (String) -> CharSequence {
    override operator fun invoke(it: String): CharSequence {
        return if (it.length > 0) {
            buildString {
                val charAt = it.get(0)
                if (Character.isLowerCase(charAt)) {
                    // For example, "paris" becomes "Paris".
                    append(charAt.titlecase(Locale.getDefault()))
                } else {
                    append(charAt.toString())
                }
                append(it.substring(1))
            }
        } else {
            it
        }
    }
}
