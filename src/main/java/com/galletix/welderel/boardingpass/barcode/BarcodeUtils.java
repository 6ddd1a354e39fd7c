/*
 * Turns barcode payloads into Android bitmaps with ZXing and converts barcode text to and from
 * Base64. A payload is a Pair2 of ZXing format and text. createBarcodeData builds it from a ZXing
 * constant name and Base64 text. createBarcodeBitmap encodes it through encodeMatrix, which writes
 * a margin-free BitMatrix and passes it to scaledMatrixToBitmap for whole-number upscaling. Each
 * Safe method wraps its throwing counterpart and returns null for null input or on any exception,
 * logging only when AppLog logging is on.
 */
package com.galletix.welderel.boardingpass.barcode;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class BarcodeUtils
{
	/**
	 * Draws one pixel per module, with set modules opaque black and clear ones opaque white, in
	 * row-major order so that index y * width + x fits setPixels with stride width.
	 */
	private static Bitmap matrixToBitmap(BitMatrix matrix)
	{
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		if (width <= 0 || height <= 0)
			throw new IllegalArgumentException();
		
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; ++y)
		{
			int offset = y * width;
			for (int x = 0; x < width; x++)
				pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	private static Bitmap encodeMatrix(BarcodeFormat format, String text, int width, int height) throws WriterException
	{
		BitMatrix bitMatrix;
		
		try
		{
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// A zero margin stops the writer from adding its own quiet zone around the symbol.
			hints.put(EncodeHintType.MARGIN, 0);
			
			MultiFormatWriter writer = new MultiFormatWriter();
			bitMatrix = writer.encode(text, format, width, height, hints);
		}
		catch (IllegalArgumentException iae)
		{
			if (AppLog.isLoggingEnabled())
				AppLog.debugWithThrowable("BarcodeUtils", "Failed to encode barcode data", iae);
			return null;
		}
		
		return scaledMatrixToBitmap(bitMatrix, format, width, height);
	}
	
	/**
	 * Enlarges by one whole factor, the smaller of the width and height ratios, so each module
	 * grows equally in both directions and the result never exceeds the requested size unless the
	 * matrix itself does. Example: a 50x50 matrix with 210x160 requested gives ratios 4 and 3,
	 * scale 3 and a 150x150 bitmap; a factor below 2 falls back to matrixToBitmap.
	 */
	private static Bitmap scaledMatrixToBitmap(BitMatrix matrix, BarcodeFormat format, int requiredWidth, int requiredHeight)
	{
		int srcWidth = matrix.getWidth();
		int srcHeight = matrix.getHeight();
		
		if (srcWidth <= 0 || srcHeight <= 0)
			throw new IllegalArgumentException();
		
		int scale = 1;
		if (requiredWidth > srcWidth && requiredHeight > srcHeight)
		{
			int wRatio = requiredWidth / srcWidth;
			int hRatio = requiredHeight / srcHeight;
			scale = Math.min(wRatio, hRatio);
		}
		
		if (scale < 2)
			return matrixToBitmap(matrix);
		
		int width = srcWidth * scale;
		int height = srcHeight * scale;
		int[] pixels = new int[width * height];
		
		// Each source row is expanded into line once and then copied scale times into pixels, so
		// every module becomes a scale x scale square.
		int[] line = new int[width];
		int[] black = new int[scale];
		int[] white = new int[scale];
		Arrays.fill(black, 0xFF000000);
		Arrays.fill(white, 0xFFFFFFFF);
		
		int pixelOffset = 0;
		for (int y = 0; y < srcHeight; ++y)
		{
			int lineOffset = 0;
			for (int x = 0; x < srcWidth; x++)
			{
				boolean value = matrix.get(x, y);
				if (scale < 5) // small scale, use repeated assignment to fill the line
				{
					int pixelValue = value ? 0xFF000000 : 0xFFFFFFFF;
					Arrays.fill(line, lineOffset, lineOffset + scale, pixelValue);
				}
				else // Use arrayCopy to fill the line
					System.arraycopy(value ? black : white, 0, line, lineOffset, scale);
				
				lineOffset += scale;
			}
			
			// Now use the line data to construct pixel vertical lines
			for (lineOffset = 0; lineOffset < scale; ++lineOffset)
			{
				System.arraycopy(line, 0, pixels, pixelOffset, width);
				pixelOffset += width;
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * Returns null for a null pair, format or text and for any encoding failure, so callers need
	 * only a null check; the bitmap may be smaller than requested.
	 */
	public static Bitmap createBarcodeBitmap(Pair2<BarcodeFormat, String> barcodeData, int requiredWidth, int requiredHeight)
	{
		if (barcodeData == null)
			return null;
		
		BarcodeFormat format = barcodeData.getFirst();
		if (format == null)
			return null;
		
		String text = barcodeData.getSecond();
		if (text == null)
			return null;
		
		try
		{
			return encodeMatrix(format, text, requiredWidth, requiredHeight);
		}
		catch (Exception ex)
		{
			if (AppLog.isLoggingEnabled())
				AppLog.debugWithThrowable("BarcodeUtils", "Failed to encode barcode data to bitmap: [" + format + ", " + text + "]", ex);
		}
		
		return null;
	}
	
	/**
	 * Encodes the UTF-8 bytes without line breaks, so the result is one line; a null byte array
	 * from DataStreams is reported as IllegalArgumentException.
	 */
	public static String encodeBase64(String text)
	{
		byte[] bytes = DataStreams.getUtf8Bytes(text);
		if (bytes == null)
			throw new IllegalArgumentException();
		
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
	
	public static String encodeBase64Safe(String text)
	{
		if (text == null)
			return null;
		
		try
		{
			return encodeBase64(text);
		}
		catch (Exception ex)
		{
			if (AppLog.isLoggingEnabled())
				AppLog.debugWithThrowable("BarcodeUtils", "Failed to encode barcode data to Base64", ex);
			return null;
		}
	}
	
	/**
	 * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; Android's decoder throws
	 * IllegalArgumentException on malformed input, which decodeBase64Safe turns into null.
	 */
	public static String decodeBase64(String text) throws UnsupportedEncodingException
	{
		if (text == null)
			throw new IllegalArgumentException();
		
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		return new String(bytes, "UTF8");
	}
	
	public static String decodeBase64Safe(String text)
	{
		if (text == null)
			return null;
		
		try
		{
			return decodeBase64(text);
		}
		catch (Exception ex)
		{
			if (AppLog.isLoggingEnabled())
				AppLog.debugWithThrowable("BarcodeUtils", "Failed to decode barcode base64 data", ex);
			return null;
		}
	}

	/**
	 * encodedName must be an exact ZXing constant name such as QR_CODE, not a PassKit name; an
	 * unknown name or bad Base64 throws instead of yielding a partial pair.
	 */
	public static Pair2<BarcodeFormat, String> createBarcodeData(String encodedName, String encodedData) throws UnsupportedEncodingException
	{
		BarcodeFormat format = formatFromName(encodedName);
		String data = decodeBase64(encodedData);

		return new Pair2<BarcodeFormat, String>(format, data);
	}

	public static Pair2<BarcodeFormat, String> createBarcodeDataSafe(String encodedName, String encodedData)
	{
		if (encodedData == null || encodedName == null)
			return null;
		
		try
		{
			return createBarcodeData(encodedName, encodedData);
		}
		catch (Exception ex)
		{
			if (AppLog.isLoggingEnabled())
				AppLog.debugWithThrowable("BarcodeUtils", "Failed to decode barcode data", ex);
			return null;
		}
	}

	/**
	 * Map barcode format name enumerated in Apple's PassKit to ZXing barcode format.
	 * @param formatName Barcode format name as defined by Apple's PassKit.
	 * @return ZXing barcode format if it can be mapped, or null if it's not a supported PassKit barcode format
	 */
	public static BarcodeFormat formatFromPassKitName(String formatName)
	{
		if (formatName == null)
			return null;
		
		if ("PKBarcodeFormatQR".equals(formatName))
			return BarcodeFormat.QR_CODE;
		if ("PKBarcodeFormatPDF417".equals(formatName))
			return BarcodeFormat.PDF_417;
		if ("PKBarcodeFormatAztec".equals(formatName))
			return BarcodeFormat.AZTEC;
		
		return null;
	}

	/**
	 * Get ZXing barcode format from its enum constant name.
	 * @param formatName Name of a ZXing barcode format
	 * @return ZXing barcode format
	 * @throws IllegalArgumentException if formatName is null or not a valid identifier for a ZXing barcode format
	 */
	public static BarcodeFormat formatFromName(String formatName)
	{
		if (formatName == null)
			throw new IllegalArgumentException();
		
		// valueOf is case-sensitive, so qr_code fails where QR_CODE succeeds.
		return BarcodeFormat.valueOf(formatName);
	}
}
