/*
 * Shows rail stations in a RecyclerView list, and binds each row to its station and the shared
 * view model. A full bind sets both binding variables and applies them at once. A bind that
 * carries payloads leaves the data alone and only re-highlights the text the row already shows. It
 * marks where the view model's current search text occurs in the station's full name and city
 * name.
 */
package com.welderel.rail.ui.activities.rail_station_search

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import com.welderel.databinding.TrainStationLineBinding
import com.welderel.rail.data.entities.search.RailStation
import java.util.Locale

class RailStationAdapter(val viewModel: RailStationSearchViewModel) :
    ListAdapter<RailStation, RecyclerView.ViewHolder>(RailStationDiff.diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            (holder as? ViewHolder)?.bind(it)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads mean only the highlight is redrawn. With no payloads, super falls back to the
        // two-argument bind.
        if (payloads.isNotEmpty()) {
            (holder as? ViewHolder)?.bindHighlights()
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = TrainStationLineBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    inner class ViewHolder(private val binding: TrainStationLineBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(conversionData: RailStation) {
            binding.station = conversionData
            binding.viewModel = viewModel

            // Applies the bound values now instead of on the next frame.
            binding.executePendingBindings()
        }

        fun bindHighlights() {
            highlightMatch(binding.trainStationFullName, binding.trainStationFullName.text.toString())
            highlightMatch(binding.trainStationCityName, binding.trainStationCityName.text.toString())
        }
    }

    private fun highlightMatch(view: TextView, text: String?) {
        val spannableText = text?.let { SpannableString.valueOf(it) }
        val query = viewModel.searchText.value ?: ""
        // This finds the first match, ignoring case. For "London Euston" and query "eus", start is
        // 7 and end is 10. No match gives -1 and no spans are added. An empty query gives start 0
        // and end 0.
        val start = text?.lowercase(Locale.getDefault())?.indexOf(query.lowercase(Locale.getDefault())) ?: 0
        val end = start + query.lastIndex + 1
        if (start >= 0) {
            spannableText?.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.wpc02)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableText?.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The text was read through toString(), so spans from an earlier highlight are dropped and
        // only the new one stays.
        view.text = spannableText
    }
}
