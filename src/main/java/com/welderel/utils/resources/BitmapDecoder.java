/*
 * Decodes byte arrays into Bitmaps with BitmapFactory, and can set the purgeable, input-shareable
 * and density options. One 16 KB scratch array is lent to a single decode at a time as
 * inTempStorage, under a lock. A decode that finds the array busy runs without scratch storage
 * instead of waiting. reset drops the array, so the next decode allocates a fresh one.
 */
package com.welderel.utils.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder
{
	private final Object lock;
	/**
	 * Set while a decode holds buffer; it is only changed under lock.
	 */
	private volatile boolean bufferInUse;
	private volatile byte[] buffer;
	/**
	 * A null value leaves BitmapFactory's default for that option untouched.
	 */
	private Boolean purgeable;
	private Boolean inputShareable;
	private int density;
	private int targetDensity;

	public BitmapDecoder()
	{
		this(null, null);
	}
	
	public BitmapDecoder(Boolean purgeable, Boolean inputShareable)
	{
		this.lock = new Object();
		this.bufferInUse = false;
		this.buffer = null;
		this.density = 0;
		this.targetDensity = 0;
		this.purgeable = purgeable;
		this.inputShareable = inputShareable;
	}

	private void clearBuffer() {
		synchronized (this.lock) {
			this.buffer = null;
			this.bufferInUse = false;
		}
	}

	/**
	 * Clears the in-use flag only if b is still the current buffer; after a reset during a decode,
	 * the old array is simply dropped.
	 */
	private void releaseBuffer(byte[] b) {
		synchronized (this.lock) {
			if (this.bufferInUse && (b == this.buffer)) {
				this.bufferInUse = false;
			}
		}
	}
	
	private byte[] acquireBuffer() {
		synchronized (this.lock) {
			if (this.bufferInUse)
				return null;
			byte[] b = this.buffer;
			if (b == null) {
				b = new byte[16384];
				this.buffer = b;
			}
			this.bufferInUse = true;
	    	return b;
		}
	}

	/**
	 * Null or empty data returns null without decoding. A positive targetDensity turns on scaling,
	 * and a density of zero or less is taken as 160. For example, targetDensity 320 with density 0
	 * scales from 160 to 320. The finally block hands the buffer back even when decoding throws.
	 */
	private Bitmap decodeBitmap(byte[] data) {
		Bitmap bitmap = null;
		if ((data != null) && (data.length > 0)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Boolean purgeableX = this.purgeable;
			Boolean inputShareableX = this.inputShareable;
			int targetDensityX = this.targetDensity;
			int densityX = this.density;
			if (purgeableX != null) {
				opts.inPurgeable = purgeableX.booleanValue();
			}
			if (inputShareableX != null) {
				opts.inInputShareable = inputShareableX.booleanValue();
			}
			if (targetDensityX > 0) {
				if (densityX <= 0) {
					densityX = 160;
				}
				opts.inTargetDensity = targetDensityX;
				opts.inDensity = densityX;
			}
			byte[] buf = acquireBuffer();
			int dataLength = data.length;
			if (buf == null)
				bitmap = BitmapFactory.decodeByteArray(data, 0, dataLength, opts);
			else
				try {
					opts.inTempStorage = buf;
					bitmap = BitmapFactory.decodeByteArray(data, 0, dataLength, opts);
				} finally {
					releaseBuffer(buf);
				}
		}
		return bitmap;
	}
	
	public Bitmap decode(byte[] data)
	{
		return decodeBitmap(data);
	}

	public void reset()
	{
		clearBuffer();
	}
}
