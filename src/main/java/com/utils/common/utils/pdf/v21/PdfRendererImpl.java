/*
 * Renders PDF pages to bitmaps through Android's PdfRenderer, holding one open document in the
 * renderer field. open must succeed before renderPageInto, which otherwise throws
 * IllegalStateException; open first releases any previous document. Every public method is
 * synchronized on the instance, so rendering, counting and closing never overlap. renderPageInto
 * bounds dpi and the pixel budget, sizes the bitmap from the page's point size, reuses or
 * allocates it, renders, and always closes the page.
 */
package com.utils.common.utils.pdf.v21;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.pdf.PdfPageRenderer;
import com.welderel.common.utils.MathUtils;

import java.io.File;
import java.io.IOException;

import lombok.SneakyThrows;

public class PdfRendererImpl implements PdfPageRenderer {
    private static final String TAG = "v21.PdfRendererImpl";
    private PdfRenderer renderer;

    @Override
    public synchronized void open(File file) throws IOException {
        // Releasing the old document first means a failed open leaves the instance closed rather
        // than still showing the previous file.
        close();
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (fd == null) {
            throw new IOException("Could not create file descriptor for file: "  + file);
        }

        try {
            renderer = new PdfRenderer(fd);
        } catch (Throwable thr) {
            DataStreams.closeQuietly(fd);
            throw thr;
        }
    }

    @Override
    public synchronized int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /**
     * SneakyThrows lets the IOException raised on out-of-memory escape even though the interface
     * method declares no checked exceptions.
     */
    @SneakyThrows
    @Override
    public synchronized Bitmap renderPageInto(Bitmap bitmap, int pageIndex, int toDpi, int renderModeInt, int maxPixelCount) {
        if (renderer == null) {
            throw new IllegalStateException("not initialized");
        }

        // Non-positive dpi means 160, and the result is bounded to 120..640; for example 1000
        // becomes 640 and 100 becomes 120.
        int dpi = MathUtils.clampInt(120, toDpi <= 0 ? 160 : toDpi, 640);
        final int MIN_PIXEL_COUNT = 1024 * 1024;
        final int DEFAULT_PIXEL_COUNT = 2621440;
        final int MAX_PIXEL_COUNT = 1024 * 1024 * 10;
        // Pixel budget between 1 Mi and 10 Mi, with 2621440 (2.5 Mi) used for non-positive input.
        int actualMaxPixelCount = MathUtils.clampInt(MIN_PIXEL_COUNT, maxPixelCount <= 0 ? DEFAULT_PIXEL_COUNT :
                maxPixelCount, MAX_PIXEL_COUNT);

        int renderMode = sanitizeRenderMode(renderModeInt);

        PdfRenderer.Page page = null;
        Bitmap result = null;
        try {
            int pageWidth, pageHeight;
            int renderWidth, renderHeight;

            page = renderer.openPage(pageIndex);
            // Full-scale size in pixels: a 612 by 792 point page at 160 dpi gives 1360 by 1760,
            // about 2.39 million pixels, which is under the default budget.
            renderWidth = pageWidth = Math.round(scaleDimension(dpi, page.getWidth()));
            renderHeight = pageHeight = Math.round(scaleDimension(dpi, page.getHeight()));

            boolean reusedBitmap = false;

            // A caller bitmap is reused only if it covers the full-scale page, and then the pixel
            // budget is not applied. A smaller one is recycled, so the caller must not use it
            // afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                if (bitmapWidth >= pageWidth && bitmapHeight >= pageHeight) {
                    bitmap.setDensity(dpi);
                    result = bitmap;
                    reusedBitmap = true;
                } else {
                    ExtrasHelper.recycleBitmap(bitmap);
                }
            }

