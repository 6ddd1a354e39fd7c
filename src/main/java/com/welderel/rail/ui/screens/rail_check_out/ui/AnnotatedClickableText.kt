/*
 * Renders the rail checkout's bottom legal text as tappable rich text and routes each tap to a
 * callback. The public composable picks a support email and phone, chooses between the pre-booking
 * conditions text and the confirmation text, and passes the resulting AnnotatedString to
 * ClickableText. The confirmation text also adds a contact block. The private builders mark each
 * tappable span with a string annotation whose tag the click handler later looks up at the tapped
 * offset: "exchange", the email and phone strings themselves, and each URLTypeName's toString().
 * Push and pop calls must stay balanced in the order shown, because an annotation covers
 * everything appended until its pop.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.common.Inventory
import com.welderel.common.URLTypeName
import com.welderel.common.LegalUrlProvider
import com.welderel.rail.data.entities.booking.response.SupportLinks
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Every callback except clickOnCondition is optional, and a null one turns a matched tap into a
 * no-op. With the defaults, the text carries a single Atoc terms link.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AnnotatedClickableText(
    isComplete: Boolean,
    clickOnCondition: () -> Unit,
    openWebView: ((String) -> Unit)? = null,
    openPhone: ((String) -> Unit)? = null,
    openEmail: ((String) -> Unit)? = null,
    urlTypeName: List<URLTypeName> = listOf(URLTypeName.Atoc),
    inventory: List<String>? = listOf("ATOC"),
    supportLinks: SupportLinks? = null
) {
    val list =
        inventory?.firstOrNull {
            it == Inventory.GB.code
        }
    // True when inventory is null or holds no entry equal to the GB code; it only decides whether
    // the rail_checkout_conditions_5 sentence is appended.
    val isUKAndEuropeAndNotCroatia = (list == null)

    // A server-sent email wins. Otherwise FR is checked before ES, so an inventory with both codes
    // gets the French address, and anything else, null included, gets the UK one. The string also
    // serves as the annotation tag, so the builder and the handler must receive this same value.
    val emailContact: String = supportLinks?.email ?: inventory
        ?.firstOrNull { it == Inventory.FR.code }
        ?.let { "rail.fr@support.example" }
        ?: inventory
        ?.firstOrNull { it == Inventory.ES.code }
        ?.let { "rail.es@support.example" }
        ?: "rail.uk@support.example"

    // Uses the same precedence as the email: supportLinks phone, then FR, then ES, then the UK
    // number.
    val phoneContact: String = supportLinks?.phone ?: inventory
        ?.firstOrNull { it == Inventory.FR.code }
        ?.let { "33 1 55500001" }
        ?: inventory
        ?.firstOrNull { it == Inventory.ES.code }
        ?.let { "34 91 5550002" }
        ?: "020 5550 0003"

    // Only the confirmation variant contains the email and phone spans, so in the checkout variant
    // the email and phone lookups below never match.
    val text = if (isComplete) {
        buildAnnotatedStringConfirmation(
            urlTypeName,
            emailContact,
            phoneContact,
            isUKAndEuropeAndNotCroatia
        )
    } else {
        buildAnnotatedStringCheckout(urlTypeName, isUKAndEuropeAndNotCroatia)
    }
    ClickableText(
        text = text,
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 12.dp
            )
            .semantics(mergeDescendants = false) {
                testTag = "Rail.Checkout.BottomText"
                // Exposes the test tag as a resource id so UI automation outside Compose can find
                // this text.
                testTagsAsResourceId = true
            },
        style = TextStyle(
            lineHeight = 18.sp
        )
    ) {
        // Dispatch the click to the handler of the annotation at the tapped offset
        text.getStringAnnotations("exchange", it, it)
            .firstOrNull()?.let { stringAnnotation ->
                clickOnCondition()
                // Returning keeps a tap on the exchange span from also reaching the email, phone
                // and terms lookups.
                return@ClickableText
            }
        // The tag is the contact string itself, matching what addContentInfo pushed.
        text.getStringAnnotations(emailContact, it, it)
            .firstOrNull()?.let { stringAnnotation ->
                openEmail?.invoke(emailContact)
                return@ClickableText
            }

        text.getStringAnnotations(phoneContact, it, it)
            .firstOrNull()?.let { stringAnnotation ->
                openPhone?.invoke(phoneContact)
                return@ClickableText
            }

        // There is no early exit here: every URL type whose tagged range holds the offset opens
        // its terms page, built from the enum value and the current locale language.
        urlTypeName.forEach { url ->
            text.getStringAnnotations(url.toString(), it, it)
                .firstOrNull()?.let { stringAnnotation ->
                    openWebView?.invoke(
                        LegalUrlProvider.getTermsUrl(
                            url,
                            Locale.current.language
                        )
                    )
                }
        }
    }
}

/**
 * Returns with the phone annotation still open, so the caller must pop it afterwards; the email
 * annotation is closed inside.
 */
