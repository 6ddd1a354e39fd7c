/*
 * Builds a flight-modification details page in Jetpack Compose, stacking a header strip, a
 * scrolling list of cards and an optional bottom button. ModifyDetailsScreen passes the header
 * data to headerDate. It then sends each list entry by its runtime type: DetailsView entries go to
 * itemFlightDetailsN and LayoverView entries go to layOverStopItem. The missingLayoverClick
 * callback is passed from the screen into every flight card, where it becomes the action of the
 * missing-layover alert.
 */
package flight.flight_modify.ui.screens.details_screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.welderel.flightmodify.ui.BottomButton
import com.welderel.ui.themes_compose.ThemeColors

import java.util.ArrayList

/**
 * The entries in listDetailsView are typed as Any and are told apart at render time, so the list
 * can mix flight cards and layover rows in their display order. isLasPage only chooses the button
 * label, and withButton decides whether the button is built at all.
 */
@Composable
fun ModifyDetailsScreen(
    listDetailsView: ArrayList<Any>,
    headerDetailsView: HeaderDetails,
    isLasPage: Boolean,
    withButton: Boolean = true,
    onContinueClicked: () -> Unit,
    missingLayoverClick: () -> Unit
) {
    MaterialTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.color16)
        ) {
            headerDate(headerDetailsView)

            // The weight(1f) gives the list all the height left between the header and the button,
            // so the button stays pinned at the bottom while the list scrolls.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
            ) {
                // Each entry becomes its own lazy item with no key, so items are identified by
                // their position in the list.
                listDetailsView.forEach {
                    item {
                        // The when has no else branch, so an entry that is neither DetailsView nor
                        // LayoverView still takes a lazy slot but draws nothing.
                        when (it) {
                            is DetailsView -> {
                                itemFlightDetailsN(it, missingLayoverClick)
                            }
                            is LayoverView -> {
                                layOverStopItem(it)
                            }
                        }
                    }
                }
            }

            if (withButton) {
                val isValidityLoading = mutableStateOf(1)
                // The last page shows the review label; any other page shows the other string
                // resource.
                val buttonText = if (isLasPage) {
                    stringResource(id = R.string.modify_review_new_flights)
                } else {
                    stringResource(id = R.string.add_new_loyalty_membership_block_hint)
                }
                BottomButton(
                    onClick = onContinueClicked,
                    enabled = isValidityLoading,
                    textButton = buttonText,
                )
            }
        }
    }
}

/**
 * Lays out line1, line2 and line3 of the header in one row, separated by thin vertical dividers,
 * with an icon before line2.
 */
@Composable
fun headerDate(headerDetailsView: HeaderDetails) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeColors.color06)
    ) {
        // This weighted spacer and the matching one at the end split the spare width equally,
        // which centres the text group horizontally.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = headerDetailsView.line1,
            style = TextStyle(
                color = ThemeColors.color10,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 3.dp, vertical = 12.dp)
        )
        // The 0.5dp width and 12dp height make this a short vertical rule between two header
        // texts.
        Divider(
            color = ThemeColors.color10,
            modifier = Modifier
                .padding(3.dp)
                .height(12.dp)
                .width(0.5.dp)
        )
        // The empty contentDescription gives accessibility services no label for this icon.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.out_in_details_flight_departure_total_time_icon),
            contentDescription = "",
            modifier = Modifier
                .padding(
                    start = 2.dp,
                    top = 12.dp,
                    bottom = 12.dp,
                )
                .align(Alignment.CenterVertically),
        )
        // line2 gets uniform 3dp padding, while line1 gets 12dp vertical padding, so the row
        // height comes from line1 and the icon.
        Text(
            text = headerDetailsView.line2,
            style = TextStyle(
                color = ThemeColors.color10,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(3.dp)
        )

        Divider(
            color = ThemeColors.color10,
            modifier = Modifier
                .padding(3.dp)
                .height(12.dp)
                .width(0.5.dp)
        )

        Text(
            text = headerDetailsView.line3,
            style = TextStyle(
                color = ThemeColors.color10,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            ),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(3.dp)
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Draws one flight segment on a white card in a fixed order: a top title row, a timeline row with
 * the details and any alerts, an arrow row, and a bottom title row carrying redAlert.
 */
@Composable
fun itemFlightDetailsN(detailsView: DetailsView, missingLayoverClick: () -> Unit) {
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
    ) {
        Column {
            // The top title row passes null in its second and fourth slots, while the bottom row
            // at the end of this card fills those slots from detailsView.
            TitleBottomRow(
                detailsView.topLeft,
                null,
                detailsView.titleBold,
                null
            )
            // IntrinsicSize.Min gives the row a bounded height equal to its content's minimum
            // intrinsic height. Children that fill the height then match the text column instead
            // of stretching without limit.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 2.dp)
                    .height(IntrinsicSize.Min)
            ) {
                // The timeline is measured beside the weighted column, which takes the remaining
                // width after the 10dp start padding.
                DividerTimeLine(detailsView)
                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .weight(1f)
                ) {
                    Text(
                        text = detailsView.subTitle1,
                        style = TextStyle(
                            color = ThemeColors.color10,
                            fontSize = 14.sp
                        ),
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                    // The different-airport alert is shown only when differentAirPortNode is
                    // non-null. It can appear together with the missing-layover alert, one above
                    // the other.
                    detailsView.differentAirPortNode?.let {
                        RedMessageAlert(Modifier.padding(top = 10.dp), it, R.drawable.ic_alert)
                    }
                    // The missing-layover alert is the only alert that gets an action. Its action
                    // text comes from showMoreInformation, and tapping it calls the screen's
                    // missingLayoverClick.
                    detailsView.missingLayOverText?.let { detail ->
                        RedMessageAlert(
                            Modifier.padding(top = 10.dp),
                            detail,
                            resourceId = R.drawable.out_in_details_flight_departure_layover_icon,
                            textAction = detailsView.showMoreInformation,
                            clickAction = missingLayoverClick
                        )
                    }
                    AirLineDetailsWithCabin(detailsView)
                }
            }
            Row(
                horizontalArrangement =
                Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 2.dp)
                    .height(IntrinsicSize.Min)
            ) {
                // The fixed 90dp width places the arrow icon at the centre of the card's left
                // 90dp.
                Column(
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.width(90.dp)
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.flight_booking_details_arrow),
                        contentDescription = "",
                        tint = ThemeColors.iconTint
                    )
                }
            }
            // The bottom row uses the bottom fields and the optional redAlert, so a missing alert
            // is passed through as null.
            TitleBottomRow(
                detailsView.bottomLeft,
                detailsView.redAlert,
                detailsView.bottomTitleBold, detailsView.bottomSubTitle1
            )
            // This spacer adds 10dp below the bottom row, separating the card from the next list
            // item.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
