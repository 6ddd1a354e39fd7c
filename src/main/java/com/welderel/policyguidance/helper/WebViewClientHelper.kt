/*
 * Builds a WebViewClient that shows a progress dialog while a page loads and fetches every request
 * whose URL starts with http itself through HttpURLConnection. The fetch copies the WebView's
 * method and headers and adds client headers. For https requests to the news host it also adds a
 * bearer access token. The MIME type, charset, status, reason, flattened headers and body,
 * gunzipped when needed, are then returned as a WebResourceResponse. Any exception falls back to
 * the WebView's default handling.
 */
package com.welderel.policyguidance.helper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galletix.cwttogo.R
import com.galletix.utils.AppConfig
import com.utils.common.ServerEnvironments
import com.utils.common.app.BaseActivity
import com.utils.common.utils.log.AppLog
import ssoauth.helpers.AuthStateManager
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.StringTokenizer
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream

/**
 * Both page callbacks cast the context to BaseActivity, so any other Context throws
 * ClassCastException when a page starts.
 */
class WebViewClientHelper(private val context: Context) {

    // The following function is used to flatten the Map<String, List<String>> to Map<String, String>.
    private fun joinMultiValueHeaders(input: Map<String, List<String>>): Map<String, String> {
        // Example: a header with values [a=1, b=2] becomes "a=1; b=2", an empty list becomes an
        // empty string, and a single value is kept as is.
        val result = HashMap<String, String>()
        for ((key, values) in input) {
            when {
                values.size == 1 -> result[key] = values[0]
                values.isEmpty() -> result[key] = ""
                else -> {
                    val sb = StringBuilder(values[0])
                    for (i in 1 until values.size) {
                        sb.append("; ").append(values[i])
                    }
                    result[key] = sb.toString()
                }
            }
        }
        return result
    }

    fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                (context as BaseActivity).hideProgressDialog()
            }

            /**
             * The dialog opens at each page start and closes at each page finish, with an empty
             * title and the please_wait text.
             */
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                (context as BaseActivity).showProgressDialog(
                    "",
                    context.getString(R.string.please_wait),
                    true
                )
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Let non-http(s) requests proceed as normal
                if (!request?.url.toString().startsWith("http")) {
                    return super.shouldInterceptRequest(view, request)
                }

                // Group 1 is lazy and stops before any following semicolon, so "text/html;
                // charset=UTF-8; x=y" yields UTF-8.
                val charsetPattern =
                    Pattern.compile(".*?charset=(.*?)(;.*)?$")
                var mimeType: String?
                var encoding: String?
                var statusCode: Int
                var reasonPhase: String?
                var responseHeaders: Map<String, String>
                val data: InputStream
                try {
                    val url = request?.url.toString()

                    val urlConnection =
                        URL(url).openConnection() as HttpURLConnection

                    // More details can be added to the connection as required, such as using the request
                    // headers.
                    urlConnection.requestMethod = request?.method
                    // request is non-null here, because a null request turns the URL text into
                    // "null", which fails the http check above.
                    request!!.requestHeaders.forEach {
                        urlConnection.addRequestProperty(
                            it.key,
                            it.value
                        )
                    }
                    // The token goes only over https to the host that serves the news.
                    val host = request.url.host
                    // Hosts must match exactly, so a subdomain of the news host gets no token.
                    if (request.url.scheme.equals("https", ignoreCase = true) && host != null
                        && host == Uri.parse(ServerEnvironments.getEnv().newsUrl).host) {
                        urlConnection.addRequestProperty(
                            "Authorization",
                            "Bearer " + AuthStateManager.getInstance().authState.accessToken
                        )
                    }
                    // These two headers are added to every fetched request, whatever its host.
                    urlConnection.addRequestProperty("cwt-token-type", "pingFed")
                    urlConnection.addRequestProperty("cwt-client-id", AppConfig.getOauthClientName())

                    // Reading contentType connects and sends the request, so every request
                    // property must be added above this line; adding one later throws
                    // IllegalStateException.
                    mimeType = urlConnection.contentType
                    encoding = null

                    if (mimeType != null) {
                        val contentType: String = mimeType
                        val typeMatcher = StringTokenizer(contentType, ";")
                        // Keeps the text before the first semicolon, for example "text/html" from
                        // "text/html; charset=UTF-8". An empty content type makes nextToken throw,
                        // which ends in the catch.
                        mimeType = typeMatcher.nextToken()

                        // The content encoding names a compression, not a charset, so the
                        // charset is matched from the content type using a pattern.
                        if (encoding == null) {
                            val charsetMatcher =
                                charsetPattern.matcher(
                                    contentType
                                )

                            if (charsetMatcher.find()) {
                                val groupCount = charsetMatcher.groupCount()
                                if (groupCount > 0) {
                                    encoding = charsetMatcher.group(1)
                                }
                            }
                        }

                        // An empty capture, as in "charset=" with nothing after it, is stored as
                        // null.
                        if (encoding == null || encoding.isEmpty()) {
                            encoding = null
                        }
                    }

                    statusCode = urlConnection.responseCode
                    // Any status other than 200 reads the error stream when one exists. Otherwise
                    // inputStream is used, which throws for 4xx and 5xx statuses and so ends in
                    // the catch.
                    data = if (statusCode == HttpURLConnection.HTTP_OK) {
                        urlConnection.inputStream
                    } else {
                        urlConnection.errorStream ?: urlConnection.inputStream
                    }

                    // Only a gzip Content-Encoding is unwrapped; other encodings pass the body
                    // through unchanged.
                    val cis: InputStream =
                        if (urlConnection.headerFields["Content-Encoding"]?.any {
                                it.equals(
                                    "gzip",
                                    ignoreCase = true
                                )
                            } == true) {
                            GZIPInputStream(data)
                        } else {
                            data
                        }

                    reasonPhase = urlConnection.responseMessage

                    // HttpURLConnection lists the status line under a null key, which the
                    // flattening keeps, since HashMap accepts a null key.
                    val headers = urlConnection.headerFields

                    // Map must contain Pair of (String name, String value).
                    responseHeaders = joinMultiValueHeaders(headers)
                    // The body stream is returned unread, so the WebView consumes it after this
                    // method returns.
                    return WebResourceResponse(
                        mimeType,
                        encoding,
                        statusCode,
                        reasonPhase,
                        responseHeaders,
                        cis
                    )
                } catch (e: Exception) {
                    // Errors are logged only when logging is on; the request then falls through to
                    // the default handling below.
                    if (AppLog.isLoggingEnabled()) {
                        AppLog.debug("@@@", "shouldInterceptRequest()  exception: $e")
                        e.printStackTrace()
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        }
    }
}
