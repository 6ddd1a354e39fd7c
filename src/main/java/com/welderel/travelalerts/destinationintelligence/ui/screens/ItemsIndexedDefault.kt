package com.welderel.travelalerts.destinationintelligence.ui.screens

/** Default content type for indexed list entries: reads the item and returns null. */
class ItemsIndexedDefault(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Throws for an out-of-range index, even though the value read is unused.
        items[index]
        return null
    }
}
