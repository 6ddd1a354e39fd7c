package com.welderel.rail.ui.activities.rail_booking

import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import beldezo.cdr.ui.AccountCdrFragmentHB
import com.common.currency.CurrencyMenu
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.utils.AppContext
import com.welderel.ui.themes_compose.ThemeColors

/**
 * Hosts the rail booking flow in Compose, with AccountCdrFragmentHB attached under
 * RAIL_CDR_FRAGMENT_TAG. Code that looks it up by tag uses as? and ?. so that a missing fragment
 * is ignored.
 */
class RailBookingActivity : FragmentActivity() {

    companion object {
        private const val RAIL_CDR_FRAGMENT_TAG = "RAIL_CDR_FRAGMENT_TAG"
    }

    private val navigator = Navigator(this)

    private val webviewClickReceiver = WebviewClickReceiver()
    private val webviewClickReceiverFilter = IntentFilter(BC_ACTION_FINISH_CALLING_ACTIVITY)
    private var multiTicketsEnabled = false
    private lateinit var supportedCurrenciesList: MutableList<String>

    /**
     * A plain field, not Compose state: changing it does not by itself recompose the top bar.
     */
    private var actionItemsVisible = false
    /**
     * Evaluated once when the activity is constructed. Later changes to the currency settings show
     * only after the activity is recreated.
     */
    val currencyIconShow = !CurrencyMenu.isHidePopup() && CurrencyMenu.hasAlternateCurrency()

    private val callAgentListener = CallAgentMenuClickListener(this)
    private val modelsHub = ModelsHub.getInstance()

    private val sheetStateHandler = SheetStateHandler()

    /**
     * Compose state, so changing it recomposes the navigation icon.
     */
    private val isBackNavEnabledState = mutableStateOf(true)

