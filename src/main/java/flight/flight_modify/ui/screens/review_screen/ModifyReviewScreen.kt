/*
 * Builds the flight-change review screen in Jetpack Compose. A lazy list shows one card per entry
 * of the review map, then an optional details card that expands and collapses, and a fixed
 * errors-and-message area sits below the list. Each flight card comes from ItemReview, which draws
 * a header, a tappable flight line and a RowWithStop strip with departure, arrival, stop label,
 * note, remark and alert. The screen owns the expanded flag for the details card.
 * ReviewDetailsItem reads that flag and changes it only through the callback it is given.
 */
package flight.flight_modify.ui.screens.review_screen

import android.content.Context

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.welderel.flightmodify.getContactNumber
import com.welderel.flightmodify.ui.alternateFlight
import com.welderel.flightmodify.ui.ModifyErrorsAndMessageView
import com.welderel.ui.themes_compose.ThemeColors

import flight.flight_modify.ui.screens.details_screen.RedMessageAlert

import java.util.HashMap

/**
 * Hosts the list and the bottom message area. Tapping a flight line calls showItemDetails, but
 * only when that item allows it; call and message taps are passed unchanged to
 * ModifyErrorsAndMessageView.
 */
@Composable
fun ModifyReviewScreen(
    hashModify: HashMap<Int, FlightReviewItemView>,
    reviewDetailsModify: ReviewDetails?,
    onCallClick: ((Any?) -> Unit)? = null,
    onMessageClick: ((Any?) -> Unit)? = null,
    showItemDetails: (details: Any?) -> Unit,
) {
    // Starts false, so the details card opens collapsed; remember keeps the flag across
    // recompositions but not after the screen leaves composition.
    val isShown = remember { mutableStateOf(false) }
    // Kept from the first composition; later arguments at the same call site do not replace it
    // because remember has no keys.
    val hashModifyFlights = remember { mutableStateOf(hashModify) }
    // Null means the last list item shows only the spacer and no details card.
    val reviewDetails = remember { mutableStateOf(reviewDetailsModify) }
    MaterialTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.screenBackground)
        ) {
            // weight(1f) gives the list all the height left in the Column, which keeps the message
            // area at the bottom.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 16.dp)
            ) {
                // Items follow the map's iteration order, which a HashMap does not tie to
                // insertion order or key order; each entry becomes one list item without a stable
                // key.
                hashModifyFlights.value.entries.forEach { value ->
                    item {
                        ItemReview(
                            flightReviewItemView = value.value,
                            showItemDetails = showItemDetails
                        )
                    }
                }
                // One trailing item placed after all flight cards, holding the spacer and the
                // optional details card.
                item {
                    Spacer(modifier = Modifier.height(5.dp))
                    reviewDetails.value?.let { reviewDetails ->
                        Box {
                            // Both the flag and the lambda that flips it come from here, so the
                            // expanded state survives recompositions of the card itself.
                            ReviewDetailsItem(
                                modifierDetails = Modifier
                                    .padding(horizontal = 16.dp, vertical = 8.dp)
                                    .fillMaxWidth(),
                                reviewDetails = reviewDetails,
                                isShown = isShown,
                                clickToShowHide = { isShown.value = !isShown.value },
                            )
                        }
                    }
                }
            }
            val context: Context = AppContext.getContext()
            val contactNumber = getContactNumber(context)
            // The same map of review items is passed on as the errors argument; no separate error
            // list is built here.
            val errors = hashModifyFlights.value
            val errorMessage = stringResource(id = R.string.modify_select_error_message)
            val messageButton = stringResource(id = R.string.modify_flight_message_button)
            // The arguments are positional, so their order must match the callee's parameter order
            // exactly.
            ModifyErrorsAndMessageView(
                errors,
                onMessageClick,
                onCallClick,
                messageButton,
                contactNumber,
                errorMessage,
                R.drawable.img_assistance_messag
            )
        }
    }

}

