/*
 * Builds an AnnotatedString in which the first case-insensitive match of a query gets a style and
 * an optional tag annotation; also turns null or empty strings into null.
 */
package com.welderel.ui.views_compose.extensions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

fun String.highlightQuery(
    query: String,
    spanStyle: SpanStyle,
    tag: String? = null
): AnnotatedString {
    // -1 when absent, so nothing is styled; only this first match is marked.
    val startIndex = this.indexOf(string = query, ignoreCase = true)

    val output = buildAnnotatedString {
        append(this@highlightQuery)
        if (startIndex >= 0) {
            addStyle(
                style = spanStyle,
                start = startIndex,
                end = startIndex + query.length
            )
            if (tag != null) {
                // The tag is both key and value, spanning the styled range.
                addStringAnnotation(
                    tag = tag,
                    annotation = tag,
                    start = startIndex,
                    end = startIndex + query.length
                )
            }
        }
    }
    return output
}

fun String?.nullIfEmpty(): String? {
    return if (isNullOrEmpty()) null else this
}
