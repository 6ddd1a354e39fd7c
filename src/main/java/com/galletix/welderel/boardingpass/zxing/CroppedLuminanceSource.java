/*
 * Presents a rectangular window of a larger luminance byte buffer to ZXing and builds rotated
 * copies of a source. A window is the backing array, its full dimensions and the crop's top-left
 * corner. crop nests windows by adding offsets over the same array, while getMatrix and getRow
 * copy bytes out of it.
 */
package com.galletix.welderel.boardingpass.zxing;

import com.google.zxing.LuminanceSource;

/**
 * Crops sections of the luminance source as a byte array.
 */

public final class CroppedLuminanceSource extends LuminanceSource
{

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height)
    {
        super(width, height);

        // The buffer holds one byte per pixel in row-major order, dataWidth bytes per row.
        if (yuvData == null || yuvData.length < dataWidth * dataHeight
                || dataWidth < 0 || dataHeight < 0)
        {
            throw new IllegalArgumentException("Invalid image data rectangle.");
        }

        if (width + left > dataWidth || height + top > dataHeight)
        {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    /**
     * Returns a copy of the source rotated by 90 degrees clockwise.
     */
    public static CroppedLuminanceSource rotate(LuminanceSource source)
    {
        byte[] yuvData = source.getMatrix();
        int width = source.getWidth();
        int height = source.getHeight();

        byte[] rotated = new byte[width * height];
        for (int y = 0, i = 0; y < width; y++)
        {
            for (int x = 0, offset = 0; x < height; x++)
            {
                // The source pixel at row x, column y lands at row y, column height-1-x of an
                // output that is height wide. For a 3-wide, 2-high source, pixel (0,0) goes to
                // index 0*2+2-0-1 = 1, the top-right of the result.
                rotated[i + height - x - 1] = yuvData[y + offset];

                offset += width;
            }

            i += height;
        }

        return new CroppedLuminanceSource(rotated, height, width, 0, 0, height, width);
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height)
    {
        // Offsets are relative to this window, so crop(10, 5, ...) on a window at left 20 gives
        // left 30. The backing array is shared, not copied.
        return new CroppedLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left, this.top + top, width, height);
    }

    @Override
    public byte[] getMatrix()
    {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight)
        {
            // The backing array itself is returned, so changes to it show in this source.
            return yuvData;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth)
        {
            // Equal width forces left to be 0 under the constructor's check, so the cropped rows
            // are contiguous from row top onward.
            System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        for (int y = 0; y < height; y++)
        {
            int outputOffset = y * width;
            System.arraycopy(yuvData, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row)
    {
        if (y < 0 || y >= getHeight())
        {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }

        int width = getWidth();
        if (row == null || row.length < width)
        {
            // A caller buffer that is large enough is reused, and only its first width bytes are
            // written.
            row = new byte[width];
        }
        // For top 4, left 2 and dataWidth 100, row 1 starts at (1+4)*100+2 = 502.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public boolean isCropSupported()
    {
        return true;
    }
}
