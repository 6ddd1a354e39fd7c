/*
 * Top-level view helpers, exposed to Java under the class name ViewUtils. One refreshes a
 * rail-station list and keeps its scroll position. One bolds and colours the first
 * case-insensitive match of a query inside a TextView. One passes a visibility flag to a
 * SearchTrainTabView's view model. Each returns without doing anything when its inputs are null.
 */
@file:JvmName("ViewUtils")

package com.welderel.common

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import com.welderel.newsearch.view.search_rail_tab.SearchTrainTabView
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.ui.activities.rail_station_search.RailStationAdapter
import java.util.Locale

fun updateListPreservingScroll(view: RecyclerView?, list: List<Any>?) {
    if (view?.adapter == null || list == null) return
    // State is captured before the list is submitted and restored afterwards, so the user's scroll
    // position survives the update.
    val recyclerState = view.layoutManager?.onSaveInstanceState()
    // Only RailStationAdapter is handled, and items that are not RailStation are filtered out;
    // other adapters leave the list unchanged.
    when (view.adapter) {
        is RailStationAdapter -> (view.adapter as? RailStationAdapter)?.submitList(list.filterIsInstance<RailStation>())
    }
    view.layoutManager?.onRestoreInstanceState(recyclerState)
}

fun highlightMatch(text: TextView, suggestionText: String?) {
    if (text.text.isNullOrEmpty() || suggestionText == null) {
        return
    }
    val spannableString = SpannableString(text.text)
    val startOfSuggestionText =
        text.text?.toString()?.lowercase(Locale.getDefault())
            ?.indexOf(suggestionText.lowercase(Locale.getDefault())) ?: 0
    // For text "London" and suggestion "don", start is 3, lastIndex is 2 and end is 6. With no
    // match, start is -1 and the check below skips both spans.
    val end = (startOfSuggestionText + suggestionText.lastIndex) + 1
    if (startOfSuggestionText >= 0) {
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(text.context, R.color.wpc02)),
            startOfSuggestionText, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startOfSuggestionText,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // The text is reassigned even when nothing matched.
    text.text = spannableString
}

/**
 * A null flag or a view that is not a SearchTrainTabView does nothing.
 */
fun applyViewModelFlag(recyclerView: View?, isVisible: Boolean?) {
    if (isVisible == null) return
    (recyclerView as? SearchTrainTabView)?.viewModel
        ?.apply {
            this.advance(isVisible)
        }
}
