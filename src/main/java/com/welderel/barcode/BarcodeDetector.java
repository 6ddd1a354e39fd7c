package com.welderel.barcode;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @param <D> Opaque data
 * @param <R> Opaque detection result
 */
public class BarcodeDetector<D, R> {

	/**
	 * No abnormal behavior detected
	 */
	public static final int RESULT_SUCCESS = 0;
	
	/**
	 * Invalid input data (null references)
	 */
	public static final int RESULT_RESULT_INVALID_INPUT = 1;
	
	/**
	 * All other general error codes
	 */
	public static final int RESULT_GENERAL_ERROR = -1;
	
	/**
	 * Config indices passed to native detection and reported back to the handler. Valid values run
	 * from 0 to WM_BARCODE_SUPPORT_NUM_OF_CONFIGS - 1.
	 */
	public static final int WM_BARCODE_SUPPORT_CONFIG_0 = 0;
	public static final int WM_BARCODE_SUPPORT_CONFIG_1 = 1;
	public static final int WM_BARCODE_SUPPORT_CONFIG_2 = 2;
	public static final int WM_BARCODE_SUPPORT_CONFIG_3 = 3;

	public static final int WM_BARCODE_SUPPORT_NUM_OF_CONFIGS = 4;
	
	/**
	 * A single loader for the whole process, so the native libraries load at most once for all
	 * detectors.
	 */
	private static final NativeLoader INITIALIZER = new NativeLoader();
	
	private final AtomicBoolean mAbort = new AtomicBoolean(false);
	
	private volatile BarcodeDetectorResultHandler<D, R> mBarcodeDetectorResultHandler;
	
	private BarcodeDetector(final BarcodeDetectorResultHandler<D, R> resultHandler) {
		mBarcodeDetectorResultHandler = resultHandler;
	}

	/**
	 * Never forces a retry. After a failed load, callers get RESULT_GENERAL_ERROR until
	 * ensureInitialized(true) succeeds.
	 */
	private static boolean checkInit(final boolean forceRetry) {
		return INITIALIZER.isLoaded() || INITIALIZER.ensureLoaded(forceRetry);
	}

	/**
	 * Converts the specified RGBA8888 bitmap to Grayscale
	 * 
	 * @param bitmapARGB8888 the bitmap to convert
	 * @return one of RESULT values
	 */
	public static int convertBitmapRGBA8888ToGrayscale(final Bitmap bitmapARGB8888) {
		// Stays RESULT_GENERAL_ERROR when loading fails or the native call throws.
		int result = RESULT_GENERAL_ERROR;
		if (bitmapARGB8888 == null) {
			result = RESULT_RESULT_INVALID_INPUT;
		} else if (checkInit(false)) {
			try {
				result = nConvertBitmapRGBA8888ToGrayscale(bitmapARGB8888);
			} catch (final Throwable t) { }
		}
		return result;
	}
	
	public static boolean ensureInitialized(final boolean forceRetry) {
		return INITIALIZER.ensureLoaded(forceRetry);
	}

	public static boolean isInitialized() {
		return INITIALIZER.isLoaded();
	}
	
	/**
	 * Creates a new Instance
	 * @param resultHandler Implementation of a result handler
	 * @return the new detector
	 */
	public static <D, R> BarcodeDetector<D, R> newBarcodeDetector(final BarcodeDetectorResultHandler<D, R> resultHandler) {
		// The load result is ignored. A detector is returned even when the libraries are missing,
		// and detection then reports RESULT_GENERAL_ERROR.
		INITIALIZER.ensureLoaded(false);
		return new BarcodeDetector<D, R>(resultHandler);
	}

	// Invoked from native code for each detection pass
	private boolean onDetectBarcodeRectanglesPassCallback(final BarcodeRectDetectData<D, R> rectDetectData, final int pass) {
		// After an abort, the handler is skipped but true is still returned. Only the handler's
		// own false asks native code to stop.
		final BarcodeDetectorResultHandler<D, R> handler = mBarcodeDetectorResultHandler;
		boolean result = true;
		if (!isAborted()) {
			if (handler != null) {
				result = handler.onBarcodeRectDetectResult(rectDetectData, pass);
			}
		}
		return result;
	}

	private static native int nConvertBitmapRGBA8888ToGrayscale(final Bitmap bitmapARGB8888);

	private native int nDetectBarcodeRectangles(final int configSet, final int passIndx, final BarcodeRectDetectData<D, R> rectDetectData, final int pixelSize, final int ignoreAreaBelowPixels);

	public void abort() {
		mAbort.set(true);
	}
	
	/**
	 * Detects pass by performing each detection config at a time
	 * @param rectDetectData the detection data
	 * @param configSet the detection config
	 * @param passIndx the pass index
	 * @return one of RESULT values
	 * @throws Exception
	 */
	public int detectBarcodeRectangles(final BarcodeRectDetectData<D, R> rectDetectData, final int configSet, final int passIndx) throws Exception {
		// Every call clears an earlier abort, so abort() only affects the detection currently
		// running.
		mAbort.set(false);
		int result = RESULT_GENERAL_ERROR;
		if (rectDetectData == null) {
			result = RESULT_RESULT_INVALID_INPUT;
		} else {
			if (checkInit(false)) {
				try {
					// Pixel size and the ignore threshold are read from the data object at call
					// time.
					result = nDetectBarcodeRectangles(configSet, passIndx, rectDetectData, rectDetectData.getPixelSize(), rectDetectData.getIgnoreAreaBelowPixels());
				} catch (Throwable t) { }
			}
		}
		return result;
	}

	public boolean isAborted() {
		return mAbort.get(); 
	}

	static final class NativeLoader {
		private volatile boolean initialized = false;
		private volatile boolean loadFailed = false;
		
		private void loadLibraries() {
			// Loaded in this order so the support library's dependencies are present first.
			System.loadLibrary("opencv_core");
			System.loadLibrary("opencv_imgproc");
			System.loadLibrary("wm_barcode_support");
		}
		
		boolean ensureLoaded(final boolean forceRetry) {
			// Double-checked locking: the volatile flag lets the loaded case skip the lock. After
			// a failure, later calls do not retry unless forceRetry is set.
			boolean result = initialized;
			if (!result) {
				synchronized (this) {
					result = initialized;
					if (!result) {
						if (forceRetry || !loadFailed) {
							try {
								loadLibraries();
								loadFailed = false;
								initialized = true;
								result = true;
							} catch (Throwable t) {
								loadFailed = true;
								result = false;
							}
						}
					}
					
				}
			}
			return result;
		}
		
		public boolean isLoaded() {
			return initialized; 
		}
	}
}
