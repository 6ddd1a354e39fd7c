/*
 * Shows one tappable search row inside a classic View hierarchy: an optional icon and title, a
 * trailing arrow, then either the chosen values or an italic placeholder. setViewData copies a
 * SearchSection into Compose state holders, and because the composable reads those holders, each
 * write recomposes the row. setViewStrategy supplies the SearchScreen that receives taps, and the
 * section's runtime type, AgeData or LoyaltyData, picks which callback runs. Both data and
 * strategy are read at tap time, so the two setters can be called in either order.
 */
package com.welderel.rail.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welderel.newsearch.model.AgeData
import com.welderel.newsearch.model.LoyaltyData
import com.welderel.newsearch.model.SearchSection
import com.welderel.newsearch.view.SearchScreen
import com.welderel.ui.themes_compose.ThemeColors

class SearchViewComposable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    @Composable
    override fun Content() {
        searchComposableView()
    }

    /**
     * While this is null, taps on the row do nothing because the calls use safe calls.
     */
    var strategy: SearchScreen? = null

    /**
     * Defaults to an AgeData instance, so a tap before setViewData takes the onPickUpClicked
     * branch.
     */
    private val dataState = mutableStateOf<SearchSection>(AgeData())
    var data: SearchSection by dataState

    // Copies the section's fields into the observable state shown by the view
    fun setViewData(viewData: SearchSection?) {
        // A null section leaves every field unchanged and the row keeps showing its previous
        // content.
        if (viewData != null) {
            data = viewData
            title = viewData.title
            icon = viewData.icon
            // Each option is cast to String, so a non-String element throws ClassCastException
            // after data, title and icon have already been updated. Null options leave values
            // null, which shows the placeholder.
            values = viewData.options?.map { it as String }
            placeHolder = viewData.label
        }
    }

    fun setViewStrategy(viewStrategy: SearchScreen?) {
        strategy = viewStrategy
    }

    /**
     * Drawable resource id; null hides the icon, but the 16dp spacer after it is still laid out.
     */
    private val iconState = mutableStateOf<Int?>(null)
    var icon: Int? by iconState

    /**
     * String resource id resolved with stringResource during composition.
     */
    private val titleState = mutableStateOf<Int?>(null)
    var title: Int? by titleState

    private val valuesState = mutableStateOf<List<String>?>(null)
    var values: List<String>? by valuesState

    /**
     * Starts empty, so the placeholder line shows blank text until setViewData supplies a label.
     */
    private val placeHolderState = mutableStateOf<String>("")
    var placeHolder: String by placeHolderState

    @Composable
    fun searchComposableView() {
        // The clickable modifier sits on the whole Column, so taps on the values or placeholder
        // count as row taps too.
        MaterialTheme {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // The click is forwarded to the strategy depending on the kind of section shown
                        when (data) {
                            is AgeData -> strategy?.onPickUpClicked(this)
                            is LoyaltyData -> strategy?.onDropOffClicked(this)
                        }
                    }
                    .background(Color.White)
            ) {
                Row(
                    modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    this@SearchViewComposable.icon?.let { icon ->
                        Icon(
                            modifier = Modifier.size(24.dp),
                            painter = painterResource(id = icon),
                            contentDescription = "",
                            tint = ThemeColors.getColor06()
                        )
                    }

                    // Padding 16dp plus a 24dp icon plus this 16dp spacer gives 56dp, which is why
                    // the value and placeholder lines use start = 56.dp to line up under the
                    // title.
                    Spacer(modifier = Modifier.width(16.dp))

                    this@SearchViewComposable.title?.let {
                        Text(
                            text = stringResource(id = it),
                            color = ThemeColors.getColor10(),
                            fontSize = 12.sp
                        )
                    }

                    // Takes all leftover width in the Row, pushing the arrow to the far end.
                    Spacer(modifier = Modifier.weight(1f))

                    // The arrow is drawn regardless of section content.
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowRight,
                        contentDescription = "",
                        modifier = Modifier.size(12.dp),
                        tint = ThemeColors.getColor12()
                    )
                }

                // An empty list is treated like null, so the placeholder also shows when options
                // came back empty.
                if (values.isNullOrEmpty()) {
                    Text(
                        text = placeHolder,
                        color = ThemeColors.getColor13(),
                        modifier = Modifier.padding(start = 56.dp),
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.W400,
                        fontSize = 14.sp
                    )
                } else {
                    // Falls back to the placeholder if the values are gone by the time they are read again
                    values?.map { value ->
                        Text(
                            value,
                            modifier = Modifier.padding(start = 56.dp),
                            color = ThemeColors.getColor06(),
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Medium,
                            fontSize = 14.sp
                        )
                    } ?: Text(
                        text = placeHolder,
                        color = ThemeColors.getColor13(),
                        modifier = Modifier.padding(start = 56.dp),
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.W400,
                        fontSize = 14.sp
                    )
                }
                // Bottom gap matching the 20dp top padding of the header Row.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }

    }
}
