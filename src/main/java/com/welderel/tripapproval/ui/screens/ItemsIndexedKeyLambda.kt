package com.welderel.tripapproval.ui.screens

class ItemsIndexedKeyLambda(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The list is still indexed, so an out-of-range index throws instead of returning null.
        items[index]
        // No content type is assigned to the items.
        return null
    }
}
