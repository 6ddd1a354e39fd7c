/*
 * A FrameLayout that inflates an image view and a progress bar and loads an image from a URL into
 * the image view with Glide. While a load runs, the spinner shows and the image is hidden. An
 * optional fallback resource and a URL come from styled attributes at indexes 0 and 1. The
 * constructor shows the fallback first and then starts the URL load. If the load fails and a
 * fallback is set, the request listener shows the fallback in place of Glide's own failure
 * handling.
 */
package com.welderel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;

public class DownloaderImageCompoundView extends FrameLayout {

	private final ImageView imageView;
	private final ProgressBar progressBar;
	/**
	 * 0 means no fallback, because 0 is never a valid Android resource id.
	 */
	private int fallbackImageResId = 0;

	public void setImage(String imageUrl) {
		// Hidden before the request starts; one of the two listener callbacks makes it visible
		// again.
		imageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
        Glide.with(imageView.getContext())
			.load(imageUrl)
			.listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					progressBar.setVisibility(View.INVISIBLE);
					// With no fallback the method returns false, so Glide handles the failure
					// itself; the spinner is hidden but the image view stays invisible.
					if (fallbackImageResId != 0) {
						setImage(fallbackImageResId);
						imageView.setVisibility(View.VISIBLE);
						// Returning true marks the failure as handled, so Glide does not pass it
						// on to the target and the fallback set just above stays.
						return true;
					}
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					imageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					// Returning false lets Glide set the drawable into imageView.
					return false;
				}
			})
			.into(imageView);
	}

	/**
	 * Sets the resource directly and leaves visibility and the progress bar as they are.
	 */
	public void setImage(int resource) {
		imageView.setImageResource(resource);
	}

	public DownloaderImageCompoundView(Context context) {
		this(context, null, 0);
	}

	public DownloaderImageCompoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	};

	public DownloaderImageCompoundView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.downloader_image_compound_view, this, true);
		imageView = (ImageView)findViewById(R.id.downloader_imageview);
		progressBar = (ProgressBar)findViewById(R.id.downloader_progressbar);

		final TypedArray attributes = context.obtainStyledAttributes(attrs, com.galletix.cwttogo.R.styleable.DownloaderImageCompoundView, defStyle, 0);
		fallbackImageResId = attributes.getResourceId(0, 0);
		final String imageUrl = attributes.getString(1);
		// The TypedArray must be recycled after reading; both values are already copied into
		// locals.
		attributes.recycle();

		// Null when the inflated layout has no view with that id; loading is then skipped.
		if (imageView != null) {
			if (fallbackImageResId != 0) {
				setImage(fallbackImageResId);
			}
			if (StringUtils.isNotEmpty(imageUrl)) {
				setImage(imageUrl);
			}
		}

	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Applies to later load failures and also shows the resource at once, without changing
	 * visibility.
	 */
	public void setImageFallbackResource(int id) {
		fallbackImageResId = id;
		imageView.setImageResource(id);
	}
}
