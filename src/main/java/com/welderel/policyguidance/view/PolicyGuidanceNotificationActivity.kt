/*
 * Shows a Compose screen with a top app bar over a navigation host that switches between a
 * notification list and the detail of one CompanyNew item. setupPage creates a single
 * NavController and gives it to both the top bar and the NavHost, so the back arrow works on the
 * same back stack the destinations use. The back arrow closes the screen through onBackPressed
 * only from the start destination and otherwise pops one level. The two BI overrides give the
 * module and view names for policy guidance.
 */
package com.welderel.policyguidance.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.policyguidance.pojo.CompanyNew
import com.welderel.ui.themes_compose.ThemeColors
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PolicyGuidanceNotificationActivity : Hilt_PolicyGuidanceNotificationActivity() {
    /**
     * This one string is both the NavHost start destination and the list destination's route, so
     * the two stay in step; if they differed, the start destination would not match any route.
     */
    private val listScreenRoute = "PolicyGuidanceNotificationListScreen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole UI is built inside setupPage, so no layout view is inflated.
        setContent {
            setupPage()
        }
    }

    @Composable
    private fun setupPage() {
        // rememberNavController keeps the same controller across recompositions, so the back stack
        // survives redraws of setupPage.
        val navController = rememberNavController()
        MaterialTheme {
            Scaffold(topBar = {
                topBar(
                    title = AppContext.getString(R.string.company_travel_updates_firstcap),
                    actionItemsVisible = true,
                    isLoading = false,
                    navController = navController,
                )
            }, content = {
                NavHost(
                    navController = navController,
                    startDestination = listScreenRoute,
                ) {
                    composable(route = listScreenRoute) {
                        PolicyGuidanceNotificationListScreen(
                            navController,
                        )
                    }
                    composable(route = "PolicyGuidanceNotificationDetailScreen/{CompanyNew}") {
                        // The item comes from the list entry's saved state under "CompanyNew", where
                        // the list stores it before navigating, not from the route argument; if it
                        // is missing, this destination draws nothing.
                        val companyNew =
                            navController.previousBackStackEntry?.savedStateHandle?.get<CompanyNew?>("CompanyNew")
                                ?: return@composable
                        PolicyGuidanceNotificationDetail(companyNew)
                    }
                }
            })
        }
    }

    @Composable
    private fun topBar(
        title: String,
        actionItemsVisible: Boolean,
        isLoading: Boolean,
        navController: NavHostController,
    ) {
        Column(modifier = Modifier) {
            // navigationIcon returns a composable lambda that TopAppBar calls in its navigation
            // slot; finishClicked is onBackPressed, so on the start screen the arrow acts like the
            // system back button.
            TopAppBar(
                title = {
                    Text(
                        text = title,
                        color = ThemeColors.getColor06(),
                        fontSize = 20.sp,
                        lineHeight = 23.sp,
                        fontFamily = FontFamily.Default,
                        fontWeight = FontWeight.Normal,
                    )
                },
                navigationIcon = navigationIcon(navController = navController, finishClicked = { onBackPressed() }),
                backgroundColor = Color.Transparent,
            )
            // A 4dp full-width strip under the app bar, in the same color the back arrow uses when
            // not loading.
            Spacer(
                modifier =
                Modifier
                    .background(ThemeColors.getColor22())
                    .height(4.dp)
                    .fillMaxWidth(),
            )
        }
    }

    // Returns the top bar's navigation icon: a back button when enabled, otherwise an empty placeholder.
    @Composable
    private fun navigationIcon(
        navController: NavController,
        isLoading: Boolean = false,
        isBackNavEnabled: Boolean = true,
        finishClicked: () -> Unit,
    ): @Composable () -> Unit = {
        if (isBackNavEnabled) {
            // While isLoading is true a click does nothing and the arrow is tinted with color 12
            // instead of 22.
            IconButton(onClick = {
                if (!isLoading) {
                    // For example, on the list screen the current destination is the start
                    // destination, so the click finishes through onBackPressed; on the detail
                    // screen navigateUp returns to the list. If currentDestination is null, the
                    // ids differ and navigateUp is called.
                    if (navController.currentDestination?.id == navController.graph.startDestinationId) {
                        finishClicked()
                    } else {
                        navController.navigateUp()
                    }
                }
            }) {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = AppContext.getString(R.string.accessibility_up),
                    tint = if (isLoading) ThemeColors.getColor12() else ThemeColors.getColor22(),
                )
            }
        } else {
            // The 48dp spacer takes the place of the icon button so the title stays in the same
            // position when back navigation is disabled.
            Spacer(Modifier.size(size = 48.dp))
        }
    }

    /**
     * Gives the policy-guidance module name to the reporting hook as a string.
     */
    override fun getBIModuleName(): String = ReportingConstants.modules.policyGuidance.toString()

    /**
     * Gives the policy-guidance view name, paired with the module name above.
     */
    override fun getBIViewName(): String = ReportingConstants.views.policyGuidance.toString()
}
