/*
 * A single-line outlined search field whose text is owned by the caller. searchText is shown, with
 * null shown as empty, and every edit or clear goes back out through searchTextSet. The keyboard's
 * search action only hides the keyboard. A clear button fades in while the text is non-empty. On
 * first composition the field can take focus by itself.
 */
package com.welderel.rail.ui.views.auto_search

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.utils.AccessibilityUtils
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Holds no text of its own: if searchTextSet does not store the value and recompose with it,
 * typing has no visible effect.
 */
@Composable
public fun AutoSearchOutlinedTextField(
    searchTitle: String,
    searchText: String?,
    searchTextSet: (String) -> Unit,
    searchRequestFocus: Boolean = false,
    ) {
    // remember keeps one FocusRequester across recompositions, so the effect at the end asks for
    // focus on the same requester attached in the modifier.
    val focusRequester = remember { FocusRequester() }
    // Can be null when no keyboard controller is available, hence the safe call in onSearch.
    val keyboard = LocalSoftwareKeyboardController.current
    OutlinedTextField(
        modifier =
            Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .semantics {
                    // Read through AppContext rather than stringResource because the semantics
                    // block is not a composable scope.
                    contentDescription = AppContext.getString(R.string.accessibility_search)
                }
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        value = searchText ?: "",
        onValueChange = {
            searchTextSet(it)
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = androidx.compose.ui.text.input.ImeAction.Search),
        keyboardActions = androidx.compose.foundation.text.KeyboardActions(
            onSearch = {
                keyboard?.hide()
            }),
        maxLines = 1,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = ThemeColors.textColor,
            backgroundColor = Color.DarkGray,
            cursorColor = ThemeColors.color22,
            focusedBorderColor = ThemeColors.color14,
            unfocusedBorderColor = ThemeColors.color14
        ),
        leadingIcon = {
            Icon(
                Icons.Filled.Search,
                contentDescription = null
            )
        },
        label = {
            Text(
                searchTitle, color = ThemeColors.color11, fontStyle = FontStyle.Italic, fontSize = 14.sp
            )
        },
        trailingIcon = {
            Crossfade(targetState = !searchText.isNullOrEmpty()) { visible ->
                if (visible) {
                    // Clearing sends an empty string, not null; the button hides either way
                    // because isNullOrEmpty covers both.
                    IconButton(onClick = {
                        searchTextSet("")
                    }) {
                        // Unlike the decorative search icon, this one gets a description because
                        // it is the only content of a clickable button.
                        Icon(
                            Icons.Filled.Clear,
                            contentDescription = stringResource(R.string.common_clear)
                        )
                    }
                }
            }
        })
        // The Unit key runs this once, when the field enters composition; a later change of
        // searchRequestFocus does not run it again.
        LaunchedEffect(Unit) {
            // When AccessibilityUtils reports accessibility as on, no focus is requested, so the
            // field never takes focus by itself in that case.
            if (searchRequestFocus && !AccessibilityUtils.isAccessibilityEnabled()) {
                // Runs after the first composition is applied, so the focusRequester modifier is
                // already attached when focus is requested.
                focusRequester.requestFocus()
            }
        }
}

// Observes the LiveData as state; writes to the returned state are set on the LiveData at once.
@Composable
public fun <T> MutableLiveData<T>.observeAsMutableState(initial: T): MutableState<T> =
    MutableStateAdapter(observeAsState(initial)) { value = it }
