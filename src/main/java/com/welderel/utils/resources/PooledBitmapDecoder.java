/*
 * Adapts a BitmapDecoder to Decoder and ignores the entry id. A decoder created here for null
 * input is always owned, and release resets the shared buffer only when it is owned.
 */
package com.welderel.utils.resources;

import android.graphics.Bitmap;

public class PooledBitmapDecoder
implements Decoder
{
	private final boolean ownsDecoder;
	private final BitmapDecoder decoder;
	
	public PooledBitmapDecoder(BitmapDecoder decoder, boolean ownsDecoder)
	{
		this.decoder = ((decoder == null) ? new BitmapDecoder() : decoder);
		this.ownsDecoder = ((decoder == null) || ownsDecoder);
	}

	public void release()
	{
		if (this.ownsDecoder)
			this.decoder.reset();
	}

	public Bitmap decode(Object object, byte[] buffer)
	{
		return this.decoder.decode(buffer);
	}
}
