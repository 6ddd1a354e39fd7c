/*
 * Reads items[i], which throws for an out-of-range index, and always returns null.
 */
package com.welderel.rail.ui.screens.rail_ticket

class TicketListItemsIndexedLambda(private val items: List<*>) : (Int) -> Any? {

    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
