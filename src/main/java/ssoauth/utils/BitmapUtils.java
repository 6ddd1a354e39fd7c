package ssoauth.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public abstract class BitmapUtils
{
	/**
	 * Draws the drawable resource into a new bitmap of its intrinsic size (vector drawables too).
	 */
	public static Bitmap createBmp(Context context, int drawableRes)
	{
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
