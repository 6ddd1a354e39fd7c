package com.welderel.ui.views_compose.extensions

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Returns null and sets no listener when the fragment has no dialog yet, so call this once the
 * dialog exists. The listener runs on every show.
 */
fun BottomSheetDialogFragment.expandBottomSheetOnShow(fullHeight: Boolean) = dialog?.setOnShowListener { dialog ->
    val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
    BottomSheetBehavior.from(bottomSheet).apply {
        state = BottomSheetBehavior.STATE_EXPANDED
        skipCollapsed = fullHeight
    }
}

/**
 * Features:
 *
 *  Scrollable list items can have a fade out at scroll edges
 *  Fading edge can be either fading from, to background color, or to transparent
 *
 *  @param state - scroll state of the scrollable composable
 *  @param length - the maximum height of each fading edge
 *  @param edgeColor - color you want to fade to or from. default is the theme's background default selected color; when null, the material theme's background color is used
 */

@SuppressLint("UnnecessaryComposedModifier")
@Composable
fun Modifier.verticalFadingEdge(
    state: ScrollState = rememberScrollState(),
    length: Dp = 1.dp,
    edgeColor: Color? = ThemeColors.BackgroundDefaultSelected
) = composed(
    inspectorInfo = debugInspectorInfo {
        name = "verticalFadingEdge"
        properties["length"] = length
    }
) {
    // A null edgeColor falls back to the Material theme background at composition time.
    val color: Color = edgeColor ?: MaterialTheme.colors.background

    Modifier.drawWithContent {
        val lengthPx = length.toPx()
        // The top fade grows with scroll offset up to length. With length 16px, value 8 gives 8px
        // and value 40 gives 16px. At the top (value 0) no fade is drawn.
        val topEdgeHeight = (state.value / lengthPx).coerceAtMost(1f) * lengthPx
        // The bottom fade shrinks to zero once value reaches maxValue, so it disappears at the end
        // of the list.
        val bottomEdgeHeight = lengthPx * ((state.maxValue - state.value) / lengthPx).coerceAtMost(1f)

        // Content is drawn first so both gradients paint over it.
        drawContent()

        drawRect(
            topLeft = Offset.Zero,
            size = Size(size.width, topEdgeHeight),
            brush = Brush.verticalGradient(
                colors = listOf(color, Color.Transparent),
                endY = topEdgeHeight,
            ),
        )

        drawRect(
            topLeft = Offset(0f, size.height - bottomEdgeHeight),
            size = Size(size.width, bottomEdgeHeight),
            brush = Brush.verticalGradient(
                colors = listOf(Color.Transparent, color),
                startY = size.height - bottomEdgeHeight,
                endY = size.height,
            ),
        )
    }
}


/**
 * Draws fading edges of a fixed height, given in pixels, at the top and bottom of the content.
 */
@SuppressLint("UnnecessaryComposedModifier")
fun Modifier.verticalFadingEdgeWithOutScroll(
    length: Float,
    edgeColor: Color?
) = composed(
    inspectorInfo = debugInspectorInfo {
        name = "verticalFadingEdge"
        properties["length"] = length
    }
) {
    val color: Color = edgeColor ?: MaterialTheme.colors.background

    // length is already in pixels and is not density-scaled. Content shorter than twice length
    // makes the two fades overlap.
    Modifier.drawWithContent {

        drawContent()

        drawRect(
            topLeft = Offset.Zero,
            size = Size(size.width, length),
            brush = Brush.verticalGradient(
                colors = listOf(color, Color.Transparent),
                endY = length,
            ),
        )

        drawRect(
            topLeft = Offset(0f, size.height - length),
            size = Size(size.width, length),
            brush = Brush.verticalGradient(
                colors = listOf(Color.Transparent, color),
                startY = size.height - length,
                endY = size.height,
            ),
        )
    }
}

/**
 * Draws a thin thumb at the right edge of a lazy list, sized and placed by the share of items the
 * list shows; nothing is drawn while every item fits.
 */
fun Modifier.scrollbar(
    state: LazyListState,
    width: Dp = 4.dp,
    color: Color = ThemeColors.color10
) = drawWithContent {
    drawContent()
    val total = state.layoutInfo.totalItemsCount
    val visible = state.layoutInfo.visibleItemsInfo.size
    if (total > 0 && visible < total) {
        val thumbHeight = size.height * visible / total
        val thumbTop = size.height * state.firstVisibleItemIndex / total
        drawRect(
            color = color,
            topLeft = Offset(size.width - width.toPx(), thumbTop),
            size = Size(width.toPx(), thumbHeight)
        )
    }
}
