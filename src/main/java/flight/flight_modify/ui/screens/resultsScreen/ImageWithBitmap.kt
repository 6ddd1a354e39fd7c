/*
 * Bridges a Glide bitmap load into Compose state: a custom target writes either the bitmap or a
 * failure flag, recomposition then draws from that state, and the load is cleared when the url
 * changes or the image leaves composition.
 */
package flight.flight_modify.ui.screens.resultsScreen

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the placeholder while the image at url loads with Glide, then the loaded bitmap. A blank
 * url or a failed load shows the fallback drawable.
 */
@Composable
fun imageWithBitmap(modifier: Modifier, placeholder: ImageVector, url: String?, @DrawableRes fallback: Int) {
    val context = LocalContext.current.applicationContext
    // Keyed on url, so a new url resets both values and an old bitmap is not shown for it.
    var bitmap by remember(url) { mutableStateOf<Bitmap?>(null) }
    // Starts true for a null or blank url, so the fallback shows at once and no request is made.
    var failed by remember(url) { mutableStateOf(url.isNullOrBlank()) }
    DisposableEffect(url) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                failed = true
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        if (!url.isNullOrBlank()) {
            Glide.with(context).asBitmap().load(url).into(target)
        }
        // Clearing the target when url changes or the composable leaves stops an earlier load from
        // writing into the state.
        onDispose { Glide.with(context).clear(target) }
    }
    // The local copy lets the delegated state be smart-cast to non-null.
    val loaded = bitmap
    when {
        loaded != null -> Image(bitmap = loaded.asImageBitmap(), contentDescription = "", modifier = modifier)
        failed -> Image(imageVector = ImageVector.vectorResource(id = fallback), contentDescription = "", modifier = modifier)
        else -> Image(imageVector = placeholder, contentDescription = "", modifier = modifier)
    }
}
