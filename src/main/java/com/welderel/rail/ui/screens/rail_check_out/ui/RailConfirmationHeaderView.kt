/*
 * Renders the top section of the rail booking confirmation screen: a train icon, a thank-you
 * heading, the booking code, optional ticket-collection and carrier-reference rows, an
 * instructions paragraph and two action buttons. It keeps no state of its own. All data comes in
 * as parameters, and taps are reported through the three callbacks. Whether ticketCollectionCode
 * is non-empty decides two things: whether its row appears, and which instructions show
 * (collection steps with a tappable info icon, or an email notice built from email). Each
 * interactive or checked element carries a testTag that is exposed as a resource id for UI tests.
 */
package com.welderel.rail.ui.screens.rail_check_out.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.Button
import com.welderel.ui.views_compose.extensions.highlightQuery

/**
 * The opt-ins are required because testTagsAsResourceId is experimental Compose UI API and the
 * clickable Surface overload is experimental Material API. The two optional references default to
 * null, and later checks treat null and an empty string the same way.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
fun RailConfirmationHeaderView(
    cwtCode: String,
    ticketCollectionCode: String? = null,
    inventoryReferences: String? = null,
    email: String,
    onViewItineraryPressed: () -> Unit,
    onBackToHomePressed: () -> Unit,
    onTicketCollectionInfoClicked: () -> Unit,
) {
    // The outer Box paints the full-width white background, and the inner Column supplies the
    // padding and horizontal centring for every child.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 20.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Setting testTagsAsResourceId alongside testTag exposes the tag as a view resource
            // id, so tests outside Compose can find the node. The same pair is repeated on every
            // tagged element below.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_train),
                contentDescription = "",
                modifier = Modifier
                    .semantics {
                        testTag = "Rail.Confirmation.Image"
                        testTagsAsResourceId = true
                    }
            )
            Text(
                text = stringResource(R.string.rail_confirmation_thankyou),
                modifier = Modifier.padding(top = 20.dp),
                style = AppTypography.subtitleStyle()
            )
            // The label and the booking code sit side by side. The LocatorCode test tag is on the
            // label Text, while the value Text beside it has no tag.
            Row(
                modifier = Modifier.padding(top = 16.dp)
            ){
                Text(
                    text = stringResource(R.string.rail_confirmation_cwt_code),
                    modifier = Modifier
                        .semantics {
                            testTag = "Rail.Confirmation.LocatorCode"
                            testTagsAsResourceId = true
                        },
                    color = ThemeColors.color06,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                )
                Text(
                    text = cwtCode,
                    color = ThemeColors.color06,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // isNullOrEmpty hides the row for both null and "". For example, ticketCollectionCode
            // = "" shows no collection row and falls through to the email instructions further
            // down.
            if (!ticketCollectionCode.isNullOrEmpty()) {
                Row {
                    Text(
                        text = stringResource(R.string.rail_ticket_collection_code),
                        color = ThemeColors.color06,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                    )
                    Text(
                        text = ticketCollectionCode,
                        modifier = Modifier
                            .semantics {
                                testTag = "Rail.Confirmation.CollectionReference"
                                testTagsAsResourceId = true
                            },
                        color = ThemeColors.color06,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The carrier reference row depends only on inventoryReferences and has no effect on
            // which instructions branch is chosen.
            if (!inventoryReferences.isNullOrEmpty()) {
                Row {
                    Text(
                        text = stringResource(R.string.rail_carrier_reference),
                        color = ThemeColors.color06,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                    )
                    Text(
                        text = inventoryReferences,
                        modifier = Modifier
                            .semantics {
                                testTag = "Rail.Confirmation.CarrierReference"
                                testTagsAsResourceId = true
                            },
                        color = ThemeColors.color06,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // This repeats the condition at the collection-code row, so the collection code and
            // the collection instructions always appear or disappear together. Otherwise the else
            // branch shows the email text.
            if (!ticketCollectionCode.isNullOrEmpty()) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // The paragraph is built from three string resources, with the middle one in
                    // bold, followed by an inline placeholder for the info icon.
                    val collectionInfo = buildAnnotatedString {
                        append(stringResource(R.string.rail_ticket_collection_with_code_info_1))
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(stringResource(R.string.rail_ticket_collection_with_code_info_2))
                        }
                        append(stringResource(R.string.rail_ticket_collection_with_code_info_3))
                        // This id must match the key in inlineContent below. If the two differ,
                        // the icon is not drawn in the text.
                        appendInlineContent(id = "imageId")
                    }
                    // Clickable info icon placed at the end of the collection instructions
                    val inlineContent = mapOf(
                        Pair(
                            "imageId",
                            InlineTextContent(
                                Placeholder(
                                    width = 24.sp,
                                    height = 24.sp,
                                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                                )
                            ) {
                                // The click handler is attached to the icon alone, so only a tap
                                // on the icon calls onTicketCollectionInfoClicked. Taps on the
                                // surrounding text do nothing. The Placeholder is sized in sp, so
                                // the icon scales with the user's font size like the text around
                                // it.
                                Icon(
                                    painter = painterResource(R.drawable.ic_info_rail),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .clickable { onTicketCollectionInfoClicked() },
                                    tint = ThemeColors.color03
                                )
                            }
                        )
                    )
                    // weight(1f, fill = false) limits the Text to the Row's remaining width so
                    // long instructions wrap instead of overflowing. Because it does not force
                    // full width, Arrangement.Center keeps a shorter paragraph centred.
                    Text(
                        text = collectionInfo,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .weight(1f, fill = false)
                            .semantics {
                                testTag = "Rail.Confirmation.Instructions"
                                testTagsAsResourceId = true
                            },
                        color = ThemeColors.color06,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                        inlineContent = inlineContent
                    )
                }
            } else {
                // The confirmation_email_info resource is formatted with email as its argument.
                // The same email string is then passed to highlightQuery together with a bold
                // SpanStyle.
                val emailInfo = stringResource(R.string.confirmation_email_info, email).highlightQuery(
                    email,
                    SpanStyle(
                        fontWeight = FontWeight.Bold,
                    )
                )
                // This Text reuses the Instructions test tag from the collection branch, so a test
                // locates the instructions node by one tag whichever branch is active.
                Text(
                    text = emailInfo,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .semantics {
                            testTag = "Rail.Confirmation.Instructions"
                            testTagsAsResourceId = true
                        },
                    color = ThemeColors.color06,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            }
            // The spacers set fixed gaps: 20dp above the primary button and 12dp between the two
            // buttons.
            Spacer(modifier = Modifier.height(20.dp))
            // Button is the app's own component. Its paddingValues of 75dp horizontal and 14dp
            // vertical are repeated for the back-to-home button below.
            Button(
                title = stringResource(R.string.rail_confirmation_view_itinerary),
                paddingValues = PaddingValues(horizontal = 75.dp, vertical = 14.dp),
                testTagString = "Rail.Confirmation.ViewItinerary",
                onPressed = { onViewItineraryPressed() },
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The Surface's onClick handles the back-to-home tap, and onBackToHomePressed is
            // passed through directly. The white fill, 1dp border and text all use color22, which
            // gives this button an outlined look beside the primary one.
            Surface(
                onClick = onBackToHomePressed,
                modifier = Modifier
                    .semantics {
                        testTag = "Rail.Confirmation.BackToHome"
                        testTagsAsResourceId = true
                    },
                shape = MaterialTheme.shapes.small,
                color = Color.White,
                border = BorderStroke(1.dp, ThemeColors.color22),
            ) {
                // The Box fills the Surface's width and centres the label. Its 75dp by 14dp
                // padding is the same pair passed to the primary Button above.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 75.dp, vertical = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The label colour is set explicitly to color22 so that it matches the border
                    // of the Surface around it.
                    Text(
                        text = stringResource(R.string.rail_back_to_home),
                        style = TextStyle(color = ThemeColors.color22, fontSize = 14.sp, fontWeight = FontWeight.Bold),
                    )
                }
            }
        }
    }
}
