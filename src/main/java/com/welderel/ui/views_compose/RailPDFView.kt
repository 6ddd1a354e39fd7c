/*
 * Renders a PDF, given as Base64 text or fetched from a URL, into one bitmap per page and shows
 * the pages in a vertical list that can be double-tapped, pinched and panned. PDFView starts a
 * one-time effect that writes the document to a file with decodeBase64ToPdfFile or loadPdfFromUrl,
 * opens it with the renderer from ExtrasHelper and stores the page bitmaps in state. The list
 * appears only once that state is non-null. tapToZoomVertical reads and writes the zoom, scale,
 * offset and listState of the shared LazyListHolder, and its graphicsLayer draws the list with
 * that scale and offset.
 */
package com.welderel.ui.views_compose

import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.galletix.utils.AppContext
import com.utils.common.utils.ExtrasHelper
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun PDFView(
    base64String: String = "",
    pdfUrl: String = "https://docs.example/content/legal/retention-policy-zh.pdf",
) {
    val context = LocalContext.current;
    val pdfBitmap = remember {
        mutableStateOf<List<Bitmap>?>(null)
    }
    val pdfFileRef: MutableState<File?> = remember { mutableStateOf<File?>(null) };
    val pdfRenderer = ExtrasHelper.getCompatibility().createPdfSupport(context);
    // The effect is keyed on Unit, so the load runs once per entry into composition, and a later
    // change to base64String or pdfUrl does not reload. A missing renderer leaves the state null,
    // so nothing is drawn.
    LaunchedEffect(Unit) {
        pdfRenderer ?: return@LaunchedEffect;
        // Any exception from decoding, downloading, opening or rendering turns the whole result
        // into null, so one bad page means no pages are shown.
        val bitmaps = try {
            // A non-empty Base64 string takes priority over pdfUrl; the URL is used only when the
            // string is empty.
            if (base64String.isNotEmpty()) {
                pdfFileRef.pdfFile = decodeBase64ToPdfFile(base64String);
            } else {
                // A non-200 response yields an empty list, so firstOrNull makes the file null
                // here.
                pdfFileRef.pdfFile = loadPdfFromUrl(pdfUrl).firstOrNull()
            }
            pdfRenderer.open(pdfFileRef.pdfFile)
            val list = mutableListOf<Bitmap>()
            // Pages are added in index order, so list position i holds page i.
            repeat(pdfRenderer.pageCount) { index ->
                list.add(index, pdfRenderer.renderPageInto(null, index, 0, 0, 0));
            }
            list;
        } catch (_: Exception) {
            null
        };
        // Writing the state schedules recomposition, which switches the UI below from nothing to
        // the page list.
        pdfBitmap.pageBitmaps = bitmaps;
    }
    val listHolder = LazyListHolder()
    pdfBitmap.pageBitmaps?.let { bitmaps ->
        Scaffold {
            BoxWithConstraints(contentAlignment = Alignment.TopCenter) {
                LazyColumn(
                    state = listHolder.listState,
                    content = {
                        item {
                        }
                        items(bitmaps.size) { index ->
                            val bitmap = bitmaps[index]
                            if (bitmap != null) {
                                // Each page box has a width-to-height ratio of 1:√2 (about 0.707,
                                // the ISO A-series portrait shape). The bitmap is fitted inside
                                // it, so pages of another shape are letterboxed on white.
                                Image(
                                    bitmap = bitmap.asImageBitmap(),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .background(Color.White)
                                        .aspectRatio((1f / sqrt(2f)))
                                        .fillMaxWidth(),
                                    contentScale = ContentScale.Fit
                                )
                                // The 4 dp gap follows every page, including the last one.
                                Spacer(modifier = Modifier.height(4.dp))
                            }
                        }
                    }, modifier = Modifier
                        .fillMaxSize()
                        .tapToZoomVertical(state = listHolder, constraints = constraints)
                        .padding(4.dp)
                )
            }
        }
    }
}

/**
 * This property and pdfFile below are aliases for value, so assigning through them writes Compose
 * state and recomposes anything that reads it.
 */
private var MutableState<List<Bitmap>?>.pageBitmaps: List<Bitmap>?
    get() = this.value
    set(value) {
        this.value = value;
    }

private var MutableState<File?>.pdfFile: File?
    get() = this.value
    set(value) {
        this.value = value;
    }

/**
 * Base64.DEFAULT decoding throws IllegalArgumentException on malformed input before any file is
 * touched. The file name is fixed, so each call overwrites the same file in filesDir.
 */
fun decodeBase64ToPdfFile(base64String: String): File {
    // Decode the Base64 string to a byte array
    val bytes = Base64.decode(base64String, Base64.DEFAULT);

    // Create the file in the app's files directory
    val file =
        File(AppContext.getContext().filesDir, "pdf_file_0.pdf")

    // Write the byte array to the file
    try {
        FileOutputStream(file).use { stream ->
            stream.write(bytes)
        }
    } catch (e: Exception) {
        // A write failure is logged and rethrown, so no empty or partial file is returned.
        e.printStackTrace()
        throw e
    }

    return file;
}

