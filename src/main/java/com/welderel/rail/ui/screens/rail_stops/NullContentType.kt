/*
 * Content-type function that returns null for any item.
 */
package com.welderel.rail.ui.screens.rail_stops

object NullContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? {
        return null
    }
}
