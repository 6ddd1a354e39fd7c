package com.welderel.tripapproval.ui.screens

/**
 * Every index maps to null; an index outside items throws.
 */
class HotelListItemKey(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Reads the item at the index; no value is produced for it.
        items[index]
        return null
    }
}
