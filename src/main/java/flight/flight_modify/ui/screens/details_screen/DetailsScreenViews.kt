/*
 * Compose building blocks for a flight details screen: a carrier row with up to two optional cabin
 * or airport lines, a vertical timeline with a plane icon and duration, a red alert with an
 * optional tappable action, a title row, and a layover entry. Every function is stateless and
 * builds its output only from its parameters, the DetailsView or LayoverView fields it is handed,
 * and ThemeColors. TitleBottomRow's left column and DividerTimeLine both use a width of 90.dp, so
 * the time text above the timeline sits on the same centre axis as the line and plane icon.
 */
package flight.flight_modify.ui.screens.details_screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import flight.flight_modify.ui.screens.resultsScreen.imageWithBitmap

/**
 * Shows the carrier icon next to a column with the title and subtitle, followed by up to two
 * optional detail lines. The icon is drawn by imageWithBitmap, which receives the vector resource,
 * detailsView.icon and the same drawable id.
 */
@Composable
fun AirLineDetailsWithCabin(detailsView: DetailsView) {

    Row(
        modifier = Modifier
            .padding(top = 10.dp)
    ) {
        imageWithBitmap(
            Modifier
                .size(25.dp)
                .padding(top = 5.dp),
            ImageVector.vectorResource(id = R.drawable.flight_booking_multiple_airline),
            detailsView.icon,
            R.drawable.flight_booking_multiple_airline
        )
        // The start padding of 2.dp keeps the text close to the 25.dp icon. With no weight set,
        // long text can use the rest of the row.
        Column(
            modifier = Modifier
                .padding(start = 2.dp)
        ) {
            Text(
                text = detailsView.middleTitle,
                modifier = Modifier.padding(top = 2.dp),
                fontWeight = FontWeight.Normal,
                style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp)
            )
            Text(
                text = detailsView.middleSubtitle,
                modifier = Modifier.padding(top = 2.dp),
                fontWeight = FontWeight.Normal,
                style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp)
            )
            // Each extra line is drawn only when its text is non-null. Its icon id,
            // middleSubtitle1Icon or middleSubtitle2Icon, is read only in that case. If both texts
            // are null, the column holds just the title and subtitle.
            detailsView.middleSubTitle1?.let {
                CabinAirportDetails(detailsView.middleSubtitle1Icon, it)
            }
            detailsView.middleSubTitle2?.let {
                CabinAirportDetails(detailsView.middleSubtitle2Icon, it)
            }
        }
    }
}

/**
 * Builds one icon-and-text line in color10. iconResource must be a vector drawable id, because
 * ImageVector.vectorResource loads it.
 */
@Composable
fun CabinAirportDetails(iconResource: Int, text: String) {
    Row(
        modifier = Modifier
            .padding(top = 2.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // The fixed 20.dp width reserves the same space on every line, so texts start at the same
        // x position even when the icons have different widths.
        Icon(
            imageVector = ImageVector.vectorResource(id = iconResource),
            contentDescription = "",
            tint = ThemeColors.color10,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .width(20.dp)
                .alignByBaseline()
        )
        Text(
            text = text,
            fontWeight = FontWeight.Normal,
            style = TextStyle(color = ThemeColors.color10, fontSize = 14.sp),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
    }
}

/**
 * Draws the vertical timeline with a plane icon and the flight duration centred on it. Both layers
 * are 90.dp wide, the same width as the left column in TitleBottomRow, so the line and the icon
 * share one centre axis.
 */
@Composable
fun DividerTimeLine(detailsView: DetailsView) {
    // The vertical line and the plane icon with its label are stacked on top of each other
    Box(modifier = Modifier) {
        // This layer holds only the 1.dp line, centred horizontally in the 90.dp width. Its 8.dp
        // top padding lowers the start of the line a little below the top of the Box.
        Column(
            modifier = Modifier
                .width(90.dp)
                .fillMaxHeight()
                .height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Divider(
                color = ThemeColors.color10,
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .padding(top = 8.dp)
            )
        }
        // This layer is declared after the line, so the Box draws it on top. The plane icon and
        // duration text are centred over the middle of the line.
        Column(
            modifier = Modifier
                .width(90.dp)
                .fillMaxHeight()
                .height(IntrinsicSize.Min),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding is applied before background, so the white patch covers only the icon and
            // label. The line therefore stays visible through the 15.dp margin around them, and
            // the white hides the part of the line that passes behind the icon.
            Column(
                modifier = Modifier
                    .padding(15.dp)
                    .background(Color.White),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.flight_booking_detailspalne_icon_big),
                    contentDescription = ""
                )
                Text(
                    detailsView.middleLeft,
                    fontWeight = FontWeight.Normal,
                    style = TextStyle(color = ThemeColors.color10, fontSize = 12.sp)
                )
            }
        }
    }
}

