/*
 * Holds the two text views of a layout, a primary and a secondary one, passed in by position and
 * stored unchanged; it declares no bindable variables.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoTextBinding extends ViewDataBinding {
	public final TextView primaryText;
	public final TextView secondaryText;

	protected TwoTextBinding(Object bindingComponent, View root, int localFieldCount, TextView primaryText, TextView secondaryText) {
		super(bindingComponent, root, localFieldCount);
		this.primaryText = primaryText;
		this.secondaryText = secondaryText;
	}
}
