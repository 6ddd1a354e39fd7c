/*
 * Adapts a one-argument function into a lifecycle Observer that passes each changed value straight
 * to that function. Equality and hash code follow the wrapped function, so two adapters around the
 * same function are equal and hash alike.
 */
package com.welderel.telnetia.optimization.ui_update.screens.sortFilter

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any, Unit>) : Observer<Any>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, not
        // only FunctionObserver instances.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
