/*
 * Gets the content type for an index by applying contentType to that list element.
 */
package com.welderel.rail.ui.screens.rail_stops

class ContentTypeLookup(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items[index])
    }
}
