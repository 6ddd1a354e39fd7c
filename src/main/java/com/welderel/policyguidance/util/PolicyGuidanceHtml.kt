package com.welderel.policyguidance.util

import android.text.Html
import android.util.Base64
import com.utils.common.ServerEnvironments
import com.utils.common.utils.date.DateFormatPattern
import com.utils.common.utils.log.AppLog
import com.welderel.policyguidance.pojo.CompanyNew
import java.text.SimpleDateFormat
import java.util.Date

fun formatDisplayDate(companyNew: CompanyNew): String {
    // A new formatter is made on each call because SimpleDateFormat instances are not thread-safe
    // to share. It uses the default locale and time zone, and displayDate is read as epoch
    // milliseconds.
    val format = SimpleDateFormat(DateFormatPattern.MONTH_FULL_DAY_YEAR.pattern)
    return format.format(Date(companyNew.displayDate))
}

/**
 * Turns root-relative image sources in the HTML into absolute ones against the
 * server base URL. Falls back to the unchanged content on failure.
 */
fun rewriteImageUrls(content: String): String {
    val updated = try {
        val baseUrl = ServerEnvironments.getInstance().defaultSuffix + "/"
        // Quotes are stripped so the base cannot end the src attribute early.
        val cleanBase = baseUrl.replace("\"", "")
        // Only a double-quoted src preceded by a space is matched. For example, `
        // src="/img/a.png"` becomes ` src="<base>/img/a.png"`, with the slash taken from the base.
        content.replace(
            " src=\"/", " src=\"${cleanBase}"
        )
    } catch (e: Exception) {
        content
    }
    if (AppLog.isLoggingEnabled()) {
        AppLog.debug("@@@", "getHTMLContent() SRC:\n$content\nDST:\n$updated")
    }
    return updated
}

fun encodeHtmlForWebView(content: String): String {
    val style =
        "<head><style>body { font-family: \"Roboto\", sans-serif !important; font-size: 14px; font-weight: 300; color: #333F48; margin: 0; padding: 0; }</style></head> "
    val html = style + rewriteImageUrls(content)
    // The page is Base64-encoded without padding to match the "base64" encoding given to loadData.
    return Base64.encodeToString(html.toByteArray(), Base64.NO_PADDING)
}

/**
 * Line breaks become spaces so adjacent blocks do not run together, and the ends are trimmed.
 */
fun htmlToPlainText(html: String): String {
    return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        // Drops \uFFFC object replacement characters (e.g. images)
        // from the plain text.
        .filter { it != '\uFFFC' }
        .toString()
        .replace("\n", " ")
        .trim()
}
