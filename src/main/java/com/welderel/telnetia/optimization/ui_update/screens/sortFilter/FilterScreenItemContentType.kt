package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

/**
 * Content type of each filter list item; always null.
 */
internal class FilterScreenItemContentType(items: List<TAFilterRowMutable>) : (Int) -> Any? {
    private var items: List<TAFilterRowMutable> = items

    /**
     * The lookup result is discarded. It only matters by throwing when index is outside items.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
