/*
 * Stacks two image views so a new image can replace the old one, either instantly or with a
 * cross-fade. Styled attributes give the animate flag, fade duration, fade delay and a fallback
 * drawable, which is shown at start. setNewImageWithUrl first copies the current image into the
 * previous view and hides the new view. It then loads the URL through Glide with a listener. On
 * success the listener places the image and reveals it, by cross-fade or immediately. On failure
 * it shows the fallback drawable, if one is set.
 */
package com.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;

public class SwitchableDownloadableImageViews extends RelativeLayout {
	private ImageView previousImageView;
	private ImageView newImageView;
	private boolean animateOnChange;
	private int fadeDuration;
	private int fadeDelay;
	private int fallbackResId = 0;

	public SwitchableDownloadableImageViews(Context context) {
		this(context, null, 0);
	}

	public SwitchableDownloadableImageViews(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchableDownloadableImageViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View rootView = LayoutInflater.from(context).inflate(R.layout.downloader_image, this, true);
		previousImageView = (ImageView) rootView.findViewById(R.id.previous_image_view);
		newImageView = (ImageView) rootView.findViewById(R.id.new_image_view);
		// Durations and delay are read as plain integers and are used as milliseconds by the
		// animations and Handler below.
		TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.SwitchableDownloadableImageViews, 0, 0);
		 try {
			 animateOnChange = styledAttrs.getBoolean(3, false);
			 fadeDuration = styledAttrs.getInt(0, 0);
			 fadeDelay = styledAttrs.getInt(2, 0);
			 fallbackResId = styledAttrs.getResourceId(1, 0);
			 newImageView.setImageResource(fallbackResId);
		 } finally {
			 styledAttrs.recycle();
		 }
	}

	/**
	 * new Handler() binds to the calling thread's looper. After fadeDelay ms it fades the previous
	 * view out and the new view in, both over fadeDuration with deceleration.
	 */
	private void crossFade() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationSet animFadeOutSet;

				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setDuration(fadeDuration);

				animFadeOutSet = new AnimationSet(false);
				animFadeOutSet.addAnimation(anim);
				previousImageView.setAnimation(animFadeOutSet);

				anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setDuration(fadeDuration);
				AnimationSet animFadeInSet = new AnimationSet(false);
				animFadeInSet.addAnimation(anim);
				newImageView.setAnimation(animFadeInSet);
				newImageView.setVisibility(VISIBLE);
			}
		}, fadeDelay);
	}

	/**
	 * Only stored here, not displayed. It is used on later URL load failures.
	 */
	public void setImageFallbackResource(@DrawableRes int fallbackResId) {
		this.fallbackResId = fallbackResId;
	}

	public void setNewImage(@DrawableRes int resId) {
		newImageView.setImageResource(resId);
		if (animateOnChange) {
			crossFade();
		} else {
			newImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * load image from URL and set it as the new image
	 * @param url image URL
	 */
	public void setNewImageWithUrl(final String url) {

		if (StringUtils.isNotBlank(url) && newImageView.getContext() != null) {
			if (newImageView != null && previousImageView != null) {
				// Keeps the old picture on screen in the previous view while the new one loads.
				newImageView.setVisibility(INVISIBLE);
				previousImageView.setImageDrawable(newImageView.getDrawable());
				previousImageView.setAlpha(1.0f);
			}
			// preload() loads without a view target. Returning true in both callbacks marks the
			// result as handled, so the listener must place the image itself.
			Glide.with(newImageView.getContext()).load(url).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					if (newImageView != null && previousImageView != null) {
						newImageView.setImageDrawable(resource);
						if (animateOnChange) {
							crossFade();
						} else {
							newImageView.setVisibility(VISIBLE);
						}
					}
					return true;
				}

				@Override
				public boolean onLoadFailed(GlideException exception,	Object model, Target<Drawable> target, boolean isFirstResource) {
					// A zero resource id means there is no fallback. The new view then stays
					// invisible and the previous image remains.
					if (fallbackResId != 0) {
						setNewImage(fallbackResId);
					}
					return true;
				}
			}).preload();
		}
	}

	public void setWithAnimation(boolean withAnimation) {
		// Affects only later image changes. A fade already scheduled is not altered.
		this.animateOnChange = withAnimation;
		invalidate();
		requestLayout();
	}
}
