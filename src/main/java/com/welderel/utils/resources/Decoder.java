/*
 * Turns an entry's raw bytes into a decoded object; release frees decoder resources.
 */
package com.welderel.utils.resources;

import java.io.UnsupportedEncodingException;

public abstract interface Decoder
{
	public abstract void release();

	public abstract Object decode(Object entryId, byte[] data) throws UnsupportedEncodingException;
}
