/*
 * Shows a full-screen loading overlay with a looping Lottie animation, loaded from a raw resource,
 * inside a small white circle. The composition loads asynchronously, and
 * animateLottieCompositionAsState turns it into a progress value. LottieAnimation draws that
 * progress on each frame.
 */
package com.welderel.ui.views_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.galletix.cwttogo.R

@Composable
fun SpinnerLoadingView() {
    // Both remembered values are read-only delegated vals that nothing writes, so playback stays
    // on, and because progress is passed as the speed, the animation runs at normal speed.
    val isPlaying by remember {
        mutableStateOf(true)
    }
    val progress by remember {
        mutableStateOf(1f)
    }

    // The composition is null until the raw resource has been parsed, so the circle stays empty
    // for the first frames.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            R.raw.cwt_circle_loader_orange,
        )
    )
    // Loops the loader animation indefinitely
    val animationProgress by animateLottieCompositionAsState(
        composition,
        isPlaying = isPlaying,
        restartOnPlay = false,
        clipSpec = null,
        speed = progress,
        iterations = Integer.MAX_VALUE
    )
    // Filling the whole screen lets the overlay cover the content behind it while the loader sits
    // centred both ways.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFD7D7D7)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The Box has no size of its own, so the white circle is only as large as the 40dp
        // animation it wraps.
        Box (
            modifier = Modifier.background(Color.White, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            LottieAnimation(composition, animationProgress, modifier = Modifier
                .width(40.dp)
                .height(40.dp))
        }
    }
}
