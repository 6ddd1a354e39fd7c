/*
 * Shows a full-screen Compose prompt that lists the benefits of notifications and lets the user
 * either allow them or postpone the decision. On every onCreate it logs a "screen shown" analytics
 * event and stores the time the screen was shown in the statusTracker. Both buttons lead to
 * finishWithReply, which stores the reply, updates or reports an approval counter, logs the
 * matching analytics event, and then closes the activity with RESULT_OK and a boolean "result"
 * extra. Font sizes for the title, subtitle and benefit rows come from scaledSp, which reads the
 * screen width when the activity instance is constructed.
 */
package com.welderel.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat

import com.galletix.cwttogo.R
import com.galletix.model.ModelsHub
import com.galletix.utils.FeatureFlags
import com.utils.common.app.LocalApplicationBase
import com.utils.common.utils.variants.MainVariantProvider
import com.welderel.flightmodify.ui.BottomButton

/**
 * Keeps no state of its own beyond the text styles and the request code, and anything that must
 * outlive the screen goes to ModelsHub's statusTracker.
 */
class NotificationPermissionActivity : ComponentActivity() {

    /**
     * This size, like the other scaledSp sizes, is computed once as a property initializer while
     * the object is constructed, before onCreate runs. A later change in screen width does not
     * resize it for this instance.
     */
    private val titleStyle = TextStyle(
        color = Color(0xFF333F48),
        fontSize = scaledSp(25f, 36f),
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default
    )

    // benefit rows style
    private val bodyStyle = TextStyle(
        color = Color(0xFF333F48),
        fontSize = scaledSp(14f, 22f),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )

    /**
     * Uses the same scaled size as bodyStyle and differs from it only in its lighter grey colour.
     */
    private val subtitleStyle = TextStyle(
        color = Color(0xFF6F787E),
        fontSize = scaledSp(14f, 22f),
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )

    /**
     * Holds a fixed 14sp size instead of a scaled one, and sets no colour because the caller
     * passes one directly to Text.
     */
    private val linkStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )

    // interpolates linearly from minFontSize at a screen width of 1080 to maxFontSize at 1440
    private fun scaledSp(minFontSize: Float, maxFontSize: Float): TextUnit {
        // Density is multiplied in and then divided out again, so it cancels and the result is min
        // + (width - 1080) / 360 * (max - min) sp. A density of zero would make the final division
        // undefined.
        val density = LocalApplicationBase.screenDensityDpi
        val baseScreenWidth = 1080
        // The width is used as LocalApplicationBase returns it and is measured against the 1080
        // base with no clamping. Widths below 1080 give sizes under minFontSize, and widths above
        // 1440 give sizes over maxFontSize.
        val smallestScreenWidthDp = LocalApplicationBase.screenWidth

        // For example, titleStyle (25, 36) at a width of 1260 gives 25 + 180 / 360 * 11 = 30.5sp.
        // At a width of 1080 it gives exactly 25sp.
        val baseFontSize = minFontSize * density
        val scaledFontSize =
            baseFontSize + (smallestScreenWidthDp - baseScreenWidth) / 360f * (maxFontSize * density - baseFontSize)

        return (scaledFontSize / density).sp
    }

    /**
     * Passed to ActivityCompat.requestPermissions so that the permission result can be matched to
     * this request.
     */
    private val requestCode = 0x3e9


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen is composed first, and the analytics and timestamp writes below do not depend
        // on it.
        setContent {
            NotificationPermissionScreen()
        }

        // reporting of the analytics event for screen load
        val notificationBenefitsHashMap = HashMap<String, Any>()
        // The same "Origin" value is attached to all three analytics events sent from this
        // activity.
        notificationBenefitsHashMap["Origin"] = "Notification Benefits"
        // This runs on every onCreate, including recreation with a saved state, so the event and
        // the NOTIFICATION_BENEFITS_SHOWN_TS timestamp written after it are refreshed each time.
        MainVariantProvider.getInstance().getThirdPartyReportingManager(baseContext)
            .trackMap("Notification Benefits - Screen shown", notificationBenefitsHashMap)

        // persisting the timestamp at which this activity is shown
        ModelsHub.getInstance().statusTracker
            .putLong("NOTIFICATION_BENEFITS_SHOWN_TS", System.currentTimeMillis())
    }


    /**
     * Lays out four stacked blocks: the title, the image, the subtitle with the benefit rows, and
     * the buttons. SpaceBetween in the outer Column spreads any leftover height between these
     * blocks rather than leaving it at the bottom.
     */
    @Composable
    private fun NotificationPermissionScreen() {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {


            /* Header Title*/
            Text(
                stringResource(R.string.notifications_request_title),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                style = titleStyle
            )

            /* Header Image*/
            Image(
                painter = painterResource(R.drawable.notifications_request_imgae),
                contentDescription = stringResource(R.string.notification_image_description),
                modifier = Modifier
                    .fillMaxSize(0.55f)
                    .align(Alignment.CenterHorizontally),
                contentScale = ContentScale.FillBounds
            )

            /* subtitle + benefit rows */
            Column(
                modifier = Modifier
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                /* subtitle */
                Text(
                    stringResource(R.string.notifications_request_subtitle),
                    style = subtitleStyle
                )

                /* row 1 - hidden when the flag is set */
                if (!FeatureFlags.isRestricted()) {
                    // This 24dp gap sits inside the flag check. When row 1 is hidden, the gap
                    // between the subtitle and row 2 shrinks to row 2's own 19dp.
                    Spacer(
                        modifier = Modifier
                            .height(24.dp)
                    )

                    // Each benefit row is built the same way: a check icon, a 10dp spacer, then
                    // text with 8dp start padding. That gives an 18dp gap between the icon and the
                    // text.
                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.ic_check_orange),
                            contentDescription = stringResource(R.string.check_icon_description),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                        )

                        // This fixed width adds to the text's start padding rather than replacing
                        // it.
                        Spacer(
                            modifier = Modifier
                                .width(10.dp)
                        )


                        // Centring on the vertical axis keeps single-line text level with the
                        // icon, and taller wrapped text stays centred on it.
                        Text(
                            stringResource(R.string.safety_and_security_alerts),
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .align(Alignment.CenterVertically),
                            style = bodyStyle
                        )

                    }
                }

                /* row 2 */
                Spacer(
                    modifier = Modifier
                        .height(19.dp)
                )

                // This row is always shown whatever FeatureFlags reports, so at least two rows
                // appear on every path.
                Row {
                    Image(
                        painter = painterResource(id = R.drawable.ic_check_orange),
                        contentDescription = stringResource(R.string.check_icon_description),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                    )

                    // This matches the spacing in the other rows so that the text starts at the
                    // same place in every row.
                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                    )

                    // This row's text keeps the shared bodyStyle, so it scales with screen width
                    // like the other rows.
                    Text(
                        stringResource(R.string.flight_delays_or_cancellations),
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .align(Alignment.CenterVertically),
                        style = bodyStyle
                    )

                }

                /* row 3 */
                Spacer(
                    modifier = Modifier
                        .height(19.dp)
                )

                // This row is also always shown, and row 4 is the only row that follows it.
                Row {
                    Image(
                        painter = painterResource(id = R.drawable.ic_check_orange),
                        contentDescription = stringResource(R.string.check_icon_description),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                    )

                    // The same 10dp spacer as in the other rows.
                    Spacer(
                        modifier = Modifier
                            .width(10.dp)
                    )

                    // When the flag hides row 4, this is the last item in the benefits column,
                    // followed only by the column's 16dp padding.
                    Text(
                        stringResource(R.string.check_in_and_departure_gate_reminders),
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .align(Alignment.CenterVertically),
                        style = bodyStyle
                    )

                }


                /* row 4 - hidden when the flag is set */
                if (!FeatureFlags.isRestricted()) {
                    // The spacer before row 4 is inside the same flag check as the row itself, so
                    // hiding the row leaves no gap behind.
                    Spacer(
                        modifier = Modifier
                            .height(19.dp)
                    )

                    // Row 4 repeats the icon, spacer and text pattern of the rows above.
                    Row {
                        Image(
                            painter = painterResource(id = R.drawable.ic_check_orange),
                            contentDescription = stringResource(R.string.check_icon_description),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                        )

                        // The same 10dp gap as in the other rows.
                        Spacer(
                            modifier = Modifier
                                .width(10.dp)
                        )

                        // This row uses bodyStyle, the same style as the other benefit rows.
                        Text(
                            stringResource(R.string.new_messages_from_a_travel_counselor),
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .align(Alignment.CenterVertically),

                            style = bodyStyle
                        )

                    }
                }

            }

            // The allow button, the "ask me later" link and the 24dp bottom spacer are centred
            // together as the last block of the SpaceBetween layout.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                /* Allow Notification Button */
                BottomButton(
                    {
                        // Choosing allow sends true, which is the only path that increments the
                        // approval count and requests the permission.
                        finishWithReply(true)
                    },
                    mutableStateOf(1),
                    stringResource(id = R.string.allow_notifications),
                )

                /* Ask me later link text */
                Text(
                    text = stringResource(R.string.ask_me_later),
                    modifier = Modifier
                        .clickable(onClick = { finishWithReply(false) }),
                    color = Color(0xFF1061CC),
                    textAlign = TextAlign.Center,
                    style = linkStyle
                )

                /* Blank spacing at the bottom */
                Spacer(
                    modifier = Modifier
                        .height(24.dp)
                )
            }

        }
    }

    /**
     * The steps run in this order: store the reply, read the approval count with a default of 0,
     * take the branch, then set the result and finish. Both branches return RESULT_OK, so callers
     * must read the "result" extra to tell allow from later.
     */
    private fun finishWithReply(isAllowed: Boolean) {

        // Each call overwrites this key, so only the latest reply is kept.
        ModelsHub.getInstance().statusTracker
            .putString("NOTIFICATION_BENEFITS_REPLY", if (isAllowed) "ALLOW" else "LATER")

        // The default of 0 applies when the counter has never been written, so the first allow
        // stores 1.
        val previousAllowCount =
            ModelsHub.getInstance().statusTracker
                .getLong("NOTIFICATION_APPROVED_COUNT", 0L)
        // Only this branch writes the counter back, and the "later" branch just reads it.
        if (isAllowed) {
            ModelsHub.getInstance().statusTracker
                .putLong("NOTIFICATION_APPROVED_COUNT", previousAllowCount + 1)

            // This call starts the system permission request, and the code then goes straight on
            // to the analytics event and finish below without waiting for the answer.
            ActivityCompat.requestPermissions(
                this, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS),
                requestCode
            )

            // reporting of the event allow notification clicked
            val notificationBenefitsHashMapAllow = HashMap<String, Any>()
            // This event carries only the origin and no count.
            notificationBenefitsHashMapAllow["Origin"] = "Notification Benefits"
            MainVariantProvider.getInstance().getThirdPartyReportingManager(baseContext)
                .trackMap("Notification Benefits - Allow notifications clicked", notificationBenefitsHashMapAllow)
        }
        else {
            // reporting of the event ask me later clicked
            val notificationBenefitsHashMapLater = HashMap<String, Any>()
            // The same origin value as in the other events sent from this activity.
            notificationBenefitsHashMapLater["Origin"] = "Notification Benefits"
            // The reported value is the stored count plus one and is not saved. For example, a
            // stored count of 2 reports 3.
            notificationBenefitsHashMapLater["ALLOW_COUNT"] = previousAllowCount + 1
            MainVariantProvider.getInstance().getThirdPartyReportingManager(baseContext)
                .trackMap("Notification Benefits - Ask me later clicked", notificationBenefitsHashMapLater)
        }

        // Built on both paths so the calling activity always receives a "result" boolean.
        val returnIntent = Intent()
        returnIntent.putExtra("result", isAllowed)
        // The result must be set before finish, or the caller would not receive it.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    companion object
}