    @OptIn(ExperimentalMaterialNavigationApi::class, ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppContext.setContext(this)

        // Keeps a named reference to the activity, because inside the effect lambdas the receiver
        // is the effect scope, not the activity.
        val railBookActivity = this

        // The bottom sheet navigator is passed to rememberNavController, so sheet destinations
        // render in ModalBottomSheetLayout. It is also provided to descendants through
        // LocalBottomSheetNavigator.
        setContent {
            val materialTheme = rememberMWMaterialTheme(settingsProvider = { modelsHub.settingsHolder })
            val bottomSheetNavigator =
                rememberBottomSheetNavigator()
            val navController = rememberNavController(bottomSheetNavigator)

            CompositionLocalProvider(
                LocalBottomSheetNavigator provides bottomSheetNavigator
            ) {
                ProvideMaterialTheme(materialTheme) {
                    Scaffold(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(0.dp)
                            .chatDrawerGestureNavigation(),
                        topBar = { TopBarRail(navController) },
                        content = {
                            ModalBottomSheetLayout(
                                modifier = Modifier
                                    .fillMaxSize(),
                                bottomSheetNavigator = bottomSheetNavigator
                            ) {

                                // Surface, Box and Card all use the same colour, so the area
                                // around the rounded top corners matches the card.
                                val sheetColor = ThemeColors.combos.screenColor
                                Surface(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .fillMaxWidth()
                                        .background(Color.Transparent)
                                        .padding(top = it.calculateTopPadding()),
                                    color = sheetColor
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(sheetColor),
                                        contentAlignment = Alignment.TopCenter
                                    ) {
                                        Box(
                                            Modifier
                                                .size(width = 60.dp, height = 5.dp)
                                                .clip(MaterialTheme.shapes.large)
                                                .background(Color.Transparent),
                                        )
                                        // Only the top corners are rounded (30 dp); the bottom
                                        // edge stays square.
                                        Card(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .fillMaxWidth()
                                                .background(Color.Transparent),
                                            border = BorderStroke(
                                                color = ThemeColors.combos.cardColor02,
                                                width = 1.dp
                                            ),
                                            shape = RoundedCornerShape(
                                                topStart = 30.dp,
                                                topEnd = 30.dp,
                                                bottomStart = 0.dp,
                                                bottomEnd = 0.dp
                                            ),
                                            colors = CardDefaults.cardColors(
                                                containerColor = sheetColor
                                            ),
                                        ) {
                                            SetupNavHost(
                                                navController,
                                                sheetStateHandler = sheetStateHandler,
                                                modifier = Modifier.fillMaxWidth(),
                                                multiTickets = multiTicketsEnabled,
                                                supportedCurrencies = supportedCurrenciesList
                                            )
                                        }
                                    }
                                }

                                // The Unit key means onDispose runs only once, when this content
                                // leaves composition. The fragment then gets disposeScreen(true).
                                DisposableEffect(Unit) {
                                    onDispose {
                                        (supportFragmentManager.findFragmentByTag(RAIL_CDR_FRAGMENT_TAG) as? AccountCdrFragmentHB)?.disposeScreen(
                                            true
                                        )
                                    }
                                }

                                // Keyed on navController, so a new controller gets its own
                                // listener. The listener is added on start and removed on stop or
                                // dispose, so destination changes while stopped reset nothing.
                                LifecycleStartEffect(navController) {

                                    val onDestinationChange =
                                        object : NavController.OnDestinationChangedListener {
                                            // NavController also calls a newly added listener at
                                            // once for the current destination. The fragment is
                                            // therefore reset on each start as well as on each
                                            // navigation.
                                            override fun onDestinationChanged(
                                                controller: NavController,
                                                destination: NavDestination,
                                                arguments: Bundle?
                                            ) {
                                                (supportFragmentManager.findFragmentByTag(
                                                    RAIL_CDR_FRAGMENT_TAG
                                                ) as? AccountCdrFragmentHB)?.reset()
                                            }
                                        }

                                    navController.addOnDestinationChangedListener(
                                        onDestinationChange
                                    )

                                    onStopOrDispose {
                                        navController.removeOnDestinationChangedListener(
                                            onDestinationChange
                                        )
                                    }
                                }

                                // Runs on every start, not only once. Each start sets the context,
                                // registers the receiver and swaps in a fresh fragment.
                                // onStopOrDispose unregisters the receiver, so registrations stay
                                // balanced: unregistering a receiver that is not registered
                                // throws.
                                LifecycleStartEffect(Unit) {
                                    // Set again here, not only in onCreate, so the shared context
                                    // points at this activity whenever it returns to the
                                    // foreground.
                                    AppContext.setContext(railBookActivity)

                                    railBookActivity.registerReceiver(
                                        railBookActivity.webviewClickReceiver,
                                        railBookActivity.webviewClickReceiverFilter
                                    )

                                    // replace() drops any fragment already in the container, so
                                    // repeated starts leave one instance under the tag. commit()
                                    // is asynchronous, so findFragmentByTag can return null until
                                    // the transaction runs.
                                    supportFragmentManager.beginTransaction().replace(
                                        R.id.railNavHostFragment, AccountCdrFragmentHB(),
                                        RAIL_CDR_FRAGMENT_TAG
                                    ).commit()


                                    // Config is initialised only when it is not yet loaded, so
                                    // later starts do not reload it.
                                    if (!WeldeRelApplication.getAppInstance()
                                            .isConfigLoaded
                                    ) WeldeRelApplication.getAppInstance()
                                        .initAppConfig(railBookActivity, true, null)

                                    WeldeRelApplication.setInOrOutChanged(3)

                                    EventHubHB.getEventsHandler().postEvent(ObserveEvent.INIT_FLIGHTS)

                                    onStopOrDispose {
                                        railBookActivity.unregisterReceiver(
                                            railBookActivity.webviewClickReceiver
                                        )
                                    }
                                }

                            }
                        }
                    )
                }
            }
        }


    }

    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    private fun TopBarRail(navController: NavHostController) {

        // Called from the Scaffold top bar, outside the NavHost, so the view model comes from the
        // activity's store rather than a back stack entry.
        val viewModel = hiltViewModel<RailBookingViewModel>()
        // The default RailsState is shown until the flow first emits.
        val state by viewModel.stateFlow.collectAsStateWithLifecycle(
            initialValue = RailBookingViewModel.RailsState()
        )

        val title = if (state.isLoading) stringResource(id = R.string.loading)
        else stringResource(R.string.rail_ticket)

        TopAppBar(
            title = {
                Text(
                    text = title,
                    color = ThemeColors.getColor06(),
                    fontSize = 20.sp,
                    lineHeight = 23.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Medium,
                )
            },
            navigationIcon = NavigationIcon(
                isLoading = state.isLoading,
                isBackNavEnabled = isBackNavEnabledState.value,
                navController = navController
            ),
            actions = {
                if (actionItemsVisible && !state.isLoading) {
                    // Actions are hidden while loading and unless actionItemsVisible is set.
                    Row(
                        modifier = Modifier.padding(end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        if (currencyIconShow) {
                            IconButton(
                                onClick = { CurrencyMenu.showCurrencyDialog(this@RailBookingActivity, null) },
                                modifier = Modifier.size(24.dp)
                            ) {
                                Icon(
                                    modifier = Modifier.size(24.dp),
                                    painter = painterResource(id = R.drawable.ic_account_currency_24),
                                    contentDescription = "Localized description",
                                    tint = ThemeColors.getColor25()
                                )
                            }
                        }

                        // The support chat button is shown only while the chat service is not
                        // running.
                        if (!ModelsHub.getInstance().chatStateHolder.isServiceRunning) {
                            Row {
                                Spacer(modifier = Modifier.width(8.dp))
                                IconButton(
                                    onClick = { callTrackScreenView() },
                                    modifier = Modifier.size(24.dp)
                                ) {
                                    Icon(
                                        modifier = Modifier.size(24.dp),
                                        painter = painterResource(id = R.drawable.ic_toolbar_websupport_24),
                                        contentDescription = "Localized description",
                                        tint = ThemeColors.getColor25()
                                    )
                                }
                            }
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = ThemeColors.getColor11(),
                titleContentColor = ThemeColors.getColor27(),
                navigationIconContentColor = ThemeColors.getColor27(),
                actionIconContentColor = ThemeColors.getColor27(),
                scrolledContainerColor = ThemeColors.getColor11(),
            ),
        )
    }

    /**
     * Returns a composable lambda. The arguments are the values at the time TopBarRail composes,
     * and each recomposition builds a new lambda.
     */
    private fun NavigationIcon(
        isLoading: Boolean = false,
        isBackNavEnabled: Boolean,
        navController: NavController
    ): @Composable () -> Unit = {
        if (!isLoading) {
            (supportFragmentManager.findFragmentByTag(RAIL_CDR_FRAGMENT_TAG) as? AccountCdrFragmentHB)?.shouldShowToolbar()
        }
        val color = if (isLoading) ThemeColors.getColor12() else ThemeColors.getColor22()
        if (isBackNavEnabled) {
            // While loading, the icon takes the color12 tint and clicks do nothing.
            IconButton(
                onClick = {
                    if (!isLoading) {
                        // At the start destination the activity is closed, elsewhere one screen back
                        val isRoot = navController.currentDestination?.route == navController.graph.startDestinationRoute
                        // A null current destination compares unequal to a non-null start route,
                        // so in that case the back stack is popped instead of finishing.
                        if (isRoot) finish()
                        else navController.popBackStack()
                    }
                }
            ) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = AppContext.getString(R.string.accessibility_up),

                    tint = color,
                )
            }
        } else Spacer(modifier = Modifier.width(48.dp))
    }

    /**
     * Logs the screen event first, then opens the chat.
     */
    private fun callTrackScreenView() {
        navigator.callTrackScreenView(AppEvent.CHAT_SCREEN_OPENED_FROM_TRAINS)
        TwillioChatUtils.openChat(callAgentListener, this)
    }


    /**
     * Supplies the activity's default factory, so view models built with it are activity-scoped.
     */
    class SheetLayoutFactory1(val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }

    }

    /**
     * Supplies the activity's store, so these view models are shared with everything else using
     * that store and live as long as the activity.
     */
    class SheetLayoutStore1(val activity: ComponentActivity) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }

    /**
     * An explicit extras producer takes precedence; when it is null, the activity's default extras
     * are used.
     */
    class SheetLayoutExtras1(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            return this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        }

    }


    /**
     * Same behaviour as SheetLayoutFactory1.
     */
    class SheetLayoutFactory2(val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }

    }

    class SheetLayoutStore2(val activity: ComponentActivity) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }

    /**
     * Same fallback as SheetLayoutExtras1: the producer's extras if present, otherwise the
     * activity defaults.
     */
    class SheetLayoutExtras2(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            return this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        }

    }


    /**
     * Same behaviour as SheetLayoutFactory1.
     */
    class SheetLayoutFactory3(val activity: ComponentActivity) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }

    }

    class SheetLayoutStore3(val activity: ComponentActivity) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            return activity.viewModelStore
        }
    }

    /**
     * Same fallback as SheetLayoutExtras1.
     */
    class SheetLayoutExtras3(
        private val extrasProducer: (() -> CreationExtras)?,
        private val activity: ComponentActivity
    ) : Function0<CreationExtras> {
        override fun invoke(): CreationExtras {
            return this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        }

    }


}