/**
 * Returns a list holding one temp file on HTTP 200 and an empty list for any other status;
 * connection and I/O exceptions propagate to the caller. The work runs on Dispatchers.IO, and the
 * final let returns the list that was filled inside that block.
 */
suspend fun loadPdfFromUrl(pdfUrl: String): List<File> {
    val list = mutableListOf<File>();
    return withContext(Dispatchers.IO) {
        // Set up the URL and open the connection
        val connection = URL(pdfUrl).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            connection.connectTimeout = 15000 // Set timeout to 15 seconds
            connection.connect()

            // Check if the response code is OK
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Get the input stream and save it to a temporary file
                connection.inputStream.use { inputStream ->
                    val file = File.createTempFile("temp_pdf_", ".pdf");
                    FileOutputStream(file).use { outputStream ->
                        val buffer = ByteArray(1024)
                        var bytesRead: Int

                        // Read the stream and write to the file
                        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                            outputStream.write(buffer, 0, bytesRead)
                        }

                        // Flush; the streams are closed on leaving their blocks
                        outputStream.flush()
                    }
                    list.add(file)
                }
            }
        } finally {
            // Runs on success, on error and on a non-200 status alike, releasing the connection.
            connection.disconnect();
        }
    }.let {
        list
    }
}

/**
 * The inspector lambda is built only when debug inspector info is enabled. Both pointerInput
 * blocks are keyed on Unit, so they keep the constraints seen at first composition.
 */
fun Modifier.tapToZoomVertical(state: LazyListHolder, constraints: Constraints): Modifier =
    composed(inspectorInfo = if (isDebugInspectorInfoEnabled) {
        {
            name = "tapToZoomVertical";
            properties["state"] = state;
        }
    } else {
        NoInspectorInfo;
    }, factory = {
        val coroutineScope = rememberCoroutineScope()
        this.pointerInput(Unit) {
            // A double tap toggles the zoom. Above 1 it resets zoom to 1 with no offset; otherwise
            // it sets zoom to 3 and shifts the layer so the tapped point moves toward the centre.
            // Example: constraints of 1080×1920, a tap at (900, 400) and scale 3 give x =
            // (900−540)·3 = 1080 and y = (400−960)·3 = −1680. That y is inside ±1920, so the
            // offset becomes (−1080, 1680).
            detectTapGestures(onDoubleTap = { tapOffset ->
                if (state.zoom > 1f) {
                    state.zoom = 1f
                    state.offset = Offset(0f, 0f)
                } else {
                    state.zoom = 3f
                    val pair = Pair(constraints.maxWidth / 2, constraints.maxHeight / 2)
                    val x = (tapOffset.x - pair.first.toFloat()) * state.scale
                    val y = ((tapOffset.y - pair.second.toFloat()) * state.scale)
                        .coerceIn(-(pair.second.toFloat() * 2f), pair.second.toFloat() * 2f)
                    state.offset = Offset(-x, -y)
                }
            })
        }
            .pointerInput(Unit) {
                detectTransformGestures(panZoomLock = true) { centroid, pan, zoom, rotation ->
                    // first: vertical pan moving the page, second: vertical pan scrolling the list
                    val pair = if (pan.y > 0f) {
                        if (state.listState.canScrollBackward) {
                            Pair(0f, pan.y)
                        } else {
                            Pair(pan.y, 0f)
                        }
                    } else if (state.listState.canScrollForward) {
                        Pair(0f, pan.y)
                    } else {
                        Pair(pan.y, 0f)
                    }
                    val offset = if (state.scale > 1f) {
                        // This is the extra size gained by zooming. For example, width 1080 at
                        // scale 2 gives maxX 1080, so x may range ±702 with the extra 30%, while y
                        // is held within half the vertical slack.
                        val maxX = constraints.maxWidth * state.scale - constraints.maxWidth
                        val maxY = constraints.maxHeight * state.scale - constraints.maxHeight
                        val x = state.offset.x + pan.x
                        Offset(
                            x.coerceIn(-maxX / 2 * 1.3f, maxX / 2 * 1.3f),
                            (state.offset.y + pair.first).coerceIn(-maxY / 2, maxY / 2)
                        )
                    } else {
                        // At scale 1 or less, panning is ignored and the page is recentred.
                        Offset(0f, 0f)
                    }
                    // zoom is multiplied here with no limit; the drawn scale is clamped to the
                    // range 1 to 3 in graphicsLayer.
                    state.zoom *= zoom
                    state.offset = offset
                    coroutineScope.launch {
                        // The value is negated so that a downward drag scrolls backward. Dividing
                        // by scale slows scrolling in proportion to the scale, so 90 px of drag at
                        // scale 3 scrolls 30 px.
                        state.listState.scrollBy(-pair.second / state.scale)
                    }
                }
            }
            .graphicsLayer {
                scaleX = max(1f, min(3f, state.scale))
                scaleY = max(1f, min(3f, state.scale))
                // The offset is applied exactly as the gesture handlers stored it.
                translationX = state.offset.x
                translationY = state.offset.y
            }
    })
