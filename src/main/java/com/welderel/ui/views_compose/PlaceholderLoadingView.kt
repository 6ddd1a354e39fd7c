/*
 * Shows a full-screen loading placeholder: a looping Lottie animation above a title and an
 * optional subtitle. The animation is loaded from the raw resource id in resourceLottie.
 * animateLottieCompositionAsState turns the loaded composition into a progress value, which
 * LottieAnimation draws. The title defaults to a string resource. The subtitle appears only when
 * it is non-empty.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galletix.cwttogo.R
import com.welderel.ui.themes_compose.AppTypography
import com.welderel.ui.themes_compose.ThemeColors

@Composable
fun PlaceholderLoadingView(
    titleText: String = stringResource(id = R.string.activity_shareTrip_progressTitle),
    subtitleText: String = "",
    resourceLottie: Int = 0
) {

    // isPlaying and speed are remembered but never changed here, so the animation always plays
    // continuously at normal speed.
    val isPlaying by remember { mutableStateOf(true) }

    val speed by remember {
        mutableStateOf(1f)
    }

    // The composition loads asynchronously and stays null until it is ready, so the animation area
    // can be empty at first while the texts already show.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(resourceLottie)
    )

    // IterateForever loops the animation indefinitely. With restartOnPlay false, playback resumes
    // from the current progress instead of starting again from zero.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
        isPlaying = isPlaying,
        speed = speed,
        restartOnPlay = false
    )

    // The 125dp bottom padding shrinks the area that Arrangement.Center works in. This lifts the
    // centred animation and texts above the true middle of the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                bottom = 125.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        LottieAnimation(
            composition = composition,
            progress = progress,
            modifier = Modifier
                .size(225.dp)
        )

        Text(
            text = titleText,
            color = ThemeColors.color06,
            style = AppTypography.titleStyle()
        )

        // The default empty subtitle skips this Text entirely, so no blank line is added under the
        // title.
        if (subtitleText.isNotEmpty()){
            Text(
                text = subtitleText,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                color = ThemeColors.color10,
                style = AppTypography.subtitleStyle(),
            )
        }
    }


}
