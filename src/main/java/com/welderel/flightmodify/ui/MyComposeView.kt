/*
 * Android view that hosts the BottomMessageAndCall composable and passes its callbacks and texts
 * through. Only the displayed call text is Compose state, so setViewData updates it live. The
 * other properties are plain fields, read whenever Content composes.
 */
package com.welderel.flightmodify.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.galletix.schemas.itinerary.Flight

class  MyComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    var onClickMessage:((@ParameterName(name = "parent") Any?) -> Unit)?= null,
    var onClickCall:((@ParameterName(name = "parent") Any?) -> Unit)?= null,
    var textMessage : String? = null,
    var textCall:String? = null,
    var textInfo:String? = null,
    var phoneNumber: String? = null
) : AbstractComposeView(
    context,
    attrs,
) {
    /**
     * Starts as null until setViewData runs. Because it is snapshot state, writing it recomposes
     * Content.
     */
    private var shownTextCall by mutableStateOf<String?>(null)

    @Composable
    override fun Content() {
        BottomMessageAndCall( Flight(), onClickMessage = onClickMessage, onClickCall = onClickCall, textMessage = textMessage, textCall = shownTextCall, textInfo = textInfo)
    }

    fun setViewData(textCall: String) {
        this.shownTextCall = textCall
    }

}