@Composable
private fun AnnotatedString.Builder.addContentInfo(
    email: String,
    phone: String
) {
    pushStyle(
        SpanStyle(
            fontSize = 13.sp,
            color = ThemeColors.getColor10()
        )
    )
    append(stringResource(R.string.rail_checkout_contact_info_1))
    pop()
    // The email annotation also spans the two line breaks appended after it, since it is popped
    // only after them.
    pushStringAnnotation(email, email)
    withStyle(
        style = SpanStyle(
            fontSize = 13.sp,
            color = ThemeColors.getColor03()
        )
    ) {
        append(email)
    }
    append("\n")
    append("\n")
    // Closes the email annotation; withStyle has already removed its own style.
    pop()
    pushStyle(
        SpanStyle(
            fontSize = 13.sp,
            color = ThemeColors.getColor10()
        )
    )
    append(stringResource(R.string.rail_checkout_contact_info_2))
    pop()
    // Left open on purpose; buildAnnotatedStringConfirmation pops it after this call returns.
    pushStringAnnotation(phone, phone)
    withStyle(
        style = SpanStyle(
            fontSize = 13.sp,
            color = ThemeColors.getColor03()
        )
    ) {
        append(phone)
    }
}

/**
 * Example: urlTypeName [Atoc, Sncf] with isEngland false yields conditions_1, the exchange link, a
 * comma, a National Rail link, a comma and an SNCF link. There is a comma only after index 0,
 * because 1 is the lastIndex.
 */
@Composable
private fun buildAnnotatedStringCheckout(
    urlTypeName: List<URLTypeName>,
    isEngland: Boolean
): AnnotatedString {
    return buildAnnotatedString {
        pushStyle(
            SpanStyle(
                fontSize = 13.sp,
                color = ThemeColors.getColor10()
            )
        )
        append(stringResource(R.string.rail_checkout_conditions_1))
        pop()

        // This tag must equal the literal the click handler checks before calling
        // clickOnCondition.
        pushStringAnnotation("exchange", "exchange")
        withStyle(
            style = SpanStyle(
                fontSize = 13.sp,
                color = ThemeColors.getColor03()
            )
        ) {
            append(stringResource(R.string.rail_checkout_conditions_2))
        }
        pop()
        pushStyle(
            SpanStyle(
                fontSize = 13.sp,
                color = ThemeColors.getColor10()
            )
        )
        append(",")
        pop()
        // Each URL type's tag is its toString(), the same key the click handler uses, which keeps
        // every span paired with its terms URL.
        urlTypeName.let { url ->
            url.forEachIndexed { i, it ->
                pushStringAnnotation(it.toString(), it.toString())
                withStyle(
                    style = SpanStyle(
                        fontSize = 13.sp,
                        color = ThemeColors.getColor03()
                    )
                ) {
                    append(
                        stringResource(
                            R.string.rail_checkout_conditions_4,
                            when (it) {
                                // This when is an expression with no else, so a new URLTypeName
                                // value needs a branch here and in the confirmation builder.
                                URLTypeName.Atoc -> "National Rail"
                                URLTypeName.Sncf -> "SNCF"
                                URLTypeName.Eurostar -> "Eurostar"
                                URLTypeName.Renfe -> "Renfe"
                                URLTypeName.Avlo_Renfe -> "Avlo Renfe"
                            }
                        )
                    )
                }
                // For every entry but the last, the annotation is closed before the plain comma.
                // The last one stays open, so conditions_5 text appended next lies inside its
                // range until the final pop.
                if (i != url.lastIndex) {
                    pop()
                    pushStyle(
                        SpanStyle(
                            fontSize = 13.sp,
                            color = ThemeColors.getColor10()
                        )
                    )
                    append(",")
                    pop()
                }
            }
        }
        // The caller passes isUKAndEuropeAndNotCroatia as this parameter.
        if (isEngland) {
            pushStyle(
                SpanStyle(
                    fontSize = 13.sp,
                    color = ThemeColors.getColor10()
                )
            )
            append(stringResource(R.string.rail_checkout_conditions_5))
            pop()
        }
        // Closes the annotation opened for the last URL type, when there is one.
        if (urlTypeName.isNotEmpty()) pop()
    }

}

