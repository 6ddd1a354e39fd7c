/*
 * Renders the rail checkout screen and its confirmation variant, plus two row layouts and a
 * feature check that the checkout uses. RailCheckOutScreen collects state flows from the booking
 * view model and the CDR view model, then picks one of three views: a loading placeholder, an
 * error view, or the scrolling summary with a finalize button. When a booking result arrives and
 * the screen is not yet complete, it hands control back through clickContinue instead of drawing
 * content. The finalize button runs a fixed chain of network, feature, CDR and field checks before
 * asking the view model to finalize. RowInfo and RowInfoContent are the label and value rows used
 * in the summary sections.
 */
package com.welderel.rail.ui.screens.rail_check_out

import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel
import com.galletix.cwttogo.R
import com.utils.common.app.SettingsManager
import com.utils.common.utils.NetworkUtils
import com.utils.common.utils.download.happydownload.base.error.ErrorDescriptor
import com.welderel.config.LaunchDarklyFeatureFlagManager
import com.welderel.rail.ui.screens.rail_card.card_edit_screen.findActivity
import com.welderel.rail.ui.screens.rail_check_out.ui.CdrFillInfoDialog
import com.welderel.rail.ui.screens.rail_check_out.ui.CdrInfo
import com.welderel.rail.ui.screens.rail_check_out.ui.PaymentDetails
import com.welderel.rail.ui.screens.rail_check_out.ui.PriceDetails
import com.welderel.rail.ui.screens.rail_check_out.ui.RailConfirmationHeaderView
import com.welderel.rail.ui.screens.rail_check_out.ui.SeatPrefInfo
import com.welderel.rail.ui.screens.rail_check_out.ui.TicketCollection
import com.welderel.rail.ui.screens.rail_check_out.ui.Tickets
import com.welderel.rail.ui.screens.rail_check_out.ui.TravelerInfo
import com.welderel.rail.ui.views.emission.CarbonEmissionsView
import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.response.Item
import com.welderel.rail.data.entities.search_results.response.Ticket
import com.welderel.rail.data.entities.seat_preferences.response.Interchanges
import com.welderel.rail.ui.screens.rail_check_out.ui.RailFFBookingDialog
import com.welderel.ui.themes_compose.ThemeColors
import com.welderel.ui.views_compose.BottomButton
import com.welderel.ui.views_compose.ErrorView
import com.welderel.ui.views_compose.PlaceholderLoadingView
import com.welderel.ui.views_compose.extensions.verticalFadingEdge

/**
 * Both view models are optional. With a null viewModel, every collected state below is null, so
 * the screen falls through to the summary branch. Each section is then drawn with a null model.
 * Most callbacks are forwarded unchanged to the child sections; the nullable ones are invoked with
 * safe calls, so leaving them null turns the related tap into a no-op.
 */
