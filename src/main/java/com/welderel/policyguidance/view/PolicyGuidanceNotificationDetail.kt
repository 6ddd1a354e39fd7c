/*
 * Renders one CompanyNew as a scrolling column with an optional warning icon beside the title, the
 * formatted display date, an optional plain description, and the HTML content in an embedded
 * WebView. The content goes through encodeHtmlForWebView, which adds a style head, makes
 * root-relative image sources absolute and Base64-encodes the result for loadData.
 */
package com.welderel.policyguidance.view

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.galletix.cwttogo.R
import com.welderel.policyguidance.helper.WebViewClientHelper
import com.welderel.policyguidance.pojo.CompanyNew
import com.welderel.policyguidance.util.encodeHtmlForWebView
import com.welderel.policyguidance.util.formatDisplayDate

/**
 * Detail view of a single policy guidance notification.
 */
@Composable
fun PolicyGuidanceNotificationDetail(companyNew: CompanyNew) {
    // Padding comes before verticalScroll, so the 16dp inset stays fixed while the content inside
    // it scrolls.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (companyNew.isImportant) {
                // The offset moves only where the icon is drawn, not its layout slot, so the 8dp
                // Spacer after it keeps the title's position.
                Image(
                    painter = painterResource(id = R.drawable.pg_details_page_exclamation_mark),
                    contentDescription = stringResource(id = R.string.notification_image_description),
                    modifier = Modifier
                        .offset((-8).dp, 0.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                text = companyNew.title,
                color = colorResource(id = R.color.wtx03),
                fontSize = 16.sp,
                fontFamily = FontFamily.Default,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // formatDisplayDate uses SimpleDateFormat with the default locale and time zone.
        Text(
            text = formatDisplayDate(companyNew),
            color = colorResource(id = R.color.wtx07),
            fontSize = 12.sp,
            fontFamily = FontFamily.Default,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // This block is skipped for both null and empty values. The Spacers around it always
        // render, which leaves 16dp between the date and the content.
        if (!companyNew.description.isNullOrEmpty()) {
            Text(
                text = companyNew.description,
                color = colorResource(id = R.color.wtx03),
                fontSize = 14.sp,
                fontFamily = FontFamily.Default
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        if (companyNew.content.isNotEmpty()) {
            // The WebView is configured and loaded inside the factory, so the content is loaded
            // when the view is created.
            AndroidView(
                factory = remember(companyNew) {
                    { context: Context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            settings.builtInZoomControls = true
                            settings.displayZoomControls = false
                            // Pinch zoom stays on with the on-screen zoom buttons hidden, and
                            // ZoomDensity.FAR sets the initial zoom level.
                            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR)
                            settings.domStorageEnabled = true
                            settings.javaScriptCanOpenWindowsAutomatically = true
                            settings.allowFileAccess = false
                            webViewClient = WebViewClientHelper(context).createWebViewClient()
                            // The "base64" encoding argument matches the output of
                            // encodeHtmlForWebView. No base URL is given, so image sources must
                            // already be absolute, which rewriteImageUrls handles for sources
                            // starting with a slash.
                            loadData(encodeHtmlForWebView(companyNew.content), "text/html", "base64")
                        }
                    }
                }
            )
        }
    }
}
