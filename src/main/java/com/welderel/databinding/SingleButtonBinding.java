/*
 * Holds a single Button from a layout binding as a public final field, supplied by a subclass
 * constructor.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class SingleButtonBinding extends ViewDataBinding {

	public final Button actionButton;

	protected SingleButtonBinding(final Object o, final View root, final int n, final Button actionButton) {
		super(o, root, n);

		this.actionButton = actionButton;
	}
}