/**
 * Draws one flight card: a light header, the flight line with a flight icon, a thin divider, and
 * the stop/route strip.
 */
@Composable
fun ItemReview(
    flightReviewItemView: FlightReviewItemView,
    showItemDetails: (details: Any?) -> Unit) {
    Column (
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            text = flightReviewItemView.header,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 4.dp),
            fontWeight = FontWeight.Light,
            style = TextStyle(
                color = ThemeColors.textPrimary,
                fontSize = 14.sp
            )
        )
        // The trailing boolean tells alternateFlight whether the line can show details; the empty
        // string and null fill positional slots of that call.
        alternateFlight(
            ImageVector.vectorResource(id = R.drawable.ic_flight_fill),
            flightReviewItemView.flightDescription,
            "",
            null,
            {
                // Checked again inside the lambda, so showItemDetails never fires for an item
                // whose canShowDetails is false, whatever alternateFlight does with the flag.
                if (flightReviewItemView.canShowDetails) {
                    showItemDetails(flightReviewItemView.details)
                }
            },
            flightReviewItemView.canShowDetails
        )
        Divider(modifier = Modifier.height(0.5.dp), color = ThemeColors.divider)
        RowWithStop(flightReviewItemView = flightReviewItemView)
    }
}

/**
 * Draws the route strip: a stop label badge, then a departure-to-arrival line, then the optional
 * note, remark and alert.
 */
@Composable
fun RowWithStop(
    flightReviewItemView: FlightReviewItemView
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
    ) {
        // The badge is highlighted only when there is label text: a null label shows two spaces on
        // white, "" shows nothing on white, and "1 stop" shows on the highlight colour.
        Box (
            modifier = Modifier
                .background(if (flightReviewItemView.stopLabel.isNullOrEmpty()) Color.White else ThemeColors.highlight)
                .padding(start = 6.dp, end = 6.dp, bottom = 3.dp)
        ) {
            // The two-space fallback covers only null, and it keeps the badge one line tall when
            // no label exists.
            Text(text = flightReviewItemView.stopLabel ?: "  ",
                fontWeight = FontWeight.Light,
                modifier = Modifier.background( if (flightReviewItemView.stopLabel.isNullOrEmpty() ) Color.White else ThemeColors.highlight),
                style = TextStyle(
                    color = ThemeColors.textPrimary,
                    fontSize = 11.sp
                )
            )
        }
        // The departure row and the note row share one box and are both placed at its top start.
        Box {
            // The departure text, the stretching line and the arrival text share the row; the
            // Divider's weight(1f) takes whatever width the two texts leave.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Absolute.Center
            ) {
                Text(
                    text = flightReviewItemView.departure,
                    modifier = Modifier
                        .padding(end = 10.dp, bottom = 5.dp),
                    style = TextStyle(
                        color = ThemeColors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Light
                    )
                )
                Divider(
                    modifier = Modifier
                        .height(1.dp)
                        .weight(1F),
                    color = ThemeColors.lineColor)
                Text(
                    text = flightReviewItemView.arrival,
                    modifier = Modifier.padding(bottom = 5.dp),
                    style = TextStyle(
                        color = ThemeColors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Light,
                        textAlign = TextAlign.End
                    )
                )
            }
            // Drawn after the route row in the same Box, so the note's white background covers the
            // start of the departure row wherever the two overlap.
            flightReviewItemView.note?.let {
                Row (
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Absolute.Left,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box (
                        modifier = Modifier
                            .background(Color.White)
                            .padding(
                                start = 5.dp,
                                top = 2.dp,
                                end = 5.dp,
                                bottom = 5.dp
                            ),
                    ) {
                        Text(
                            text = it,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier,
                            style = TextStyle(
                                color = ThemeColors.textPrimary,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Start
                            )
                        )
                    }
                }
            }
        }
        // The remark is centred under the route row in the secondary text colour.
        flightReviewItemView.remark?.let {
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = it,
                    modifier = Modifier.padding(vertical = 2.dp),
                    style = TextStyle(
                        color = ThemeColors.textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Light
                    )
                )
            }
        }
        // The alert is shown only when alertMessage is non-null and uses the shared red alert
        // style from the details screen.
        flightReviewItemView.alertMessage?.let {
            RedMessageAlert(
                Modifier.padding(top = 4.dp),
                it,
                R.drawable.ic_alert,
            )
        }
    }

}

