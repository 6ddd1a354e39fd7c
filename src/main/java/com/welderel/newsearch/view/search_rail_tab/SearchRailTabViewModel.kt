/*
 * Tracks a fraction for a rail search tab and a forward flag, both held in Compose state so that
 * readers recompose when either changes. updateForState maps a way state to a fraction, and uses
 * the forward flag to choose between two values for Return. advance sets the flag first and then
 * moves the fraction based on its current value.
 */
package com.welderel.newsearch.view.search_rail_tab

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.welderel.rail.data.entities.search.RailSearchData

class SearchRailTabViewModel : ViewModel() {
private var singleFraction = 0f

    private val oneThirdFraction = 0.33333f
    private val halfFraction = .5f
     private val twoThirdsFraction = 0.66666f

     private val fractionState = mutableStateOf(0f)

     private val isForwardState = mutableStateOf(true)


     fun getFraction(): Float = this.fractionState.value

     fun getIsForward(): Boolean = this.isForwardState.value

     fun updateForState(state: RailSearchData.RailWayState) {
        val target = when (state) {
            RailSearchData.RailWayState.Single -> singleFraction

            // Return gives 0.33333 when moving forward and 0.5 otherwise.
            RailSearchData.RailWayState.Return -> if (getIsForward()) oneThirdFraction else halfFraction

            RailSearchData.RailWayState.OpenReturn -> twoThirdsFraction

        }

        setFraction(target)
    }
fun setFraction (float:Float){
    fractionState.value=float
}
fun setForward(boolean:Boolean){
    isForwardState.value=boolean
}


     fun advance(forward: Boolean) {
        val target = if (forward) {
            forwardFraction()
        } else {
            backwardFraction()
        }
        setFraction(target)
    }

     private fun forwardFraction(): Float {
        setForward(true)
        // Only 0.5 turns into 0.33333; any other value is kept, so 0.66666 stays 0.66666.
        return if (getFraction() == halfFraction) oneThirdFraction else getFraction()
    }

     private fun backwardFraction(): Float {
        setForward(false)
        // A fraction of 0 stays 0, and any other value, such as 0.66666, becomes 0.5.
        return if (getFraction() == singleFraction) getFraction() else halfFraction
    }
}
