/*
 * Value-holding callback target whose weak referent is an ImageView.
 */
package com.welderel.utils.resources;

import android.widget.ImageView;

public abstract class ImageTarget extends ValueHolder
{
	public ImageTarget(ImageView imageView)
	{
		super(imageView);
	}
}
