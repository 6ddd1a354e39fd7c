package com.welderel.barcode;

/**
 * Receives per-pass rectangle results from native detection. Returning false asks detection to
 * stop.
 */
public interface BarcodeDetectorResultHandler<D, R> {
	
	/**
	 * Called by native code when passing a pixel based rectangles
	 * @param detect the detect setup including the return value and a reference to the input image buffer
	 * @param configIndx index of the corresponding config, one of {@link BarcodeDetector#WM_BARCODE_SUPPORT_CONFIG_0} .. {@link BarcodeDetector#WM_BARCODE_SUPPORT_CONFIG_3}
	 * @return return false to abort
	 */
	public boolean onBarcodeRectDetectResult(final BarcodeRectDetectData<D, R> detect, final int configIndx);
	
}