@Composable
fun RailCheckOutScreen(
    isComplete: Boolean,
    viewModel: RailCheckOutViewModel? = null,
    cdrViewModel: CdrViewModel? = null,
    showStops: (Item) -> Unit,
    onTicketConditionsClick: (Pair<Ticket?, Ticket?>, Boolean) -> Unit,
    onConditionsClick: () -> Unit,
    clickContinue: (Unit) -> Unit,
    clickCdr: (() -> Unit)? = null,
    openWebView: ((url: String) -> Unit)? = null,
    openPhone: ((phone: String) -> Unit)? = null,
    openEmail: ((email: String) -> Unit)? = null,
    clickOnPassengerRights: ((Interchanges) -> Unit)? = null,
    onViewItineraryPressed: () -> Unit,
    onBackToHomePressed: () -> Unit,
    onLoadingChanged: (Boolean) -> Unit,
    onErrorAction: (ErrorDescriptor) -> Unit,
    clickTravelerInformation: (() -> Unit)? = null,
    backButton: (Boolean) -> Unit,
    backHome: (() -> Unit)? = null,
    onCollectStationsViewAllClick: (List<RailStation>) -> Unit,
) {

    // collectAsState subscribes during composition, so any new booking state triggers a
    // recomposition that re-evaluates the branches below.
    val uiState = viewModel?.bookingUiState?.collectAsState()
    val isSubmittingAccount = viewModel?.isSubmittingAccount?.collectAsState()
    // Read directly rather than collected, so a change to it alone does not by itself cause a
    // recomposition here.
    val hasErrors = viewModel?.hasErrors
    // The selected account and the CDR list are held here only to be passed to
    // onFinalizeBookingClick when the user finalizes.
    val account = cdrViewModel?.getSelectedAccountState()?.collectAsState()
    val cdr = cdrViewModel?.getCdrsState()?.collectAsState()
    val deliveryOption = viewModel?.deliveryOption?.collectAsState()


    // onLoadingChanged runs in the composable body, not in an effect, so it fires on every
    // recomposition and must tolerate the same loading flag. The error is keyed, so onErrorAction
    // is called once per error.
    onLoadingChanged(uiState?.value?.loading == true)
    // Keyed on the descriptor itself, so a new descriptor instance restarts the effect, while
    // recomposition with the same one does not.
    uiState?.value?.errorDescriptor?.let { error ->
        LaunchedEffect(error) {
            onErrorAction(error)
        }
    }

    // Keyed on Unit, so the screen-load call runs once when this composable enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel?.analyticsLoadScreen()
    }

    if (uiState?.value?.loading == true) {
        // Reports to the host that its back button should be disabled while the booking is being
        // confirmed.
        backButton(false)
        // An enabled BackHandler with an empty body consumes the system back press, so the user
        // cannot leave mid-confirmation.
        BackHandler(enabled = true, onBack = {})
        PlaceholderLoadingView(
            titleText = stringResource(R.string.rail_booking_confirming),
            subtitleText = stringResource(R.string.rail_booking_take_about_two),
            resourceLottie = R.raw.rail_loading,
        )
    } else if (uiState?.value?.error == true) {
        // The same back lock applies on error, so leaving goes through the error view's action
        // rather than system back.
        backButton(false)
        BackHandler(enabled = true, onBack = {})
        // The server-supplied container takes priority over the screen-based fallbacks below.
        // Missing title, message or button text show as empty strings.
        if (uiState.value.errorDescriptor?.container != null) {
            uiState.value.errorDescriptor?.container?.let { container ->
                ErrorView(
                    titleText = container.title ?: "",
                    subtitleText = container.message ?: "",
                    actionText = container.button ?: "",
                    errorAction = {
                        when (container.behavior) {
                            "SEARCH_RESULTS" -> {
                                // The behavior string picks the action. SEARCH_RESULTS goes home,
                                // CHECKOUT stays on this screen, and any other value, including
                                // null, opens the itinerary.
                                onBackToHomePressed()
                            }

                            "CHECKOUT" -> {
                                // The CHECKOUT behavior asks the view model to clear the booking
                                // error instead of navigating away.
                                viewModel!!.clearBookingUiError()
                            }

                            else -> {
                                onViewItineraryPressed()
                            }
                        }
                    },
                )
            }
        } else if (uiState.value.errorDescriptor?.screen == "SEARCH_RESULTS") {
            // This branch is reached only when there is no error container but the error's screen
            // is SEARCH_RESULTS. The user is offered a way back to search.
            ErrorView(
                actionText = stringResource(R.string.back_to_search_error),
                errorAction = {
                    onBackToHomePressed()
                },
            )
        } else {
            // Generic fallback when there is no container and the screen is not SEARCH_RESULTS. It
            // warns against booking again and sends the user to the itinerary.
            ErrorView(
                subtitleText = stringResource(R.string.rail_checkout_please_do_not_book_again),
                actionText = stringResource(R.string.rail_confirmation_view_itinerary),
                errorAction = {
                    onViewItineraryPressed()
                },
            )
        }
    } else {
        // On the completed screen, a booking response is deliberately ignored so the flow does not
        // move on again.
        val bookingResponse = if (!isComplete) {
            // Only a non-complete screen forwards the result, so a result plus isComplete = false
            // triggers clickContinue below.
            uiState?.value?.result
        } else {
            null
        }

        // This happens during composition, so clickContinue fires on every recomposition while a
        // response is present.
        if (bookingResponse != null) {
            clickContinue(Unit)
        } else {
            // The list takes weight 1f, so the bottom button keeps its natural height at the foot
            // of this column.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
            ) {
                // The dialog needs the view model instance, so it is skipped when the view model
                // is absent, even if the flag is somehow set.
                if (isSubmittingAccount?.value == true && viewModel != null) {
                    CdrFillInfoDialog(
                        viewModel = viewModel,
                    )
                }

                // Compared with true so that a null value, for example with no view model, does
                // not show the dialog.
                if (hasErrors == true) {
                    RailFFBookingDialog(
                        backHome = backHome,
                    )
                }

                // The fading edge and the themed background apply to the scrolling area only, not
                // to the bottom button.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .verticalFadingEdge()
                        .background(color = ThemeColors.color18),
                ) {
                    if (isComplete) {
                        item {
                            // The confirmation header, then the reservation summary title beneath
                            // it. Missing booking fields become empty strings for the locator and
                            // email, while the collection and inventory references stay null.
                            RailConfirmationHeaderView(
                                cwtCode = viewModel?.bookingResponse?.locatorCode ?: "",
                                ticketCollectionCode = viewModel?.bookingResponse?.ticketAsset?.collectionReferenceCode,
                                inventoryReferences = viewModel?.bookingResponse?.inventoryReference,
                                email = viewModel?.recipient?.email ?: "",
                                onViewItineraryPressed = onViewItineraryPressed,
                                onBackToHomePressed = onBackToHomePressed,
                                onTicketCollectionInfoClicked = onConditionsClick,
                            )
                            Text(
                                text = stringResource(id = R.string.rail_checkout_reservation_summary),
                                color = ThemeColors.color06,
                                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 8.dp),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    item {
                        // The ticket list is always shown and is told whether the booking is
                        // complete, so it can adjust itself for the confirmation view.
                        Tickets(
                            viewModel = viewModel,
                            isCompleted = isComplete,
                            onTicketConditionsClick = onTicketConditionsClick,
                            showStops = showStops,
                        )
                    }
                    item {
                        // Sections in a fixed order: emissions, traveler, CDR, seat preferences,
                        // payment, ticket collection, then price.
                        Column {
                            // The emissions row appears only when the view model reports a total;
                            // a null total hides it.
                            viewModel?.totalCo2Emission?.let {
                                CarbonEmissionsView(eK = it)
                            }
                            if (viewModel != null) {
                                // Traveler info needs a non-null view model, unlike the other
                                // sections, which accept a nullable one.
                                TravelerInfo(
                                    viewModel = viewModel,
                                    booker = viewModel.recipient,
                                    loyaltyCard = viewModel.couponText,
                                    isCompleteBooking = isComplete,
                                    clickTravelerInformation = clickTravelerInformation,
                                )
                            }
                            // The trailing lambda forwards taps to clickCdr, which may be null, in
                            // which case a tap does nothing.
                            CdrInfo(cdrViewModel) { clickCdr?.invoke() }
                            SeatPrefInfo(model = viewModel, isComplete = isComplete)
                            // Payment details appear only while the booking is not complete.
                            if (!isComplete) {
                                PaymentDetails(viewModel = viewModel)
                            }
                            TicketCollection(
                                viewModel = viewModel,
                                isComplete = isComplete,
                                onConditionsClick = onConditionsClick,
                                onCollectStationsViewAllClick = onCollectStationsViewAllClick,
                            )
                            // The currentDeliveryOption argument is the collected State itself,
                            // not its value, so PriceDetails reads the current option when it
                            // draws.
                            PriceDetails(
                                viewModel = viewModel,
                                currentDeliveryOption = deliveryOption,
                                isComplete = isComplete,
                                onTicketConditionsClick = onTicketConditionsClick,
                                openWebView = { url ->
                                    viewModel?.onRulesOfUseUrlClick()
                                    openWebView?.invoke(url)
                                },
                                openPhone = { phone ->
                                    viewModel?.onCallSupportClick()
                                    openPhone?.invoke(phone)
                                },
                                openEmail = { email ->
                                    openEmail?.invoke(email)
                                },
                                clickOnPassengerRights = clickOnPassengerRights,
                            )
                        }
                    }
                }
                // Two lookups are needed: the activity for the feature check and the plain context
                // for the network check.
                val context = LocalContext.current.findActivity()
                val localContext = LocalContext.current
                // The finalize button exists only before completion; the confirmation screen
                // relies on the header's own actions instead.
                if (!isComplete) {
                    BottomButton(
                        title = stringResource(com.galletix.cwttogo.R.string.rail_checkout_finalize_booking),
                        testTagString = "Rail.Checkout.FinalizeBooking",
                        onClosePressed = {
                            if (NetworkUtils.isNetworkAvailable(localContext)) {
                                // Checks run in order, and the first match ends the chain. For
                                // example, with the feature off, the view model is told to trigger
                                // an error, and CDR and field checks never run.
                                if (!isRailBookingFrAvailable(context)) {
                                    viewModel?.checkAndTriggerError(true)
                                } else if (cdrViewModel?.updateWarningFlag() == true) {
                                    viewModel?.setAccountAndCheckFields(true)
                                } else if (viewModel?.isDeliveryMethodValid() != false &&
                                    viewModel?.areFieldsValid() != false &&
                                    viewModel?.isPaymentValid() != false
                                ) {
                                    // Finalize only once every validation has passed
                                    viewModel?.onFinalizeBookingClick(
                                        bookingSelectedAccount = account?.value,
                                        accountPaymentData = cdr?.value,
                                    )
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Fixed-height icon row with a title and an optional subtitle with a trailing icon. The title
 * defaults to the total emissions string.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RowInfo(
    icon: Painter,
    title: String = stringResource(id = com.galletix.cwttogo.R.string.rail_checkout_total_emissions),
    subTitle: String? = null,
    subTitleColor: Color = ThemeColors.color10,
    subTitleIconColor: Color = ThemeColors.color12,
    subTitleIcon: ImageVector? = Icons.Default.KeyboardArrowRight,
    showDivider: Boolean = true,
    titleTestTag: String? = null,
    clickCdr: (() -> Unit)? = null,
    titleColor: Color = ThemeColors.color06,
    iconColor: Color = ThemeColors.color06,
) {
    Column {
        // The whole 54dp row is clickable only when clickCdr is non-null; otherwise taps are
        // ignored.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clickable(clickCdr != null) {
                    clickCdr?.invoke()
                }
                .background(Color.White),
        ) {
            Spacer(modifier = Modifier.width(20.dp))
            Icon(
                painter = icon,
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = iconColor,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = title,
                modifier = Modifier.semantics {
                    // Both null and empty tags fall back to RowInfo.Title, so "" becomes
                    // RowInfo.Title.
                    this.testTag = titleTestTag?.takeIf { it.isNotEmpty() } ?: "RowInfo.Title"
                    this.testTagsAsResourceId = true
                },
                style = TextStyle(
                    color = titleColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                ),
            )
            // The weighted spacer pushes the subtitle and its icon to the end of the row.
            Spacer(
                modifier = Modifier
                    .weight(1f),
            )
            // The trailing icon is drawn only alongside a subtitle. A subtitle of null hides both,
            // even when subTitleIcon is set.
            if (subTitle != null) {
                Text(
                    text = subTitle,
                    color = subTitleColor,
                    fontSize = 14.sp,
                )
                if (subTitleIcon != null) {
                    Spacer(modifier = Modifier.width(4.dp))
                    // The icon has its own clickable with the same callback, so taps on it invoke
                    // clickCdr through the icon rather than the row.
                    Icon(
                        imageVector = subTitleIcon,
                        contentDescription = Icons.Default.KeyboardArrowRight.name,
                        modifier = Modifier
                            .size(12.dp)
                            .clickable(clickCdr != null) {
                                clickCdr?.invoke()
                            },
                        tint = subTitleIconColor,
                    )
                }
            }
            Spacer(modifier = Modifier.width(20.dp))
        }

        // The divider is a 1dp full-width strip coloured like the list background.
        if (showDivider) {
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .background(ThemeColors.color18),
            )
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RowInfoContent(
    title: String = stringResource(id = com.galletix.cwttogo.R.string.rail_checkout_total_emissions),
    titleWithStyle: AnnotatedString? = null,
    subTitle: String = "",
    fontWeightSubTitle: FontWeight = FontWeight.Normal,
    withDivider: Boolean = true,
    click: (() -> Unit)? = null,
    icon: ImageVector? = null,
    subTitleColor: Color? = ThemeColors.color06,
    titleTestTag: String? = null,
    subtitleTestTag: String? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(click != null) {
                click?.invoke()
            }
            .background(Color.White),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(47.dp)
                .background(Color.White),
        ) {
            Spacer(modifier = Modifier.width(16.dp))
            // A styled title replaces the plain one when given. Only the plain title is capped at
            // 200dp wide.
            if (titleWithStyle != null) {
                Text(
                    text = titleWithStyle,
                    modifier = Modifier.semantics {
                        // Here only null falls back to the default tag; an empty string is kept as
                        // the tag, unlike RowInfo.
                        this.testTag = titleTestTag ?: "RowInfoContent.Title"
                        this.testTagsAsResourceId = true
                    },
                    style = TextStyle(
                        color = ThemeColors.color06,
                        fontSize = 14.sp,
                    ),
                )
            } else {
                Text(
                    text = title,
                    modifier = Modifier
                        .widthIn(max = 200.dp)
                        .semantics {
                            this.testTag = titleTestTag ?: "RowInfoContent.Title"
                            this.testTagsAsResourceId = true
                        },
                    style = TextStyle(
                        color = ThemeColors.color06,
                        fontSize = 14.sp,
                    ),
                )
            }
            Spacer(
                modifier = Modifier
                    .weight(1f),
            )
            // The value is end-aligned and limited to two lines, with an ellipsis when longer. An
            // empty subTitle still takes its space.
            Text(
                text = subTitle,
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .semantics {
                        this.testTag = subtitleTestTag ?: "RowInfoContent.Subtitle"
                        this.testTagsAsResourceId = true
                    },
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = subTitleColor ?: ThemeColors.color06,
                    fontSize = 14.sp,
                    fontWeight = fontWeightSubTitle,
                    textAlign = TextAlign.End,
                ),
            )
            // With subTitleColor null, the value text falls back to color06 and the icon falls
            // back to color12.
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = icon.name,
                    modifier = Modifier.size(12.dp),
                    tint = subTitleColor ?: ThemeColors.color12,
                )
            }
            Spacer(modifier = Modifier.width(20.dp))
        }

        if (withDivider) {
            // Padding comes before background, so the coloured line is inset 16dp on each side
            // instead of spanning the full width.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .background(ThemeColors.color18),
            )
        }
    }
}

/**
 * Public entry point for the finalize check. It only delegates to the private helper.
 */
fun isRailBookingFrAvailable(activity: AppCompatActivity?): Boolean {
    return hasRailBookingFrEnabled(activity)
}

/**
 * Returns false for a null activity. Otherwise both the settings check and the feature flag must
 * be true. The flag is read with a default of true, so it counts as on whenever the client returns
 * that default.
 */
private fun hasRailBookingFrEnabled(activity: AppCompatActivity?): Boolean = activity?.let { act ->
    SettingsManager.getInstance(act).isRailBookingEnabled(act) &&
            LaunchDarklyFeatureFlagManager.getInstance().client
                .boolVariation("android-rail-booking-fr", true)
} ?: false
