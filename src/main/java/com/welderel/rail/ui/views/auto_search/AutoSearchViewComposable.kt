/*
 * Hosts the station search text field in a View and binds its text to the view model's searchText
 * when one is set. Without a view model, a local holder keeps the field editable.
 */
package com.welderel.rail.ui.views.auto_search

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import com.galletix.cwttogo.R
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel

class AutoSearchViewComposable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(
    context,
    attrs
) {

    var railStationSearchViewModel: RailStationSearchViewModel? = null


    @Composable
    override fun Content() {
        AutoSearch()
    }

    @Composable
    fun AutoSearch(){

        // Remembered so this holder survives recomposition; a new one on each pass would wipe
        // whatever was typed.
        val fallbackSearchText = remember { MutableLiveData("") }
        // Whichever holder is chosen is split into the current text and an update callback, and
        // both go to the field.
        val (text, onTextUpdated) = (railStationSearchViewModel?.searchText ?: fallbackSearchText).observeAsMutableState("")

        AutoSearchOutlinedTextField(searchText = text,
            searchTextSet = onTextUpdated,
            searchTitle = stringResource(R.string.rail_search_station_hint))

    }

    fun setViewModel(stationViewModel: RailStationSearchViewModel?) {
        railStationSearchViewModel = stationViewModel
    }

}
