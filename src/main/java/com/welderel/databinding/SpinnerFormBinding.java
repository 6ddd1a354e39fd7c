/*
 * Declares the views of a form row with two spinners and label, value, hint and error texts. It
 * stores the adapters, selected index, label and car membership state, which a subclass binds to
 * those views through the abstract setters.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.welderel.car.logic.CarMembershipViewModel;

public abstract class SpinnerFormBinding extends ViewDataBinding {
	public final TextView labelView;
	public final TextView valueView;
	public final Spinner firstSpinner;
	public final Spinner secondSpinner;
	public final TextView hintView;
	public final ConstraintLayout container;
	public final TextView errorView;
	public final ImageView iconView;
	/**
	 * None of these variables is assigned in this class, so each stays null until the matching
	 * setter in a subclass stores it.
	 */
	protected BaseAdapter firstAdapter;
	/**
	 * A boxed Integer, so an unset index is null rather than 0.
	 */
	protected Integer selectedIndex;
	protected BaseAdapter secondAdapter;
	protected String label;
	protected CarMembershipViewModel carState;

	/**
	 * Arguments are stored in declaration order with no renaming, so callers passing them by
	 * position can follow the field names.
	 */
	protected SpinnerFormBinding(Object bindingComponent, View root, int localFieldCount, TextView labelView, TextView valueView, Spinner firstSpinner, Spinner secondSpinner, TextView hintView, ConstraintLayout container, TextView errorView, ImageView iconView) {
		super(bindingComponent, root, localFieldCount);
		this.labelView = labelView;
		this.valueView = valueView;
		this.firstSpinner = firstSpinner;
		this.secondSpinner = secondSpinner;
		this.hintView = hintView;
		this.container = container;
		this.errorView = errorView;
		this.iconView = iconView;
	}

	public abstract void setFirstAdapter(final BaseAdapter firstAdapter);

	public abstract void setSelectedIndex(final Integer selectedIndex);

	public abstract void setSecondAdapter(final BaseAdapter secondAdapter);

	public abstract void setLabel(final String label);

	public abstract void setCarState(final CarMembershipViewModel carState);
}
