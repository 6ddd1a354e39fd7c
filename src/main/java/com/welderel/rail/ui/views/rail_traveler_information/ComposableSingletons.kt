/*
 * Holds ready-made composable lambdas, grouped in nested objects by the screen that uses them, so
 * each piece of UI content is one stored value instead of a new lambda at every call site. The
 * text lambdas read string resources during composition, so they follow the current configuration.
 */
package com.welderel.rail.ui.views.rail_traveler_information

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.ThemeColors
import java.util.Locale
import androidx.compose.material.icons.filled.Clear

// Shared composable lambdas used by the rail traveler information screens.
object ComposableSingletons {

    object SimpleListSelectionScreenKt {

        /**
         * The content description is the fixed string "Clear", not a string resource, so it is not
         * localized.
         */
        val clearIcon: @Composable () -> Unit = {
            Icon(
                Icons.Filled.Clear,
                "Clear",
            )
        }
    }

    object TravelerInformationEditScreenKt {

        /**
         * The RowScope receiver lets this fill row-based content slots. Uppercasing with
         * Locale.ROOT keeps the casing independent of the device locale's rules.
         */
        val modifyDateButtonText: @Composable RowScope.() -> Unit = {
            val modifyDate =
                stringResource(R.string.rail_modify_date).uppercase(Locale.ROOT)
            Text(
                modifyDate,
                color = ThemeColors.color22,
                fontWeight = FontWeight.Bold,
            )
        }

        /**
         * Uses the same color and bold weight as modifyDateButtonText, so the two labels match.
         */
        val newSearchButtonText: @Composable RowScope.() -> Unit = {
            val newSearch = stringResource(R.string.rail_new_search).uppercase(Locale.ROOT)
            Text(
                newSearch,
                color = ThemeColors.color22,
                fontWeight = FontWeight.Bold,
            )
        }

        val ageRangeConflictTitle: @Composable () -> Unit = {
            Text(
                stringResource(R.string.rail_age_range_conflict_checkout_title),
                color = ThemeColors.color22,
                fontWeight = FontWeight.Light,
            )
        }

        /**
         * Body of the age range conflict message, shown with the default Text styling.
         */
        val ageRangeConflictText: @Composable () -> Unit = {
            Text(
                stringResource(R.string.rail_age_range_conflict_checkout),
            )
        }
    }
}