/**
 * Has the same layout as the checkout text, using the fare_conditions strings for the opening and
 * exchange parts, followed by the contact block.
 */
@Composable
private fun buildAnnotatedStringConfirmation(
    urlTypeName: List<URLTypeName>,
    emailContact: String,
    phoneContact: String,
    isEngland: Boolean
): AnnotatedString {
    return buildAnnotatedString {
        pushStyle(
            SpanStyle(
                fontSize = 13.sp,
                color = ThemeColors.getColor10()
            )
        )
        append(stringResource(R.string.rail_checkout_fare_conditions_1))
        pop()

        pushStringAnnotation("exchange", "exchange")
        withStyle(
            style = SpanStyle(
                fontSize = 13.sp,
                color = ThemeColors.getColor03()
            )
        ) {
            append(stringResource(R.string.rail_checkout_fare_conditions_2))
        }
        pop()

        pushStyle(
            SpanStyle(
                fontSize = 13.sp,
                color = ThemeColors.getColor10()
            )
        )
        append(",")
        pop()
        urlTypeName.let { url ->
            url.forEachIndexed { i, it ->
                pushStringAnnotation(it.toString(), it.toString())
                withStyle(
                    style = SpanStyle(
                        fontSize = 13.sp,
                        color = ThemeColors.getColor03()
                    )
                ) {
                    append(
                        stringResource(
                            R.string.rail_checkout_conditions_4,
                            when (it) {
                                URLTypeName.Atoc -> "National Rail"
                                URLTypeName.Sncf -> "SNCF"
                                URLTypeName.Eurostar -> "Eurostar"
                                URLTypeName.Renfe -> "Renfe"
                                URLTypeName.Avlo_Renfe -> "Avlo Renfe"
                            }
                        )
                    )
                }

                if (i != url.lastIndex) {
                    pop()
                    pushStyle(
                        SpanStyle(
                            fontSize = 13.sp,
                            color = ThemeColors.getColor10()
                        )
                    )
                    append(",")
                    pop()
                }
            }
        }
        if (isEngland) {
            pushStyle(
                SpanStyle(
                    fontSize = 13.sp,
                    color = ThemeColors.getColor10()
                )
            )
            append(stringResource(R.string.rail_checkout_conditions_5))
            pop()
        }
        // Closes the last URL type's annotation, when there is one, before the contact block is added.
        if (urlTypeName.isNotEmpty()) pop()

        // Must run after the last URL annotation is popped; otherwise the contact text would also
        // fall inside that terms link's range.
        addContentInfo(
            emailContact, phoneContact
        )
        // Closes the phone annotation that addContentInfo leaves open.
        pop()
    }
}
