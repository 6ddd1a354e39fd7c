/*
 * Renders a card-editing form inside a modal bottom sheet, driven by the flows of
 * CardEditViewModel. The sheet shows CardSheetLayout for whatever item the view model holds, and
 * the form lies beneath it. Each field is drawn by EditItemView. A tap on a date field asks the
 * view model to open a DatePicker sheet, and the picked value is written back through
 * onTextChange. The bottom button hands the fields to done and closes the screen only after
 * validation passes.
 */
package com.welderel.rail.ui.screens.rail_card.card_edit_screen

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.hilt.navigation.compose.hiltViewModel

import beldezo.cdrcompose.cdr.ui.view.AppTextField

import com.utils.common.app.BaseActivity
import com.welderel.rail.ui.screens.rail_card.CardSheetLayout
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.TopBar
import com.welderel.ui.views_compose.extensions.nullIfEmpty
import com.welderel.ui.views_compose.extensions.verticalFadingEdge
import com.welderel.rail.ui.screens.rail_card.CardScreen

import com.galletix.cwttogo.R

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EditCardScreen(
    onCloseBottomSheet: () -> Unit,
    viewModel: CardEditViewModel = hiltViewModel(),
    done: (List<CardField>) -> Unit,
) {
    // Both states are collected here, so setting or clearing the sheet item in the view model
    // recomposes the sheet content.
    val sheetState by viewModel.sheetStateFlow.collectAsState()
    val currentSheet by viewModel.sheetItem.collectAsState()


    ModalBottomSheetLayout(
        sheetContent = {
            Spacer(modifier = Modifier.height(1.dp))
            currentSheet?.let {
                // Whatever the sheet layout reports as finished clears the sheet through the view
                // model.
                CardSheetLayout(it) { viewModel.closeSheet() }
            }
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
    ) {
        MainContent(
            viewModel = viewModel,
            onCloseBottomSheet = onCloseBottomSheet,
            done
        )
    }
}

@Composable
fun EditItemView(
    item: CardField,
    onclick: () -> Unit
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
        Text(
            text = item.label,
            color = ThemeColors.primaryText,
            fontSize = 14.sp
        )
        val isDate = item.type == TextStateType.Date
        // The interaction source is remembered, so the LaunchedEffect key stays the same across
        // recompositions and the collector starts once per composed date field. Non-date fields
        // never start a collector.
        val source = remember { MutableInteractionSource() }.apply {
            // Date fields are not typed into; a tap on the field opens the picker instead
            if (isDate) {
                LaunchedEffect(this) {
                    interactions.collect {
                        // Only a completed tap (Release) opens the picker. A press that is
                        // cancelled emits a Cancel instead, so it does nothing.
                        if (it is PressInteraction.Release) {
                            onclick()
                        }
                    }
                }
            }
        }
        // Date fields are read-only, so their text changes only through the picker callback. The
        // mask is applied only to non-date input that is not empty, so an empty field shows its
        // plain placeholder.
        AppTextField(
            Modifier.fillMaxWidth(),
            item.input,
            item.placeHolder,
            onChange = { item.onTextChange(it) },
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next,
            readOnly = isDate,
            isError = item.hasError,
            visualTransformation = if (item.type != TextStateType.Date && item.input.isNotEmpty()) MaskVisualTransformation(item.mask, item.placeHolder) else VisualTransformation.None,
            interactionSource = source,
        )
        AnimatedVisibility(visible = item.hasError, modifier = Modifier) {
            Text(
                text = item.error.nullIfEmpty() ?: stringResource(id = R.string.cdr_cdr_validation_message),
                color = ThemeColors.errorText,
                fontSize = 14.sp
            )
        }
    }
}

@Composable
private fun MainContent(viewModel: CardEditViewModel, onCloseBottomSheet: () -> Unit, done: (List<CardField>) -> Unit) {
    val title by viewModel.getTitle().collectAsState()
    val buttonText by viewModel.buttonText.collectAsState()
    val cardName by viewModel.cardName.collectAsState()
    val textItems by viewModel.getFields().collectAsState()
    // Resources are passed to each field's validate call, and the context is used later to find
    // the hosting activity for tracking.
    val resources = LocalContext.current.resources
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) lets the field list take all the height that BottomButton leaves, which keeps
        // the button pinned at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .selectableGroup()
                .weight(1f)
                .verticalFadingEdge()
        ) {
            TopBar(title = title) {
                onCloseBottomSheet()
            }
            Divider(
                modifier = Modifier.height(4.dp).fillMaxWidth(),
                color = colorResource(id = R.color.wpc02)
            )
            Text(
                text = cardName,
                modifier = Modifier.padding(16.dp, 12.dp),
                color = ThemeColors.primaryText,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // Each field gets its own picker callback bound to that field. A result that is not a
            // String is stored as an empty string.
            textItems.forEach { textItem ->
                EditItemView(item = textItem, onclick = {
                    viewModel.openSheet(CardScreen.DatePicker(textItem) { text ->
                        textItem.onTextChange(text as? String ?: "")
                    })
                })
            }
        }
        BottomButton(
            title = buttonText,
            onClosePressed = {
                // validation stops at the first field that reports an error
                val label = textItems.firstOrNull {
                    // firstOrNull stops at the first field whose validate returns true, so later
                    // fields are not checked on that press. The screen proceeds only when no field
                    // returns true.
                    it.validate(it.input, resources)
                }

                if (label == null) {
                    (context.findActivity() as? BaseActivity)?.let { activity ->
                        viewModel.trackNewCardAdded(activity)
                    }
                    // Tracking runs only when the found activity is a BaseActivity. After that,
                    // the fields go to done before the screen is closed.
                    done.invoke(textItems)
                    onCloseBottomSheet()
                }
            }
        )
    }
}

/**
 * Walks the baseContext chain of ContextWrapper until it reaches an AppCompatActivity. For
 * example, a wrapper around the activity resolves in one step. If the chain ends at a context that
 * is neither type, the result is null.
 */
fun Context.findActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
