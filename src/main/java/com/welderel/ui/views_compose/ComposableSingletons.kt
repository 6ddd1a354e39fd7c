/*
 * Holds composable lambdas as single shared values, so the same instance is reused on every
 * recomposition instead of a new lambda being built each time. Each nested object groups the
 * lambdas for one screen component.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    /**
     * The 15.dp padding around the 24.dp icon makes it take a 54.dp square.
     */
    object SearchTopBarKt {
        /** Search icon shown in the search top bar. */
        val searchTopBarLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(24.dp),
            )
        }
    }

    /**
     * The LazyItemScope receiver lets this be passed directly as a lazy list item's content.
     */
    object RailPDFViewKt {
        /** Spacer item at the end of the rail PDF lazy list. */
        val railPdfViewLambda: @Composable LazyItemScope.() -> Unit = {
            Spacer(
                modifier = Modifier.height(70.dp),
            )
        }
    }
}
