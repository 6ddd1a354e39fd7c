/*
 * Lets DiffUtil compare the old and new ready-to-book lists: identity is checked first, and only
 * rows judged the same have their contents compared.
 */
package com.welderel.tripapproval.detail.utils

import androidx.recyclerview.widget.DiffUtil

import com.welderel.tripapproval.detail.model.ReadyToBookData

class ItineraryDiffCallback(
    private val mOldList: List<ReadyToBookData>,
    private val mNewList: List<ReadyToBookData>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = mOldList.size
    override fun getNewListSize(): Int = mNewList.size

    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        val oldItem = mOldList[oldPos]
        val newItem = mNewList[newPos]

        // Identity needs both the label and the approved trip id to match, so two items with null
        // itineraries and equal labels still count as the same row.
        return oldItem.label == newItem.label && oldItem.itinerary?.approvedTripId == newItem.itinerary?.approvedTripId
    }

    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        val oldItem = mOldList[oldPos]
        val newItem = mNewList[newPos]

        // The whole item is compared, so any change in a kept row causes a rebind.
        return oldItem == newItem
    }
}
