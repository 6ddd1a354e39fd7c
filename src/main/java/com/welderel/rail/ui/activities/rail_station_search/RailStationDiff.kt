/*
 * Tells the list adapter how to compare station lists. Rows match by equality, and their contents
 * also need the same distanceToOrigin.
 */
package com.welderel.rail.ui.activities.rail_station_search

import androidx.recyclerview.widget.DiffUtil
import com.welderel.rail.data.entities.search.RailStation

object RailStationDiff {
    val diffCallback: DiffUtil.ItemCallback<RailStation> =
        object : DiffUtil.ItemCallback<RailStation>() {
            override fun areItemsTheSame(oldItem: RailStation, newItem: RailStation): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: RailStation, newItem: RailStation): Boolean {
                // distanceToOrigin is checked on top of equality, so a change in it alone still
                // redraws the row.
                return oldItem == newItem && oldItem.distanceToOrigin == newItem.distanceToOrigin
            }
        }
}
