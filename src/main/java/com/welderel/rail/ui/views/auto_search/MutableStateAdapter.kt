/*
 * Wraps a read-only State and a setter as a MutableState. Reads come from the State, and writes,
 * including those through component2, go to mutate.
 */
package com.welderel.rail.ui.views.auto_search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class MutableStateAdapter<T : Any?>(private val state: State<T>, private val mutate: (T) -> Unit ): MutableState<T>{
    override var value: T
        get() = state.value
        set(value) = mutate(value)

    override fun component1(): T {
        return value
    }

    override fun component2(): (T) -> Unit = {value = it}

}
