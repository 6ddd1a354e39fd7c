/*
 * Holds two TextViews, one for currency and one for price, stored in argument order, and a
 * PriceViewModel that a subclass binds through setStatusProvider.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welderel.logic.PriceViewModel;

public abstract class StatusTextBinding extends ViewDataBinding {

	public final TextView currencyView;
	public final TextView priceView;
	protected PriceViewModel statusProvider;

	protected StatusTextBinding(final Object o, final View root, final int n, final TextView titleText, final TextView valueText) {
		super(o, root, n);

		this.currencyView = titleText;
		this.priceView = valueText;
	}

	public abstract void setStatusProvider(final PriceViewModel statusProvider);
}
