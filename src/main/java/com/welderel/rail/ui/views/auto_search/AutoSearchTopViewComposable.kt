/*
 * Shows the rail station search header as a View that hosts Compose content: a top bar with a back
 * icon and the view model's title, then a thick divider. The view model comes in through
 * setViewModel or the property, and the title is read from it each time the content composes. With
 * no view model set, the title is empty and tapping the icon does nothing.
 */
package com.welderel.rail.ui.views.auto_search

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel
import com.welderel.ui.views_compose.TopBar

class AutoSearchTopViewComposable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {

    /**
     * Plain property rather than Compose state, so assigning it does not by itself recompose the
     * view; set it before the content is first shown.
     */
    var railStationSearchViewModel: RailStationSearchViewModel? = null

    @Composable
    override fun Content() {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // The same title string is both drawn and announced. A tap on the icon passes this
            // view itself to onLocationClick.
            TopBar(
                title = railStationSearchViewModel?.title?.value ?: "",
                modifier = Modifier.semantics {
                    // Announced as a heading, described by the current hint title
                    heading()
                    contentDescription = railStationSearchViewModel?.title?.value ?: ""
                },
                iconId = R.drawable.action_bar_icon_back_primary_color,
                titleFontSize = 18,
                onIconClicked = { railStationSearchViewModel?.onLocationClick(view = this@AutoSearchTopViewComposable) }
            )

            // The 4dp divider draws the colour of the wpc07 resource.
            Divider(color = colorResource(R.color.wpc07), thickness = 4.dp)

        }
    }

    /**
     * Same effect as assigning railStationSearchViewModel directly; null clears it.
     */
    fun setViewModel(stationViewModel: RailStationSearchViewModel?) {
        railStationSearchViewModel = stationViewModel
    }

}
