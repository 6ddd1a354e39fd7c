/*
 * Shows each cabin class as a row with an icon, a label and a tick on the single selected row. The
 * owner assigns cabinClasses, which redraws the whole list. Each bind maps the row's string to a
 * Consts.CabinClass constant. A tap moves the selection index, rebinds the old and new rows, and
 * reports the new index through CabinClassSelectionListener.
 */
package com.welderel.sharetrip.cabinclass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galletix.cwttogo.R
import flight.dorrovik.Consts

class CabinClassAdapter constructor(private val selectedInterface: CabinClassSelectionListener) :
    RecyclerView.Adapter<CabinClassAdapter.CabinClassViewHolder>() {
    /**
     * Index of the ticked row; it starts at 0, so the first row shows as selected before any tap.
     */
    private var selectedPosition = 0

    var cabinClasses: List<String> = mutableListOf()
        set(value) {
            // Replacing the list redraws every row, because the new list can differ in length and
            // order from the old one.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = cabinClasses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CabinClassViewHolder {
        return CabinClassViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_cabin_class, parent, false))
    }

    override fun onBindViewHolder(holder: CabinClassViewHolder, position: Int) {
        holder.bind(position)
    }


    inner class CabinClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            itemView.findViewById<View>(R.id.ivClass)
            // valueOf throws IllegalArgumentException when the string is not the exact name of a
            // constant, so every entry in cabinClasses must match one.
            when (Consts.CabinClass.valueOf(cabinClasses[position])) {
                Consts.CabinClass.coach -> {
                    itemView.findViewById<ImageView>(R.id.ivClass)!!.setBackgroundResource(R.drawable.ic_economy_cabinclass)
                    itemView.findViewById<TextView>(R.id.tvName)!!.text = Consts.CabinClass.coach.toString()
                }
                Consts.CabinClass.premiumEconomy -> {
                    itemView.findViewById<ImageView>(R.id.ivClass)!!
                        .setBackgroundResource(R.drawable.ic_premium_economy_cabinclass)
                    itemView.findViewById<TextView>(R.id.tvName)!!.text = Consts.CabinClass.premiumEconomy.toString()
                }
                Consts.CabinClass.business -> {
                    itemView.findViewById<ImageView>(R.id.ivClass)!!
                        .setBackgroundResource(R.drawable.ic_business_cabinclass)
                    itemView.findViewById<TextView>(R.id.tvName)!!.text = Consts.CabinClass.business.toString()
                }
                Consts.CabinClass.first -> {
                    itemView.findViewById<ImageView>(R.id.ivClass)!!
                        .setBackgroundResource(R.drawable.ic_first_cabinclass)
                    itemView.findViewById<TextView>(R.id.tvName)!!.text = Consts.CabinClass.first.toString()
                }
                else -> {
                }
            }

            // Both branches set the tick, so a recycled view never keeps a tick left over from a
            // row it showed earlier.
            if (selectedPosition == position) {
                itemView.findViewById<ImageView>(R.id.ivCheck)!!.setBackgroundResource(R.drawable.ic_tick_orange)
            } else {
                // A resource id of 0 removes the background, which hides the tick.
                itemView.findViewById<ImageView>(R.id.ivCheck)!!.setBackgroundResource(0)
            }


            // Moves the check mark to the tapped row and reports the new selection.
            com.appdynamics.eumagent.runtime.c.B(itemView
            ) { v ->
                val previous = selectedPosition
                selectedPosition = position
                // Only the previously ticked row and the tapped row are rebound, so the tick moves
                // without a full refresh; if the same row is tapped again, both calls hit that one
                // row.
                notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
                selectedInterface.onCabinSelected(selectedPosition)
            }
        }
    }

    interface CabinClassSelectionListener {
        /**
         * position is an index into cabinClasses, not a cabin class name.
         */
        fun onCabinSelected(position: Int)
    }
}
