/*
 * Holds the single Toolbar view of a layout, stored by the constructor after the base class has
 * taken the root and the local field count.
 */
package com.welderel.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
	public final Toolbar toolbar;

	protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
		super(bindingComponent, root, localFieldCount);
		this.toolbar = toolbar;
	}
}
