/*
 * Callbacks a traveler list raises for star toggles, card taps, show-more and end-of-list;
 * implementers may skip onCardClick.
 */
package com.welderel.telnetia.optimization.ui_update.views

interface TravelerCardListener {

    fun onMonitorToggled(item: TravelerCardItem, isMonitored: Boolean)
    fun onCardClick(travelerCardItem: TravelerCardItem) {
        // default does nothing
    }
    fun onShowMoreClick(position: Int)
    fun onEndOfListClick()

}
