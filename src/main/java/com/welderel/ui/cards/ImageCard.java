/*
 * Builds an image page card: a one-page pager whose only page is an ImageView added straight into
 * the pager. Binding does nothing, and the config key is a constant.
 */
package com.welderel.ui.cards;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welderel.ui.cards.card.CardSpec;
import com.welderel.ui.cards.card.Card;
import com.welderel.ui.cards.card.WhatsNewCardBase;

/**
 * Paged card whose single page is a stretched image.
 */
public class ImageCard extends WhatsNewCardBase {

	public static class ImageCardConfig extends CardSpec {

		@Override
		protected Card createCard() {
			return new ImageCard(this);
		}

		@Override
		protected String getKey() {
			// Every ImageCardConfig returns this same key.
			return "";
		}

	};

	private int columnCount = 1;

	public ImageCard(ImageCardConfig cardSpec) {
		super(cardSpec);
	}

	@Override
	protected void bindData(CardSpec cardData) {
	}

	@Override
	protected int getPageCount() {
		return columnCount;
	}

	@Override
	protected View createPage(ViewGroup cardsPager, int position) {
		View view = null;

		// Only position 0 builds a page; any other position returns null.
		switch (position) {
			case 0:
				ImageView img = new ImageView(cardsPager.getContext());
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				// The image is added to the pager at the page's own index.
				cardsPager.addView(img, position);
				view = img;
				break;
		}

		return view;
	}

	@Override
	protected boolean shouldShowDots() {
		return true;
	}

}
