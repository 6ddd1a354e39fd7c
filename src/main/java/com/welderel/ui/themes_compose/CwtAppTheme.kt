/*
 * Exposes shared icons through @Composable getters, so they can be read only inside composition.
 * Each getter loads its drawable with painterResource and wraps it through the private icon
 * helper.
 */
package com.welderel.ui.themes_compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.galletix.cwttogo.R

/** The app's shared icons, each read in composition as a State of its painter. */
object CwtAppTheme {
    val icAccount: State<Painter>
        @Composable get() = icon(R.drawable.side_menu_avatar_user)
    val icMoreOptions: State<Painter>
        @Composable get() = icon(R.drawable.ic_more_options)
    val icWatchList: State<Painter>
        @Composable get() = icon(R.drawable.ic_star_orange)
    val icInfo: State<Painter>
        @Composable get() = icon(R.drawable.ic_info)
    val icPen: State<Painter>
        @Composable get() = icon(R.drawable.ic_edit_detials)

    /**
     * rememberUpdatedState keeps one State for each call site and sets its value to the newest
     * painter on every recomposition.
     */
    @Composable
    private fun icon(id: Int): State<Painter> = rememberUpdatedState(painterResource(id))
}
