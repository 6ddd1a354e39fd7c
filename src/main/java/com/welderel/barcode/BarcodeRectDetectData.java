/*
 * Per-pass detection state passed to native detection code. The input bitmap, pixel size and
 * ignore-below threshold go in, and detected rectangles and a success flag come out, along with
 * caller-defined data and result objects. Rectangles accumulate through the add methods until
 * prepareForRectDetectPass clears them. Snapshots come back sorted with near-square rectangles
 * first, then larger ones. Most accessors synchronize on the instance, but the opaque data, opaque
 * result and pixel size accessors do not.
 */
package com.welderel.barcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class BarcodeRectDetectData<D, R> {
	
	/**
	 * This is the short side divided by the long side. An 80x100 rectangle gives 0.8 and counts as
	 * near-square; a 50x100 rectangle gives 0.5 and does not.
	 */
	private static final float RECT_COMPARE_THRESHOLD = 0.75f;
	
	private boolean mSuccess = false;
	private Bitmap mInputBitmapARGB8888;
	private int mIgnoreAreaBelowPixels;
	private int mPixelSize;
	private D mOpaqueData;
	private R mOpaqueResult;
	
	private final Comparator<Rect> mRectComparator = new Comparator<Rect>() {

		@Override
		public int compare(final Rect lhs, final Rect rhs) {
			// The comparison is negated so the ascending Arrays.sort puts the best-ranked
			// rectangle first.
			final int compareResult = compareByRatioThenArea(lhs, rhs);
			final int finalResult;
			if (compareResult == 0) {
				finalResult = 0;
			} else {
				finalResult = -compareResult;
			}
			return finalResult;
		}
		
		int compareByRatioThenArea(final Rect rect1, final Rect rect2) {
			final int w1 = rect1.width();
			final int h1 = rect1.height();
			final int w2 = rect2.width();
			final int h2 = rect2.height();
			int res = 0;
			// Rectangles of the same size compare as equal whatever their position.
			if (w1 == w2 && h1 == h2) {
				return 0;
			}
			final float ratio1 = BarcodeRectDetectData.getRatio(w1, h1);
			final float ratio2 = BarcodeRectDetectData.getRatio(w2, h2);
			// Rectangles close to square rank above elongated ones
			if (ratio1 > RECT_COMPARE_THRESHOLD) {
				if (ratio2 <= RECT_COMPARE_THRESHOLD) {
					return 1;
				}
			} else if (ratio2 > RECT_COMPARE_THRESHOLD) {
				return -1;
			}
			// Once the near-square test ties, the larger area ranks higher. The area is an int
			// product of the width and height.
			final int area1 = w1 * h1;
			final int area2 = w2 * h2;
			if (area1 > area2) {
				return 1;
			}
			if (area1 < area2) {
				return -1;
			}
			// Equal areas - compare by ratio
			if (ratio1 > ratio2) {
				// The last tie-break is on ratio. For example, 30x40 (ratio 0.75) and 20x60 (ratio
				// 0.33) both fall at or below the threshold and share an area of 1200. The higher
				// ratio wins, so 30x40 sorts first.
				res = 1;
			} else if (ratio1 < ratio2) {
				res = -1;
			}
			return res;
		}
	};
	
	private final ArrayList<Rect> mCurrentDetectedRectangles = new ArrayList<Rect>();
	
	public synchronized void addDetectedRect(final int x, final int y, final int w, final int h) {
		// Rectangles with a zero or negative width or height are dropped. x and y become the left
		// and top edges.
		if (w > 0 && h > 0) {
			mCurrentDetectedRectangles.add(new Rect(x, y, x + w, y + h));
		}
	}
	
	public synchronized void addDetectedRectangles(final int [][]rectangles) {
		if (rectangles != null) {
			for (int i = 0; i < rectangles.length; ++i) {
				final int []rect = rectangles[i];
				// Rows that are null or not exactly four values long are skipped. Width and height
				// are not checked here.
				if (rect != null && rect.length == 4) {
					final int l = rect[0];
					final int t = rect[1];
					final int w = rect[2];
					final int h = rect[3];
					mCurrentDetectedRectangles.add(new Rect(l, t, l + w, t + h));
				}
			}
		}
	}

	public synchronized Rect [] getCurrentDetectedRectanglesSnapshotSorted() {
		// Sorting a copied array leaves the live list in insertion order. It also gives the caller
		// an array that later adds do not affect.
		Rect [] snapshot = mCurrentDetectedRectangles.toArray(new Rect[mCurrentDetectedRectangles.size()]);
		
		Arrays.sort(snapshot, mRectComparator);
		
		return snapshot;
	}
	
	public synchronized int getIgnoreAreaBelowPixels() {
		return mIgnoreAreaBelowPixels;
	}

	public synchronized Bitmap getInputBitmapARGB8888() {
		return mInputBitmapARGB8888;
	}

	public D getOpaqueData() {
		return mOpaqueData;
	}

	public R getOpaqueResult() {
		return mOpaqueResult;
	}

	public int getPixelSize() {
		return mPixelSize;
	}

	public synchronized boolean isSuccess() {
		return mSuccess;
	}

	/**
	 * Call this before each pass so that rectangles and success from an earlier pass do not carry
	 * over.
	 */
	public synchronized void prepareForRectDetectPass() {
		mCurrentDetectedRectangles.clear();
		mSuccess = false;
	}

	public synchronized void setIgnoreAreaBelowInMm(final Resources res, final int heightMM) {
		// A zero or negative height turns the threshold off. Otherwise the millimetres are
		// converted with the display metrics and rounded up, so a fractional result such as 31.2
		// becomes 32.
		if (heightMM <= 0) {
			mIgnoreAreaBelowPixels = 0;
		} else {
			mIgnoreAreaBelowPixels = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, heightMM, res.getDisplayMetrics()));
		}
	}
	
	public synchronized void setIgnoreAreaBelowPixels(int ignoreAreaBelowPixels) {
		mIgnoreAreaBelowPixels = ignoreAreaBelowPixels;
	}

	public synchronized void setInputBitmapARGB8888(final Bitmap inputBitmapARGB8888) {
		mInputBitmapARGB8888 = inputBitmapARGB8888;
	}

	public void setOpaqueData(final D opaqueData) {
		mOpaqueData = opaqueData;
	}

	public void setOpaqueResult(final R opaqueResult) {
		mOpaqueResult = opaqueResult;
	}

	public void setPixelSize(final Resources res) {
		// This is one dp in pixels, rounded. Density 2.625 gives 3, while 0.25 rounds to 0 and is
		// then raised to 1.
		int pixelSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics()));
		if (pixelSize <= 0) {
			pixelSize = 1;
		}
		mPixelSize = pixelSize;
	}

	public synchronized void setSuccess(boolean success) {
		mSuccess = success;
	}
	
	static float getRatio(final int w, final int h) {
		final int minSide = Math.min(w, h);
		float ratio = 0;
		// A zero-sized side yields a ratio of 0, so such a rectangle ranks as elongated.
		if (minSide > 0) {
			final int maxSide = Math.max(w, h);
			ratio = (float)minSide / (float)maxSide;
		}
		return ratio;
	}
}
