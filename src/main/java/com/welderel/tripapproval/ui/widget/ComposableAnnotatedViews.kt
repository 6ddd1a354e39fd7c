/*
 * Builds styled text from a formatted string resource by bolding chosen substrings. Each function
 * formats the resource, appends the whole result, then adds bold spans at positions found with
 * indexOf on the formatted text.
 */
package com.welderel.tripapproval.ui.widget

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

@Composable
fun composableAnnotatedCarWithBoldAmount(
    @StringRes stringId: Int,
    currency: String,
    amount: String,
    carClass: String,
): AnnotatedString {

    // The resource is formatted in the order currency, amount, car class. Only currency and amount
    // are bolded, not the car class.
    val text = stringResource(stringId).format(currency, amount, carClass)

    return buildAnnotatedString {
        append(text)
        addStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ), text.indexOf(currency), text.indexOf(currency) + currency.length
        )
        addStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ), text.indexOf(amount), amount.length + text.indexOf(amount)
        )
    }
}

@Composable
fun composableAnnotatedWithBoldAmount(
    @StringRes stringId: Int,
    currency: String,
    amount: String,
): AnnotatedString {

    val text = stringResource(stringId).format(currency, amount)
    // This matches only when the resource puts one space between currency and amount. For example,
    // "USD" and "120" are searched as "USD 120".
    val boldItem = "$currency $amount"

    return buildAnnotatedString {
        append(text)
        addStyle(
            SpanStyle(
                fontWeight = FontWeight.Bold
            ), text.indexOf(boldItem), boldItem.length + text.indexOf(boldItem)
        )
    }
}
