/*
 * Shows a fixed list of itinerary entries as cells, each showing the text of the entry's first
 * row. A status label is shown only for approved entries. Tapping a cell passes that cell's bound
 * position to the listener supplied at construction. No method replaces the list after
 * construction.
 */
package com.welderel.tripapproval.detail.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import com.welderel.ui.ItineraryListItem

/**
 * items is read by index when binding, and its size is the item count, so the list must not change
 * without the adapter being notified.
 */
class LobbyBookingAdapter(
    private val items: List<ItineraryListItem>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<LobbyBookingAdapter.LobbyBookingViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    class LobbyBookingViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * Both views are looked up once per holder. The !! makes a layout missing either id fail
         * when the holder is created, not on each bind.
         */
        val cellText: TextView = itemView.findViewById<TextView>(R.id.lobby_cell_text)!!
        val tripStatus: TextView = itemView.findViewById<TextView>(R.id.txt_trip_status)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LobbyBookingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lobby_approved_booking_cell, parent, false)
        return LobbyBookingViewHolder(view)
    }

    override fun onBindViewHolder(holder: LobbyBookingViewHolder, position: Int) {
        val item = items[position]
        holder.cellText.text = item.rows[0] as CharSequence?
        if (item.isApproved) {
            holder.tripStatus.visibility = View.VISIBLE
        } else {
            holder.tripStatus.visibility = View.GONE
        }
        // The listener receives the position captured at bind time, not the item itself.
        holder.itemView.setOnClickListener {
            listener.onItemClick(position)
        }
    }

    override fun getItemCount() = items.size
}