/**
 * Shows a card with a title and a start value, a view/hide toggle, and four key/value rows while
 * expanded. Expanding and collapsing change the card's height, and animateContentSize on the inner
 * column animates that change.
 */
@Composable
fun ReviewDetailsItem(
    modifierDetails: Modifier,
    reviewDetails: ReviewDetails,
    isShown: MutableState<Boolean>,
    clickToShowHide: () -> Unit,
) {
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Divider(modifier = Modifier.height(0.5.dp), color = ThemeColors.divider)
        // main view
        Column (modifier = modifierDetails.animateContentSize()) {
            Row (
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                // weight(1F) lets the title take the width the start value leaves, and the 40.dp
                // end padding keeps a gap before that value; long titles stop at two lines.
                Text(
                    text = reviewDetails.title,
                    modifier = Modifier
                        .padding(top = 8.dp, end = 40.dp, bottom = 4.dp)
                        .align(Alignment.CenterVertically)
                        .weight(1F),
                    maxLines = 2,
                    style = TextStyle(
                        color = ThemeColors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                Text(
                    text = reviewDetails.startView,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = TextStyle(
                        color = ThemeColors.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 1.5f.sp
                    )
                )
            }
            Row (
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                // The label flips with the same flag that controls the rows below: viewDetails
                // while collapsed, hideDetails while expanded.
                Text(
                    text = if (isShown.value) reviewDetails.hideDetails else reviewDetails.viewDetails,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clickable(enabled = true) {
                            clickToShowHide()
                        }
                        .toggleable(
                            value = true,
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            clickToShowHide()
                        },
                    style = TextStyle(
                        color = ThemeColors.accent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
                // The arrow points right when collapsed and is rotated 90 degrees when expanded.
                Icon(
                    modifier = Modifier
                        .padding(start = 5.dp, end = 2.dp)
                        .align(Alignment.CenterVertically)
                        .rotate(degrees = if (isShown.value) 90f else 0f),
                    imageVector = ImageVector.vectorResource(id = R.drawable.right_arrow_gray),
                    contentDescription = "",
                    tint = ThemeColors.accent
                )
            }
            // details from view above
            if (isShown.value) {
                Column(
                    modifier = Modifier
                        .padding(top = 10.dp)
                ) {
                    // Four rows are always drawn while expanded, one for each key/value pair, in
                    // order from 1 to 4.
                    RowOfKeyValue(
                        reviewDetails.key1,
                        reviewDetails.value1
                    )
                    RowOfKeyValue(
                        reviewDetails.key2,
                        reviewDetails.value2
                    )
                    RowOfKeyValue(
                        reviewDetails.key3,
                        reviewDetails.value3
                    )
                    RowOfKeyValue(
                        reviewDetails.key4,
                        reviewDetails.value4
                    )
                }
            }
        }
    }
}


/**
 * Draws one key/value line. The key takes the remaining width, which pushes the value to the end
 * of the row.
 */
@Composable
fun RowOfKeyValue(
    key: String,
    value: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
    ) {
        // Both texts are aligned to the top, so a key that wraps onto several lines keeps the
        // value level with its first line.
        Text(
            text = key,
            modifier = Modifier
                .padding(end = 30.dp)
                .align(Alignment.Top)
                .weight(1F),
            style = TextStyle(
                color = ThemeColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = value,
            modifier = Modifier.align(Alignment.Top),
            style = TextStyle(
                color = ThemeColors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.5f.sp
            )
        )
    }
}
