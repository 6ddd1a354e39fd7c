/*
 * Shared pieces of the modify search screens: a Scaffold frame that stacks the header texts, a
 * caller-drawn badge and the body in a top-aligned centred column, a pill button whose enabled
 * state comes from an integer flag, and a modal loading dialog.
 */
package flight.flight_modify.ui.screens.search_screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FabPosition
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.welderel.ui.themes_compose.ThemeColors

/** Title style of the search form's header and of its continue button's label. */
val textStyleDialogTitleActive = TextStyle(
    color = ThemeColors.color06,
    fontSize = 16.sp,
    fontWeight = FontWeight.Medium,
    textAlign = TextAlign.Center
)

/**
 * Frame of the modify search form: title, subtitle and the badge of titleColor above the body,
 * with the floating button at floatingActionButtonPosition.
 */
@Composable
fun FlightSearchScreenSkeleton(
    floatingActionButton: @Composable () -> Unit,
    floatingActionButtonPosition: FabPosition,
    extraTitle: String,
    subtitle: String,
    titleColor: @Composable () -> Unit,
    bodyContent: @Composable () -> Unit,
) {
    // The Scaffold's inner padding goes on first and the 16dp margin after, so the two add up
    // around the column.
    Scaffold(
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        backgroundColor = ThemeColors.color01,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(text = extraTitle, style = textStyleDialogTitleActive, modifier = Modifier.fillMaxWidth())
            // Copies the title style, so the subtitle keeps its colour and centring at 13sp and
            // normal weight.
            Text(
                text = subtitle,
                style = textStyleDialogTitleActive.copy(fontSize = 13.sp, fontWeight = FontWeight.Normal),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 8.dp)
            )
            // The badge slot is drawn between the subtitle and the body.
            titleColor()
            bodyContent()
        }
    }
}

/**
 * Rounded button that runs onDismiss when buttonEnable is 1; any other value shows it greyed out
 * and ignores taps.
 */
@Composable
fun ButtonDisableView(onDismiss: () -> Unit, buttonEnable: Int, content: @Composable () -> Unit) {
    // Only exactly 1 enables the button: 0, 2 or -1 all give the grey, untappable state.
    val enabled = buttonEnable == 1
    // The background comes before clickable and the padding after it, so the coloured pill and its
    // padding all take the tap when enabled.
    Box(
        modifier = Modifier
            .background(
                color = if (enabled) ThemeColors.color22 else ThemeColors.grey55,
                shape = RoundedCornerShape(24.dp)
            )
            .clickable(enabled = enabled) { onDismiss() }
            .padding(horizontal = 24.dp, vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/** Modal progress indicator, with text below it when text is not empty. */
@Composable
fun LoaderDialog(text: String) {
    // An empty dismiss lambda keeps back presses and outside taps from closing the dialog; it goes
    // away only when the caller stops composing it.
    Dialog(onDismissRequest = {}) {
        Column(
            modifier = Modifier
                .background(ThemeColors.color01, RoundedCornerShape(8.dp))
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(color = ThemeColors.color22)
            // An empty text shows the spinner alone.
            if (text.isNotEmpty()) {
                Text(text = text, style = textStyleDialogTitleActive, modifier = Modifier.padding(top = 12.dp))
            }
        }
    }
}
