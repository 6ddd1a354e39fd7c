/*
 * Shows a titled text field that opens a dialog listing the given items when it is tapped or when
 * a press on it is released. Picking an item writes that item's text into the field and passes it
 * to onTextChanged. The field keeps its own text, arrow direction and dialog visibility in
 * remembered state. The dialog's two callbacks both set these flags to false, which closes it.
 */
package com.welderel.tripapproval.ui.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun CustomDropDownListField(
    title: String,
    placeHolder: String,
    textValue: String = "",
    items: List<Any>,
    onTextChanged: (String) -> Unit = { },
    focusManager: FocusManager? = null,
    requester: FocusRequester
) {
    // Seeded from textValue only on first composition: remember has no key, so a later textValue
    // from the caller does not replace text already shown.
    var textFieldState by remember {
        mutableStateOf(textValue)
    }

    // Only selects the trailing arrow icon; every path that changes it changes isCustomDialogShow
    // the same way, so the arrow points up while the dialog is open.
    var isDropDownExpanded by remember {
        mutableStateOf(false)
    }

    var isCustomDialogShow by remember {
        mutableStateOf(false)
    }
    // Starts at Size.Zero and is set in pixels from the field's measured size each time its layout
    // position is reported.
    var textfieldSize by remember { mutableStateOf(Size.Zero) }

    val icon = if (!isDropDownExpanded) {
        Icons.Filled.ArrowDropDown
    } else {
        Icons.Filled.ArrowDropUp
    }
    Column {
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = title, color = ThemeColors.color06, fontSize = 14.sp,
        )
        TripApprovalTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .focusRequester(requester)
                .onGloballyPositioned { coordinates ->
                    textfieldSize = coordinates.size.toSize()
                }
                .clickable {
                    // Both flags flip together, so the first tap opens the dialog and the next one
                    // closes it; clearFocus with force set takes focus off the field even if it
                    // would keep it.
                    isDropDownExpanded = !isDropDownExpanded
                    focusManager?.clearFocus(true)
                    isCustomDialogShow = !isCustomDialogShow
                },
            text = textFieldState,
            placeholder = placeHolder,
            trailingIcon = {
                Icon(icon, "contentDescription")
            },
            onChange = {
                textFieldState = it

            },
            interactionSource = remember { MutableInteractionSource() }
                .also { interactionSource ->
                    LaunchedEffect(interactionSource) {
                        // A released press (the field takes a touch itself) opens the dialog as a click does
                        interactionSource.interactions.collect {
                            // Only a completed release counts; Press and Cancel events are
                            // ignored, so a touch that is dragged away and cancelled does not open
                            // the dialog.
                            if (it is PressInteraction.Release) {
                                isDropDownExpanded = !isDropDownExpanded
                                focusManager?.clearFocus(true)
                                isCustomDialogShow = !isCustomDialogShow
                            }
                        }
                    }
                },
            readOnly = false,
            isEnabled = true
        )

        // The dialog is in the composition only while this flag is true, so closing it removes it
        // rather than hiding it.
        if (isCustomDialogShow) {
            // A pick updates the local text before calling onTextChanged, so the field shows the
            // choice whatever the caller does with the callback.
            CustomDialog(
                onDismissClicked = {
                    isCustomDialogShow = false
                    isDropDownExpanded = false
                },
                items,
                onItemChanged = {
                    textFieldState = it
                    isDropDownExpanded = false
                    onTextChanged(it)
                    isCustomDialogShow = false
                }
            )
        }
    }
}


/**
 * Lists each item by its toString() text and reports a tapped row's text through onItemChanged; a
 * back press or tap outside goes to onDismissClicked. An empty list shows an empty surface.
 */
@Composable
fun CustomDialog(
    onDismissClicked: () -> Unit,
    items: List<Any>,
    onItemChanged: (String) -> Unit
) {
    // Turning off the platform default width lets the surface span the screen, inset 15dp at the
    // sides and 60dp at top and bottom.
    Dialog(
        onDismissRequest = { onDismissClicked() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .wrapContentHeight()
                .padding(15.dp, 60.dp, 15.dp, 60.dp),
            shape = RoundedCornerShape(5.dp),
            color = Color.White,
        ) {
            LazyColumn(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.white))
            ) {
                // Rows are keyed by position, and a divider follows every row including the last.
                items(items) {
                    Text(
                        it.toString(),
                        modifier = Modifier
                            .padding(15.dp, 10.dp, 15.dp, 10.dp)
                            .clickable {
                                // Because clickable comes after padding, the 15dp and 10dp padding
                                // around the text does not select the row.
                                onItemChanged(it.toString())
                            }
                            .fillMaxWidth()
                    )
                    Divider()
                }
            }
        }
    }
}