/**
 * Draws an icon with a message in color31 and, if given, a bold action text in color03 below it.
 * The caller supplies the outer modifier, so it decides position and spacing.
 */
@Composable
fun RedMessageAlert(
    modifier: Modifier,
    textInRed: String,
    resourceId: Int,
    textAction: String? = null,
    clickAction: (() -> Unit)? = null
) {

    Row(modifier = modifier) {
        Image(
            imageVector = ImageVector.vectorResource(id = resourceId),
            contentDescription = "",
            modifier = Modifier
                .width(25.dp)
                .height(25.dp)
                .padding(top = 5.dp)
        )
        // As in AirLineDetailsWithCabin, the 25.dp icon and the 2.dp start padding line this text
        // up with the other detail rows.
        Column(
            modifier = Modifier
                .padding(start = 2.dp)
        ) {
            Text(
                text = textInRed,
                fontWeight = FontWeight.Normal,
                style = TextStyle(color = ThemeColors.color31, fontSize = 14.sp),
                modifier = Modifier.padding(top = 2.dp)
            )
            // The action line appears only when textAction is non-null. clickAction may still be
            // null; the line then stays clickable, but a tap does nothing because of the safe call
            // below.
            textAction?.let {
                Text(
                    text = it,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(color = ThemeColors.color03, fontSize = 14.sp),
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .clickable {
                            clickAction?.invoke()
                        }
                )
            }
        }
    }
}

/**
 * Puts bold textLeft and an optional bold alert in color31 into a 90.dp column. The remaining
 * width holds a title with an optional subtitle.
 */
@Composable
fun TitleBottomRow(
    textLeft: String,
    textAlert: String? = null,
    textRightTitleBold: String,
    textSubtitleBold: String? = null
) {
    // Padding is applied before background, so the white covers only the inner area and not the
    // 10.dp side margins.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 2.dp, end = 10.dp)
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Its 90.dp width matches the timeline width in DividerTimeLine, so the text sits centred
        // over the line.
        Column(
            modifier = Modifier.width(90.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                textLeft,
                modifier = Modifier,
                fontWeight = FontWeight.Bold,
                style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp)
            )
            textAlert?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(2.dp, 2.dp),
                    style = TextStyle(
                        color = ThemeColors.color31,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }

        // weight(1f) gives the title all the width left after the 90.dp column and the 10.dp gap.
        // Long titles then wrap inside that space instead of pushing the row wider.
        TitleOriginDestination(modifier = Modifier
            .padding(start = 10.dp)
            .weight(1f),
            text1Bold = textRightTitleBold,
            text2Subtitle = textSubtitleBold
        )
    }
}

/**
 * Shows a bold 16.sp title and, when text2Subtitle is non-null, a 14.sp subtitle below it. Size
 * and placement come entirely from the caller's modifier.
 */
@Composable
fun TitleOriginDestination(
    modifier: Modifier,
    text1Bold: String,
    text2Subtitle: String? = null
) {
    Column(modifier = modifier) {
        Text(
            text = text1Bold,
            modifier = Modifier,
            fontWeight = FontWeight.Bold,
            style = TextStyle(color = ThemeColors.color06, fontSize = 16.sp)
        )
        text2Subtitle?.let {
            Text(
                text = it,
                fontWeight = FontWeight.Normal,
                style = TextStyle(color = ThemeColors.color06, fontSize = 14.sp),
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}

/**
 * Shows one layover entry: a layover icon and one or two bold color10 lines, placed between two
 * full-width 1.dp dividers.
 */
@Composable
fun layOverStopItem(layoverView: LayoverView) {
    // Here background comes before padding, so the white fills the full width, including the 16.dp
    // horizontal margins. This is the opposite of TitleBottomRow.
    Column(modifier = Modifier
        .background(Color.White)
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 3.dp),
        verticalArrangement = Arrangement.SpaceBetween) {

        Divider(color = ThemeColors.color10, modifier = Modifier
            .fillMaxWidth()
            .height(1.dp))
        Row(modifier = Modifier.padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.out_in_details_flight_departure_layover_icon),
                contentDescription = "",
                modifier = Modifier.padding(start = 20.dp),
                tint = ThemeColors.color10
            )
            // The 50.dp start padding is counted from the end of the icon, not from the edge of
            // the row.
            Column(modifier = Modifier.padding(start = 50.dp),
                verticalArrangement = Arrangement.Top) {
                Text(
                    text = layoverView.text1,
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(color = ThemeColors.color10, fontSize = 14.sp)
                )
                // The second line is optional. When text2 is null, only text1 appears between the
                // dividers.
                layoverView.text2?.let {
                    Text(
                        text = it,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(color = ThemeColors.color10, fontSize = 14.sp)
                    )
                }
            }
        }
        Divider(color = ThemeColors.color10, modifier = Modifier
            .height(1.dp)
            .fillMaxWidth())
    }
}
