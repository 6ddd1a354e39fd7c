/*
 * Builds a single-line search field with a caller-chosen leading icon and a clear button, and
 * stacks it above a thin divider to serve as a top bar. Both composables work on one
 * MutableState<TextFieldValue> that the caller owns and passes in. Typing writes the new value
 * into that state and then forwards it to onValueChange. The clear button resets the same state,
 * so the caller's state object holds the field's content.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Because the state is updated before onValueChange runs, the callback can read state.value and
 * get the value it was handed. The leading icon's click and its accessibility label do not depend
 * on which iconLeading is passed, so the back description applies to any icon. Focus comes from
 * the caller's FocusRequester, which it can use to open the keyboard.
 */
@Composable
fun SearchView(
    requester: FocusRequester,
    state: MutableState<TextFieldValue>,
    iconLeading: ImageVector,
    clickLeading: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit
) {
    // Reading state.value during composition subscribes this composable to the state, so any write
    // to it, including from outside, recomposes the field.
    val textState = state.value
    val textStyle = TextStyle(color = ThemeColors.color06, fontSize = 18.sp)
    // The field draws only what is in the shared state, so a keystroke appears only after this
    // lambda writes it back.
    TextField(value = textState, onValueChange = {
        state.value = it
        onValueChange(it)
    }, modifier = Modifier
        .focusRequester(requester)
        .fillMaxWidth(),
        leadingIcon = {
            val context = LocalContext.current
            Icon(imageVector = iconLeading,
                contentDescription = context.getString(R.string.accessibility_back),
                modifier = Modifier
                    .padding(15.dp)
                    .size(24.dp)
                    .clickable {
                        // Only the icon is made clickable, so taps on the padding around it do
                        // nothing.
                        clickLeading()
                    })
        },
        trailingIcon = {
            // The clear button is only shown while there is text to clear
            if (state.value != TextFieldValue("")) {
                // Writing an empty TextFieldValue recomposes the field as blank, and the check
                // above then hides this button.
                IconButton(onClick = {
                    state.value = TextFieldValue("")
                }) {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .size(25.dp)
                    )
                }

            }
        },
        textStyle = textStyle,
        singleLine = true,
        shape = RectangleShape,
        colors = TextFieldDefaults.textFieldColors(
            textColor = ThemeColors.color06,
            backgroundColor = Color.White,
            cursorColor = ThemeColors.color09,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            leadingIconColor = ThemeColors.color22,
            trailingIconColor = ThemeColors.color22
        )
    )


}

/**
 * Passes its arguments straight through to SearchView and adds a white full-width background and a
 * divider beneath it, so callers get the same state and callback behaviour as with SearchView
 * alone.
 */
@Composable
fun SearchViewTopBar(
    requester: FocusRequester, state: MutableState<TextFieldValue>,
    iconLeading: ImageVector,
    onclickLeading: () -> Unit,
    onValueChange: (TextFieldValue) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        com.welderel.ui.views_compose.SearchView(
            requester = requester, state = state,
            iconLeading = iconLeading,
            clickLeading = onclickLeading,
            onValueChange = onValueChange
        )

        // Its height is fixed at 4dp, and its colour comes from a resource instead of ThemeColors.
        Divider(
            modifier = Modifier
                .height(4.dp)
                .fillMaxWidth(),
            color = colorResource(
                id = R.color.wpc02
            )
        )

    }
}
