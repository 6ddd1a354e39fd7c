/*
 * Wraps an Android NumberPicker, inflated from a layout, so Compose can show an array of strings
 * as a wheel. The picker's values are indexes into items, and onItemChanged receives the new
 * index. All settings are applied in the factory, which AndroidView runs when it creates the view,
 * and there is no update block.
 */
package com.welderel.rail.ui.views

import android.view.LayoutInflater
import android.widget.NumberPicker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.galletix.cwttogo.R
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

@Composable
fun PickerComposable(
    selected: Int,
    items: Array<String>,
    wrapPicker: Boolean = true,
    isPickerEnabled: Boolean = true,
    modifier: Modifier = Modifier
        .selectableGroup()
        .fillMaxWidth()
        .verticalFadingEdge(),
    onItemChanged: (Int) -> Unit,
    modifierPicker: Modifier = Modifier
        .requiredWidth(width = 130.dp)
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AndroidView(
            modifier = modifierPicker,
            factory = { context ->
                val listener = NumberPicker.OnValueChangeListener { _, _, selectedValue ->
                    onItemChanged(selectedValue)
                }
                LayoutInflater.from(context).inflate(R.layout.new_wheel_picker, null)
                    .findViewById<NumberPicker>(R.id.newWheelPickerId)!!.apply {
                        // NumberPicker does not call its value-change listener when value is set
                        // in code, so the initial selected index set below is not reported back.
                        setOnValueChangedListener(listener)
                        displayedValues = items
                        minValue = 0
                        // Indexes run from 0 to lastIndex, so for three items the range is 0 to 2.
                        // An empty array gives -1, which NumberPicker does not accept as a
                        // maximum, so items must be non-empty.
                        maxValue = items.lastIndex
                        wrapSelectorWheel = wrapPicker
                        isEnabled = isPickerEnabled
                        // Value is set last so that it falls inside the range just set.
                        value = selected
                    }
            }
        )
    }
}
