/*
 * Supplies the transition for AnimatedContent keyed by a String. It pairs the four offset objects
 * with fade in and fade out. SizeTransform clips the content so sliding content stays inside the
 * animated bounds.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

// Slides and fades the content vertically, the direction given by the order of the two states.
internal object SlideVerticallyTransition :
    Function1<AnimatedContentTransitionScope<String>, ContentTransform> {
    /**
     * Strings compare lexically. From "A" to "B" the target is greater, so the new content enters
     * one full height below and the old leaves one height above. An equal or smaller target runs
     * the reverse.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<String>,
    ): ContentTransform = with(scope) {
        (if (targetState.compareTo(initialState) > 0) {
            (slideInVertically(initialOffsetY = SlideVerticallyOffsetPositive) + fadeIn()) togetherWith
                (slideOutVertically(targetOffsetY = SlideVerticallyOffsetNegative) + fadeOut())
        } else {
            (slideInVertically(initialOffsetY = SlideVerticallyOffsetNegativeExit) + fadeIn()) togetherWith
                (slideOutVertically(targetOffsetY = SlideVerticallyOffsetPositiveExit) + fadeOut())
        }) using SizeTransform(clip = true)
    }
}
