/*
 * Loads an image URL into an ImageView. A blank URL does nothing, a URL ending in .svg goes
 * through SvgLoader, and any other URL goes through Glide with an optional cross-fade.
 */
package com.welderel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.utils.glide_svg.SvgLoader;
import com.welderel.common.utils.StringUtils;

public abstract class ImageLoadHelper {

	public static void loadImage(Context context, String url, ImageView target,
	      int crossFadeDuration) {
		if (StringUtils.isNotBlank(url)) {
			// The .svg test is case-sensitive and checks the end of the whole URL, so a URL with a
			// query string after .svg goes to Glide.
			if (url.endsWith(".svg")) {
				SvgLoader.load(context, url, target, crossFadeDuration);
			} else {
				RequestManager reqMgr = Glide.with(context);
				RequestBuilder<Drawable> builder = reqMgr.load(url);
				// A duration of zero sets no transition options on the Glide request.
				if (crossFadeDuration != 0) {
					DrawableTransitionOptions options = new DrawableTransitionOptions();
					options = options.crossFade(crossFadeDuration);
					builder.transition(options);
				}
				builder.into(target);
			}
		}
	}
}