            // For a zero-sized page with no reusable bitmap, nothing is allocated and null is
            // returned.
            if (!reusedBitmap && pageWidth > 0 && pageHeight > 0) {
                long numPixels = (long) pageWidth * pageHeight;
                // Example at 640 dpi: the 612 by 792 point page is 5440 by 7040, 38.3 million
                // pixels. One halving gives 2720 by 3520, 9.57 million, under four times the
                // default budget. Thirteen 5% shrinks then bring it to roughly 1396 by 1806, just
                // under 2621440.
                if (numPixels > actualMaxPixelCount) {

                    // We need to apply smart scaling to the requested size, so it'll fit into the specified
                    // memory constraints
                    int scaledWidth = pageWidth;
                    int scaledHeight = pageHeight;

                    // If the pdf size is more than 4 times larger from the maximum size, then we scale by simply
                    // dividing by 2 several times

                    while (numPixels > 4L * actualMaxPixelCount && scaledWidth > 0 && scaledHeight > 0) {
                        scaledWidth /= 2;
                        scaledHeight /= 2;
                        numPixels = (long) scaledWidth * scaledHeight;
                    }

                    if (numPixels > actualMaxPixelCount && scaledWidth > 0 && scaledHeight > 0) {
                        float prevScaleX = scaledWidth;
                        float prevScaleY = scaledHeight;
                        float scaleX = prevScaleX * 0.95f;
                        float scaleY = prevScaleY * 0.95f;

                        // Shrink in 5% steps until it fits, or until the size no longer decreases
                        while (scaleX * scaleY > actualMaxPixelCount && scaleX < prevScaleX && scaleY < prevScaleY) {
                            // Each pass cuts the area by about 9.75%; the loop also ends if float
                            // rounding stops the values from shrinking.
                            prevScaleX = scaleX;
                            prevScaleY = scaleY;

                            scaleX *= 0.95f;
                            scaleY *= 0.95f;
                            if (scaleX <= 0 || scaleY <= 0) {
                                break;
                            }
                        }

                        scaledWidth = (int) scaleX;
                        scaledHeight = (int) scaleY;
                    }

                    pageWidth = scaledWidth;
                    pageHeight = scaledHeight;
                }

                OutOfMemoryError lastOom = null;

                // On OutOfMemoryError both sides are halved and allocation is retried until it
                // succeeds or a side reaches zero. renderWidth and renderHeight follow the
                // allocated size, so the whole page is scaled into the bitmap.
                while (result == null && pageWidth > 0 && pageHeight > 0) {
                    try {
                        result = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
                        result.setDensity(dpi);

                        // Since we managed to allocate the image without an OOM, we have enough memory
                        // to safely render the pdf.
                        renderWidth = pageWidth;
                        renderHeight = pageHeight;
                    } catch (OutOfMemoryError oom) {
                        if (result != null) {
                            ExtrasHelper.recycleBitmap(result);
                            result = null;
                        }

                        if (AppLog.isLoggingEnabled()) {
                            AppLog.warn(TAG, "OutOfMemoryError on PDF rendering bitmap creation, trying" +
                                    " smaller size. Current size: [" + pageWidth + ", " + pageHeight + "]");
                        }

                        // Retry with half the width and height
                        lastOom = oom;
                        pageWidth /= 2;
                        pageHeight /= 2;
                    }
                }

                // This rethrow is caught by the OutOfMemoryError handler below and turned into an
                // IOException.
                if (result == null && lastOom != null) {
                    throw lastOom;
                }
            } else if (reusedBitmap) {
                // Clearing to transparent removes earlier contents, because the page may cover
                // only the top-left part of a larger reused bitmap.
                Canvas canvas = new Canvas(result);
                canvas.setDensity(dpi);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }

            if (result != null) {
                // Render the page
                page.render(result, new Rect(0, 0, renderWidth, renderHeight), /* Matrix = */ null, renderMode);
            }

            return result;
        } catch (OutOfMemoryError oom) {
            if (result != null) {
                ExtrasHelper.recycleBitmap(result);
            }
            if (AppLog.isWarnEnabled()) {
                AppLog.warnWithThrowable(TAG, "OutOfMemoryError on PDF rendering", oom);
            }
            throw new IOException("OutOfMemoryError on PDF rendering", oom);
        } finally {
            // The page is closed on every path because PdfRenderer allows only one open page at a
            // time, so a leaked page would block later renders.
            if (page != null) {
                try {
                    page.close();
                } catch (Exception ex) {
                    if (AppLog.isWarnEnabled()) {
                        AppLog.warnWithThrowable(TAG, "Failed to close PdfRenderer.Page", ex);
                    }
                }
            }
        }
    }

    @Override
    public synchronized void close() {
        PdfRenderer theRenderer = this.renderer;

        // Errors from closing are logged rather than thrown, so open can always call close first.
        if (theRenderer != null) {
            this.renderer = null; // this way, even if close throws, we made the effort to set this field

            try {
                theRenderer.close();
            } catch (Exception ex) {
                if (AppLog.isWarnEnabled()) {
                    AppLog.warnWithThrowable(TAG, "Failed to close PdfRenderer", ex);
                }
            }
        }
    }

    /**
     * Only the two PdfRenderer modes pass through unchanged; any other value, such as 0, falls
     * back to print mode, which is also what renderPage's 2 selects.
     */
    private static int sanitizeRenderMode(int renderMode) {
        switch (renderMode) {
            case PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY:
            case PdfRenderer.Page.RENDER_MODE_FOR_PRINT:
                return renderMode;
            default:
                return PdfRenderer.Page.RENDER_MODE_FOR_PRINT;
        }
    }

    private static float scaleDimension(int dpi, float size) {
        // Page sizes are in points (1/72 inch); convert them to pixels at the given dpi
        return size * dpi * (1.f / 72.f);
    }
}
