/*
 * Renders the activity's screen as a Scaffold whose top bar is built by topBar and whose content
 * is a NavHost of seven modify-flight routes. The constructor's MutableState holders are shared:
 * topBar receives title, subtitle, both icon ids and the right-icon action, while the destinations
 * receive subsets of the same holders and write them as they compose, so the bar follows the
 * visible route. The review and sort routes are written inline, and the rest come from
 * selectedFlightsScreen and similar builders. The same nav controller and coroutine scope go to
 * the top bar, the back handlers and several destinations.
 */
package flight.flight_modify.ui.activities

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.hilt.navigation.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.galletix.cwttogo.R
import com.welderel.flightmodify.isLocalOnly
import com.welderel.flightmodify.isManualTravelAgentPhoneEnabled
import com.welderel.flightmodify.SortBy

import flight.flight_modify.ui.screens.resultsScreen.SortScreen
import flight.flight_modify.ui.screens.review_screen.ModifyReviewScreen
import flight.flight_modify.ui.screens.review_screen.ReviewViewModel

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope

/** Compose content of the activity: a Scaffold with the top bar and the navigation host of the modify-flight screens. */
internal class ModifiedFlightsActivityScaffoldContent(
    private val title: MutableState<Any?>,
    private val subtitle: MutableState<Any?>,
    private val iconIdLeft: MutableState<Any?>,
    private val iconRightId: MutableState<Any?>,
    private val iconClickRight: MutableState<() -> Unit>,
    private val activity: ModifiedFlightsActivity,
    private val coroutineScope: CoroutineScope,
    private val nav: NavHostController,
    private val hash: MutableState<Any?>,
    private val isMessageClicked: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    /**
     * Called by Compose with the current composer and the caller's change flags; everything below
     * must run inside composition, because the Scaffold, NavHost and BackHandler calls all work
     * through that composer.
     */
    override fun invoke(composer: Composer, changed: Int) {
                    // When the change-flag test passes and the composer reports that it may skip,
                    // the previous output is kept and nothing in this call runs again.
                    if ((changed and 11) == 2 && composer.skipping) {
                        // Skipping still has to move past the group this call stands for, so the
                        // composer's slot positions stay aligned with the rest of the tree.
                        composer.skipToGroupEnd()
                    } else {
                        // Trace sections are opened only while a trace is being recorded; the key
                        // and name label this composable in that trace, and each start is paired
                        // with the guarded traceEventEnd at the bottom.
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -1360258855,
                                changed,
                                -1,
                                "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:281)"
                            )
                        }
                        // Only two slots are filled: the top bar, wrapped with composableLambda so
                        // Compose can keep and restart it under its own key, and the content
                        // lambda, which receives the Scaffold's inner padding and hosts the
                        // NavHost.
                        Scaffold(
                            null,
                            null,
                            composableLambda(
                                composer,
                                1497597300,
                                true,
                                topBar(title, subtitle, iconIdLeft, iconRightId, iconClickRight, activity, coroutineScope, nav)
                            ),
                            null,
                            null,
                            null,
                            0,
                            false,
                            null,
                            false,
                            null,
                            0.0f,
                            0L,
                            0L,
                            0L,
                            0L,
                            0L,
                            composableLambda(
                                composer,
                                463232091,
                                true,
                                { innerPadding: PaddingValues, innerComposer: Composer, innerChanged: Int ->
                                    if ((innerChanged and 81) == 16 && innerComposer.skipping) {
                                        // Same skipping rule as the outer call, tested with this
                                        // lambda's own flags; when it applies, the NavHost is not
                                        // called again.
                                        innerComposer.skipToGroupEnd()
                                    } else {
                                        // Trace section for the content lambda, closed by the
                                        // guarded traceEventEnd after the NavHost.
                                        if (isTraceInProgress()) {
                                            traceEventStart(
                                                463232091,
                                                innerChanged,
                                                -1,
                                                "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:305)"
                                            )
                                        }
                                        // ModifySelectedFlights is the start route and the first
                                        // destination shown; the builder lambda registers every
                                        // route, and a navigate call has to use one of these exact
                                        // route strings to reach a screen.
                                        NavHost(
                                            nav,
                                            "ModifySelectedFlights",
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            { builder: NavGraphBuilder ->
                                                iconIdLeft.value = Integer.valueOf(R.drawable.action_bar_icon_back_primary_color)
                                                // The iconIdLeft write just above runs whenever the
                                                // builder runs, before any route is added; no
                                                // destination lambda in this class is handed
                                                // iconIdLeft, so here the left icon stays the back
                                                // icon on every route. The start route's content
                                                // from selectedFlightsScreen is the only one given
                                                // both hash and nav.
                                                composable(
                                                    builder,
                                                    "ModifySelectedFlights",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(1688784829, true, selectedFlightsScreen(activity, iconRightId, title, subtitle, hash, nav)),
                                                    126,
                                                    null
                                                )
                                                // Fare rules content gets the title, subtitle,
                                                // right-icon and hash holders, but no nav controller
                                                // or coroutine scope from here.
                                                composable(
                                                    builder,
                                                    "ModifyFareRulesPage",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(1030051252, true, fareRulesScreen(activity, iconRightId, title, subtitle, hash)),
                                                    126,
                                                    null
                                                )
                                                // Search content gets the coroutine scope and nav
                                                // controller along with the title, subtitle and
                                                // right-icon holders, but not hash.
                                                composable(
                                                    builder,
                                                    "ModifySearchFlights",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(2124877685, true, searchFlightsScreen(activity, iconRightId, title, subtitle, coroutineScope, nav)),
                                                    126,
                                                    null
                                                )
                                                // Results content receives the widest set of
                                                // arguments, including iconClickRight and
                                                // isMessageClicked, the same pair the review route
                                                // uses to build its close action.
                                                composable(
                                                    builder,
                                                    "ModifyResultsSearched",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(-1075263178, true, resultsSearchedScreen(title, activity, subtitle, iconRightId, iconClickRight, coroutineScope, nav, isMessageClicked)),
                                                    126,
                                                    null
                                                )
                                                // Checkout content receives the right-icon, title
                                                // and subtitle holders plus scope and nav; it is not
                                                // handed iconClickRight here.
                                                composable(
                                                    builder,
                                                    "ModifyCheckoutSelected",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(19563255, true, checkoutSelectedScreen(iconRightId, activity, coroutineScope, nav, title, subtitle)),
                                                    126,
                                                    null
                                                )
                                                // Everything in this lambda except the tracking call
                                                // runs on each recomposition of the review
                                                // destination, including the state writes.
                                                composable(
                                                    builder,
                                                    "ModifyReviewNewFlights",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(
                                                        1114389688,
                                                        true,
                                                        { scope: AnimatedContentScope, entry: NavBackStackEntry, composer6: Composer, changed6: Int ->
                                                            if (isTraceInProgress()) {
                                                                // Trace section for the review route, closed at the
                                                                // end of this lambda.
                                                                traceEventStart(
                                                                    1114389688,
                                                                    changed6,
                                                                    -1,
                                                                    "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:540)"
                                                                )
                                                            }
                                                            // Both values are read from FlightModifyUtils at
                                                            // composition time and sent as event properties
                                                            // under these exact keys.
                                                            // Sent once when this destination enters the
                                                            // composition, not again when it recomposes.
                                                            if (composer6.rememberedValue() === Composer.Empty) {
                                                                val reviewScreenParams = HashMap<String, Any>()
                                                                reviewScreenParams["Message Now Displayed"] = isLocalOnly()
                                                                reviewScreenParams["Phone Number Displayed"] = isManualTravelAgentPhoneEnabled(activity)
                                                                activity.trackEvent("Modify Review Flight", reviewScreenParams)
                                                                // Storing true fills the remembered slot, so on
                                                                // later recompositions rememberedValue is no longer
                                                                // Composer.Empty and the tracking branch is passed
                                                                // over; without this write the event would be sent
                                                                // on every recomposition.
                                                                composer6.updateRememberedValue(true)
                                                            }
                                                            // Enabled unconditionally, so while this route is
                                                            // composed the back press goes to the action that
                                                            // backPressAction builds from the activity, scope
                                                            // and nav, and not to NavHost's own back handling.
                                                            BackHandler(
                                                                true,
                                                                backPressAction(activity, coroutineScope, nav),
                                                                composer6,
                                                                6,
                                                                0
                                                            )
                                                            // These writes run on every composition of the
                                                            // route, so returning to it resets the bar even
                                                            // after another destination has changed the shared
                                                            // holders.
                                                            title.value = activity.getString(R.string.modify_review_new_flights)
                                                            // Clearing the subtitle stops a subtitle left in the
                                                            // shared holder by an earlier destination from
                                                            // staying on this screen.
                                                            subtitle.value = null
                                                            // The drawable id is stored as a boxed Integer
                                                            // because the holder's type is Any?.
                                                            iconRightId.value = Integer.valueOf(R.drawable.ic_toolbar_icon_close)
                                                            // The right-icon action is replaced with one built
                                                            // from isMessageClicked and the activity; it stays
                                                            // in the shared holder after this route is left,
                                                            // until another destination replaces it.
                                                            iconClickRight.value = iconClickRightAction(isMessageClicked, activity)
                                                            // Resolves the review view model from the current ViewModelStoreOwner with the Hilt factory
                                                            composer6.startReplaceableGroup(1890788296)
                                                            // Inside NavHost this composition local is normally
                                                            // the destination's back stack entry, so the view
                                                            // model below is scoped to that entry; with no owner
                                                            // the lambda throws instead of continuing.
                                                            val viewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer6, LocalViewModelStoreOwner.`$stable`)
                                                                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                                                            // The Hilt factory is made for the same owner, so
                                                            // ReviewViewModel is created through Hilt and not
                                                            // through a plain constructor.
                                                            val viewModelFactory = createHiltViewModelFactory(viewModelStoreOwner, composer6, 0)
                                                            // This inner group wraps the extras choice and the
                                                            // viewModel lookup, and it is the first of the two
                                                            // groups closed below.
                                                            composer6.startReplaceableGroup(1729797275)
                                                            // Owners that supply default creation extras, such
                                                            // as a back stack entry, pass them on; any other
                                                            // owner gets CreationExtras.Empty.
                                                            val creationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                                                                viewModelStoreOwner.defaultViewModelCreationExtras
                                                            } else {
                                                                CreationExtras.Empty
                                                            }
                                                            // viewModel returns the ReviewViewModel already held
                                                            // in the owner's store and uses the Hilt factory
                                                            // only when none exists yet, so recompositions reuse
                                                            // one instance.
                                                            val modifyReviewViewModel = viewModel(
                                                                ReviewViewModel::class.java,
                                                                viewModelStoreOwner,
                                                                null,
                                                                viewModelFactory,
                                                                creationExtras,
                                                                composer6,
                                                                36936,
                                                                0
                                                            )
                                                            // Groups close in reverse order of opening: this
                                                            // ends the inner group and the next call ends the
                                                            // outer one. The start and end calls must stay
                                                            // matched, or the composer's groups misalign.
                                                            composer6.endReplaceableGroup()
                                                            composer6.endReplaceableGroup()
                                                            // The flight items and the price details are both
                                                            // rebuilt from the result screen view model's
                                                            // selectedFlights on every composition of this
                                                            // route. Of the three callbacks, only the one from
                                                            // modifyReviewCallback5 gets nav, and only the one
                                                            // from modifyReviewCallback4 gets the review view
                                                            // model and isMessageClicked.
                                                            ModifyReviewScreen(
                                                                modifyReviewViewModel.buildFlightReviewItems(ModifiedFlightsActivity.getResultScreenViewModel(activity).selectedFlights),
                                                                modifyReviewViewModel.buildPriceDetails(ModifiedFlightsActivity.getResultScreenViewModel(activity).selectedFlights),
                                                                modifyReviewCallback3(activity),
                                                                modifyReviewCallback4(activity, isMessageClicked, modifyReviewViewModel),
                                                                modifyReviewCallback5(activity, nav),
                                                                composer6,
                                                                72,
                                                                0
                                                            )
                                                            // Closes the review route's trace section, matching
                                                            // the start at the top of the lambda.
                                                            if (isTraceInProgress()) {
                                                                traceEventEnd()
                                                            }
                                                        }
                                                    ),
                                                    126,
                                                    null
                                                )
                                                composable(
                                                    builder,
                                                    "ModifySortResults",
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    null,
                                                    composableLambdaInstance(
                                                        -2085751175,
                                                        true,
                                                        { scope: AnimatedContentScope, entry: NavBackStackEntry, composer7: Composer, changed7: Int ->
                                                            if (isTraceInProgress()) {
                                                                // Trace section for the sort route, closed after
                                                                // SortScreen.
                                                                traceEventStart(
                                                                    -2085751175,
                                                                    changed7,
                                                                    -1,
                                                                    "flight.flight_modify.ui.activities.ModifiedFlightsActivity.setContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ModifiedFlightsActivity.kt:634)"
                                                                )
                                                            }
                                                            // The modify view model gets the back press first.
                                                            // Only when handleBackPress returns false is nav.popBackStack()
                                                            // called.
                                                            BackHandler(
                                                                true,
                                                                {
                                                                    if (!ModifiedFlightsActivity.getModifyViewModel(activity).handleBackPress(coroutineScope, nav)) {
                                                                        // The Boolean from popBackStack is not checked;
                                                                        // because this handler is enabled it has already
                                                                        // taken the press, so nothing else handles it.
                                                                        nav.popBackStack()
                                                                    }
                                                                },
                                                                composer7,
                                                                6,
                                                                0
                                                            )
                                                            // Like the review route, this route writes the title
                                                            // and clears the subtitle on every composition.
                                                            // Unlike it, it leaves iconRightId and
                                                            // iconClickRight as they were, so the right icon and
                                                            // its action from the previous destination stay in
                                                            // the shared holders.
                                                            title.value = activity.getString(R.string.sort_flights)
                                                            subtitle.value = null
                                                            // The sort screen works on the view model from
                                                            // getResultScreenViewModel, the same accessor the
                                                            // review route reads selectedFlights from.
                                                            val modifySortViewModel = ModifiedFlightsActivity.getResultScreenViewModel(activity)
                                                            // The sort screen's own title uses the same string
                                                            // resource as the top bar title set above, while the
                                                            // dialog caption below comes from R.string.sort.
                                                            val sortScreenTitle = activity.getString(R.string.sort_flights)
                                                            val dialogCloseCaption = activity.getString(R.string.sort)
                                                            // The selection callback ignores the chosen SortBy
                                                            // and only calls nav.popBackStack(). Any use of the choice
                                                            // happens inside SortScreen through the view model.
                                                            SortScreen(
                                                                modifySortViewModel,
                                                                sortScreenTitle,
                                                                dialogCloseCaption,
                                                                ModifiedFlightsActivity.getSortOptions(activity),
                                                                { x: SortBy ->
                                                                    nav.popBackStack()
                                                                },
                                                                composer7,
                                                                4104
                                                            )
                                                            // Closes the sort route's trace section.
                                                            if (isTraceInProgress()) {
                                                                traceEventEnd()
                                                            }
                                                        }
                                                    ),
                                                    126,
                                                    null
                                                )
                                            },
                                            innerComposer,
                                            56,
                                            508
                                        )
                                        // Ends the content lambda's trace section that was started
                                        // before the NavHost.
                                        if (isTraceInProgress()) {
                                            traceEventEnd()
                                        }
                                    }
                                }
                            ),
                            composer,
                            384,
                            12582912,
                            131067
                        )
                        // Ends the outer trace section; it uses the same guard as its start, so
                        // starts and ends stay paired.
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
    }
}
