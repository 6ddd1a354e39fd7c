/*
 * Exposes an icon container, an icon and a label as final fields, stored in argument order, plus a
 * protected click listener that a subclass can bind.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CarCheckoutCdrLayoutBinding extends ViewDataBinding {

	public final View iconContainer;
	public final ImageView iconView;
	public final TextView labelView;
	protected View.OnClickListener clickListener;

	protected CarCheckoutCdrLayoutBinding(Object object, final View view, final int n, final View iconContainer, final ImageView iconView, final TextView labelView) {
		super(object, view, n);

		this.iconContainer = iconContainer;
		this.iconView = iconView;
		this.labelView = labelView;
	}
}
