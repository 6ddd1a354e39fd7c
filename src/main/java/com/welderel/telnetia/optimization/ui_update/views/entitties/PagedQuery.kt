/*
 * One page of query results with its paging settings, all optional and null by default, each
 * exposed read-only through a get-prefixed property.
 */
package com.welderel.telnetia.optimization.ui_update.views.entitties

import java.util.ArrayList

open class PagedQuery(
    private val pageNumber: Int? = null,
    private val totalCount: Int? = null,
    private val pageSize: Int? = null,
    private val startIndex: Int? = null,
    private val enabled: Boolean? = null,
    private val query: String? = null,
    private val descending: Boolean? = null,
    private val active: Boolean? = null,
    private val items: ArrayList<*>? = null
) {

    val getStartIndex get() = startIndex
    val getEnabled get() = enabled
    val getPageNumber get() = pageNumber
    val getTotalCount get() = totalCount
    val getActive get() = active

    /**
     * The list is star-projected, so callers read its elements only as Any? and cannot add to it
     * through this property.
     */
    val getItems get() = items

    val getPageSize get() = pageSize
    val getQuery get() = query
}
