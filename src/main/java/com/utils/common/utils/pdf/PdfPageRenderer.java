package com.utils.common.utils.pdf;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Can be mostly thought of as an equivalent of {@link PdfRenderer}, but support implementations
 * other than {@link PdfRenderer}
 */
public interface PdfPageRenderer extends Closeable {

    /**
     * <p>Open or reopen the pdf</p>
     * <p>Equivalent to {@link PdfRenderer#PdfRenderer(ParcelFileDescriptor)}</p>
     *
     * @param file The pdf file
     */
    void open(File file) throws IOException;

    /**
     * <p>Retrieve the size of the pdf</p>
     * <p>Equivalent to: {@link PdfRenderer#getPageCount()}</p>
     *
     * @return The number of pages in the pdf file
     */
    int getPageCount();

    /**
     * <p>Render a page of the pdf</p>
     * <p>Equivalent to: {@link PdfRenderer.Page}</p>
     *
     * @param bitmap If possible, this bitmap instance should be modified, instead of creating a new one.
     * @param pageIndex The page index, zero-based.
     * @return The rendered bitmap, or null if none could be created. If it's the same as the input bitmap, then
     * the input bitmap was reused.
     */
    Bitmap renderPageInto(Bitmap bitmap, int pageIndex, int dpi, int renderMode, int maxPixelCount);

    /**
     * Renders at 160 dpi in mode 2 (PdfRenderer's RENDER_MODE_FOR_PRINT). The 2621440-pixel budget
     * is 2.5 × 1024 × 1024, which PdfRendererImpl also uses when given a non-positive budget.
     */
    default Bitmap renderPage(Bitmap bitmap, int pageIndex) {
        return renderPageInto(bitmap, pageIndex, 160, 2, 2621440);
    }
}
