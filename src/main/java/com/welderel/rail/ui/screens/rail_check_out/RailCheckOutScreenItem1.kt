/*
 * Supplies the first lazy-list item of the rail checkout screen: the confirmation header followed
 * by the reservation summary heading. It reads booking data and the recipient from the view model
 * and forwards the three button callbacks unchanged.
 */
package com.welderel.rail.ui.screens.rail_check_out

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletix.cwttogo.R
import com.welderel.rail.ui.screens.rail_check_out.ui.RailConfirmationHeaderView
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Has the shape of a lazy-list item's composable content, taking the item scope, the composer and
 * the change flags; the view model may be null.
 */
class RailCheckOutScreenItem1(
    private val viewModel: RailCheckOutViewModel?,
    private val onViewItineraryPressed: () -> Unit,
    private val onBackToHomePressed: () -> Unit,
    private val onConditionsClick: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // With no view model or booking, the locator code and email become empty strings, while
        // the collection and inventory references stay null.
        RailConfirmationHeaderView(
            locatorCode = viewModel?.bookingResponse?.locatorCode ?: "",
            collectionReferenceCode = viewModel?.bookingResponse?.ticketAsset?.collectionReferenceCode,
            inventoryReference = viewModel?.bookingResponse?.inventoryReference,
            email = viewModel?.recipient?.email ?: "",
            onViewItineraryPressed = onViewItineraryPressed,
            onBackToHomePressed = onBackToHomePressed,
            onConditionsClick = onConditionsClick
        )
        // Heading for the summary below, padded 16dp sideways, 20dp above and 8dp below.
        Text(
            text = stringResource(id = R.string.rail_checkout_reservation_summary),
            color = ThemeColors.color06,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                top = 20.dp,
                bottom = 8.dp
            ),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
