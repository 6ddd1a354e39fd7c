/*
 * Shows policy guidance notifications in Compose as a list screen and a detail screen for one
 * CompanyNew. The Scaffold's top bar and the NavHost share one NavController, and the list route
 * is the start destination. The detail route takes its CompanyNew from the previous back stack
 * entry's saved state under the key "CompanyNew". The top bar title starts as the list route's
 * name and is replaced by a string resource once the back stack flow emits. The back arrow goes
 * through the activity's back handling rather than calling the NavController directly.
 */
package com.welderel.policyguidance

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.galletix.cwttogo.R
import com.galletix.utils.AppContext
import com.utils.common.reporting.internal.reporting.ReportingConstants
import com.welderel.policyguidance.pojo.CompanyNew
import com.welderel.policyguidance.screens.PolicyGuidanceNotificationDetail
import com.welderel.policyguidance.screens.policyGuidanceNotificationListScreen
import com.welderel.ui.themes_compose.ThemeColors

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PolicyGuidanceNotificationActivity : Hilt_PolicyGuidanceNotificationActivity() {

    /**
     * Both reporting names come from ReportingConstants and are exposed through overrides of base
     * class members.
     */
    override val bIModuleName: String
        get() = ReportingConstants.modules.policyGuidance.toString()
    override val bIViewName: String
        get() = ReportingConstants.views.policyGuidance.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            setupPage()
        }
    }

    @Composable
    private fun setupPage() {
        val navController = rememberNavController()
        // Only tints the back arrow: when true, the arrow is drawn in topContentDisable instead of
        // topBarAccent.
        val loadingState = remember {
            mutableStateOf(false)
        }
        // Starts true, so the back arrow is shown on both routes.
        val navigationToolbarState = remember {
            mutableStateOf(true)
        }
        MaterialTheme {
            Scaffold(topBar = { setupTopBar(navController, loadingState.value, navigationToolbarState.value) }
            ) {
                NavHost(
                    navController = navController,
                    startDestination = "PolicyGuidanceNotificationListScreen"
                ) {
                    composable("PolicyGuidanceNotificationListScreen"){
                        policyGuidanceNotificationListScreen(navController = navController)
                    }
                    composable("PolicyGuidanceNotificationDetailScreen/{CompanyNew}") {
                        // The selected item is handed over through the previous entry's saved state
                        navController.previousBackStackEntry?.savedStateHandle?.get<CompanyNew>("CompanyNew")?.let {
                            // Runs only when a CompanyNew was found under that key, so a missing
                            // or mismatched value leaves the detail destination with an empty
                            // body.
                            PolicyGuidanceNotificationDetail(it)
                        }
                    }
                }
            }
        }
    }


    @Composable
    private fun setupTopBar(navController: NavController, loadingState: Boolean, toolbarNavState: Boolean) {
       // rememberSaveable keeps the title across configuration changes, and the route name stays
       // on screen until the collector below first writes to it.
       val  actionBarTitle = rememberSaveable  {
           mutableStateOf("PolicyGuidanceNotificationListScreen")
       }
        Column {
            TopAppBar(title = {
                Text(
                    text = { actionBarTitle.value }(),
                    color = ThemeColors.topBarContent,
                    fontSize = 20.sp,
                    lineHeight = 23.sp,
                    fontFamily = FontFamily.Default,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }, navigationIcon = {
                if (toolbarNavState) {
                    // onBackPressed hands the press to the activity's dispatcher, where the
                    // NavHost's handler pops the detail screen; on the list screen the activity
                    // finishes.
                    IconButton(onClick = { onBackPressed() }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Up button",
                            tint = if(loadingState) ThemeColors.topContentDisable else ThemeColors.topBarAccent

                        )
                    }
                }
            },
                backgroundColor = Color.White
            )
            Divider(color = ThemeColors.topBarAccent, thickness = 4.dp)

            // Every back stack change resets the title
            LaunchedEffect(navController) {
                navController.currentBackStackEntryFlow.collect {
                    // Each emission writes the same companyTitle string, so the list and detail
                    // screens share one title.
                    actionBarTitle.value = companyTitle
                }
            }
        }
    }

    /**
     * Read from the app's string resources on every access, so it follows the current locale.
     */
    private val companyTitle: String
        get() = AppContext.getString(R.string.company_travel_updates)
}
