/*
 * Shows the selected sub-item's HTML in a WebView inside a scrolling column, with an optional
 * button that moves on to the next content item. The view model supplies the selected sub-item as
 * state: its name drives the title and tracking callbacks, and its value is the HTML body. Back
 * clears the selection and returns to main_screen with the back stack emptied. The next button
 * asks the view model for the next content and reopens webview_screen above main_screen. A local
 * flag shared by the button and the WebView's progress callback decides when the host BaseActivity
 * shows its progress dialog.
 */
package com.welderel.travelalerts.destinationintelligence.ui.screens

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.galletix.cwttogo.R
import com.utils.common.app.BaseActivity
import com.welderel.travelalerts.destinationintelligence.ui.DestinationIntelligenceViewModel
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun DestinationIntelligenceWebViewScreen(
    activity: Activity,
    navController: NavController,
    model: DestinationIntelligenceViewModel = hiltViewModel(),
    onTitleChanged: (String?) -> Unit,
    onTrackDisplay: (String?) -> Unit,
) {
    val subItem by model.selectedSubItem.collectAsState()
    // With no selected sub-item, the WebView loads an empty document instead of failing.
    val dataHtml = subItem?.value ?: ""
    val name = subItem?.name

    // This starts true, so the first progress callback of a load is skipped and then clears it.
    // The button sets it back to true before navigating.
    var isNextPageClicked = true

    // popUpTo(0) removes every back stack entry, so pressing back again from main_screen does not
    // return to this page.
    BackHandler(enabled = true) {
        model.resetSelection() // Reset value
        navController.navigate("main_screen") {
            popUpTo(0)
        }
    }

    // Keyed on name, so the title is re-sent only when the selected sub-item's name changes.
    LaunchedEffect(name) {
        onTitleChanged(name)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The factory runs only when the view is first created, and there is no update block.
        // onTrackDisplay and the HTML load therefore use the name and dataHtml values from that
        // first composition.
        AndroidView(
            factory = { context ->
                onTrackDisplay(name)

                val params = ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )

                WebView(context).apply {
                    layoutParams = params
                    webViewClient = WebViewClient()

                    settings.javaScriptEnabled = true
                    // Replaces the WebView's default user agent with the JVM http.agent system
                    // property.
                    settings.userAgentString = System.getProperty("http.agent")
                    // AppDynamics agent hook for the WebView
                    com.appdynamics.eumagent.runtime.c.d(this)

                    // With a null base URL, the HTML has no origin, so relative links in it have
                    // nothing to resolve against.
                    loadDataWithBaseURL(null, dataHtml, "text/html; charset=utf-8", "utf8", null)

                    // The client is attached after the load call. Progress reported for the load
                    // above still arrives through it, because loading is asynchronous.
                    webChromeClient = object : WebChromeClient() {

                        override fun onProgressChanged(view: WebView, newProgress: Int) {
                            // Skips dialog handling once the hosting activity is finishing or
                            // destroyed, so no dialog is shown on a dead window.
                            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                                return
                            }
                            // For example, if callbacks report 10, 60 and 100: 10 only clears the
                            // flag, 60 shows the dialog, and 100 shows it and then hides it.
                            if (!isNextPageClicked) {
                                (activity as BaseActivity).showProgressDialog(
                                    "",
                                    activity.getString(R.string.please_wait),
                                    true
                                )


                                if (newProgress == 100) {
                                    activity.hideProgressDialog()
                                }
                            }
                            isNextPageClicked = false
                        }
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 50.dp, bottom = 20.dp), verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.End
        ) {
            // The button appears only when the view model holds a non-empty item name, and that
            // name is its label.
            val buttonName = model.selectedItemName
            if (buttonName.isNotEmpty()) {
                TextButton(
                    onClick = {
                        isNextPageClicked = true
                        model.findNextContent()
                        navController.navigate("webview_screen") {
                            // popUpTo("main_screen") pops the entries above main_screen before
                            // pushing webview_screen, so repeated next pages do not grow the back
                            // stack.
                            popUpTo("main_screen")
                        }
                    },
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 16.dp, end = 16.dp)
                ) {
                    // This and the trailing spacer give equal 3dp gaps around the label and arrow.
                    Spacer(modifier = Modifier.width(3.dp))
                    Text(
                        buttonName,
                        modifier = Modifier
                            .padding(5.dp)
                            .wrapContentSize(),
                        textAlign = TextAlign.Right,
                        style = TextStyle(
                            color = ThemeColors.getColor03(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Light,
                            lineHeight = 16.sp
                        )
                    )
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_right),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(ThemeColors.getColor03())
                    )
                    Spacer(modifier = Modifier.width(3.dp))
                }
            }
        }
    }
}
