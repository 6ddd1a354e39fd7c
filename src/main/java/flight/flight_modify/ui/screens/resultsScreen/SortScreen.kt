/*
 * Renders a sort picker with a header, a lazy list of SortBy options and a full-width confirm
 * button at the bottom. SortScreen collects the view model's current SortBy as Compose state.
 * Tapping a row launches applySortBy in a coroutine, and only when the view model emits the new
 * value do the rows recompose so the matching one is drawn bold and coloured. The bottom button
 * hands that same collected value to the caller's onButtonClick, so confirming reports whatever
 * the view model last emitted.
 */
package flight.flight_modify.ui.screens.resultsScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galletix.cwttogo.R
import com.welderel.flightmodify.SortBy
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.extensions.customClickable

import java.util.ArrayList

import kotlinx.coroutines.launch

/**
 * Full-width button that forwards its value unchanged to onclickFun on click, so the caller gets
 * the value passed in at the last recomposition; the optional image reuses text as its content
 * description.
 */
@Composable
fun SolidButtonMaxWidth(
    value: SortBy?,
    colorText: Color,
    text: String,
    imageVector: ImageVector?,
    onclickFun: (SortBy?) -> Unit,
    enable: Boolean,
) {
    Button(
        onClick = { onclickFun(value) },
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp).background(ThemeColors.color22),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.color22
        ),
        enabled = enable
    ) {
        // This spacer and the one after the label both have weight 1f, so leftover width is split
        // evenly and the image and text stay centred; dropping one pushes the content to an edge.
        Spacer(Modifier.width(3.dp).weight(1f))
        imageVector?.let {
            Image(
                imageVector = it,
                contentDescription = text
            )
        }
        // The label is upper-cased with the current locale, so callers can pass ordinary-case
        // text.
        Text(
            text = text.toUpperCase(Locale.current),
            modifier = Modifier.padding(5.dp),
            textAlign = TextAlign.Center,
            style = TextStyle(color = colorText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier.width(3.dp).weight(1f))
    }
}

//Show all sort types and selected button to sort the item.
@Composable
fun SortScreen(
    viewModel: ResultScreenViewModel,
    buttonText: String,
    headerText: String,
    sortItems: ArrayList<SortBy>,
    onButtonClick: (SortBy?) -> Unit
) {
    // Each emission from getCurrentSortBy recomposes the screen, updating both the highlighted row
    // and the value the bottom button sends.
    val sortTypeClicked by viewModel.getCurrentSortBy().collectAsState()

    val scope = rememberCoroutineScope()

    LaunchedEffect(sortTypeClicked) {

    }

    MaterialTheme {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            headerSort(headerText)
            LazyColumn(
                modifier = Modifier.padding(top = 5.dp).fillMaxWidth()
            ) {
                // Every row gets the same collected sortTypeClicked and decides on its own whether
                // it is the selected one.
                itemsIndexed(sortItems) { index, item ->
                    sortItemRow(
                        item,
                        clickedSortType = sortTypeClicked,
                        onclick = {
                            scope.launch {
                                // Launched in the scope from rememberCoroutineScope, so the work
                                // is cancelled if SortScreen leaves composition; the tap itself
                                // changes no UI, only the view model's next emission does.
                                viewModel.applySortBy(item)
                            }
                        }
                    )
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The button is always enabled and its value has a nullable type, so onButtonClick may
            // receive null when the view model holds no sort yet.
            SolidButtonMaxWidth(
                value = sortTypeClicked,
                colorText = Color.White,
                text = buttonText,
                imageVector = null,
                onclickFun = onButtonClick,
                enable = true
            )
        }
    }
}

/**
 * Header band with a centred white title on color06, followed by a triangle image centred under
 * it.
 */
@Composable
fun headerSort(headerText: String) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().background(ThemeColors.color06),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = headerText,
                modifier = Modifier.fillMaxWidth().padding(12.dp),
                style = TextStyle(color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium),
                textAlign = TextAlign.Center
            )
        }
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_triangle_black),
            contentDescription = "flight",
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}

//Each row of the sort items with selected state
@Composable
fun sortItemRow(
    item: SortBy,
    clickedSortType: SortBy?,
    onclick: () -> Unit
) {
    // The click handler sits on the whole column, so taps on the padding or the divider also
    // select the item.
    Column(
        modifier = Modifier.fillMaxSize().customClickable(enabled = true, onClick = { onclick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Unselected styling is the default; it is replaced only when the row's item equals the
        // current sort. A null current sort never matches, so no row is highlighted.
        var textColor = ThemeColors.color06
        var fontWeight = FontWeight.Medium
        if (clickedSortType == item) {
            textColor = colorResource(R.color.wpc04)
            fontWeight = FontWeight.Bold
        }
        // The row shows item.toString(), so what users read depends entirely on how SortBy renders
        // itself.
        Text(
            text = item.toString(),
            modifier = Modifier.padding(20.dp),
            style = TextStyle(color = textColor, fontSize = 18.sp, fontWeight = fontWeight),
            textAlign = TextAlign.Start
        )
        // A 0.5 dp divider under each row separates the entries.
        Divider(
            modifier = Modifier.height(0.5.dp),
            color = ThemeColors.color15
        )
    }
}
