/*
 * Holds the views of an add-membership layout as public final fields, plus the
 * MembershipsViewModel they bind to; a subclass supplies setViewModel and the binding logic. The
 * static inflate methods build an instance from R.layout.add_new_membership_layout through
 * ViewDataBinding.inflateInternal with no parent, so the caller must add getRoot() to a container
 * itself.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import beldezo.memberships.MembershipsViewModel;

import com.galletix.cwttogo.R;

public abstract class AddMembershipBinding extends ViewDataBinding {

	public final View membershipLineClickArea;
	public final ImageView membershipIcon;
	public final ImageView rightIcon;
	public final View divider;
	public final TextView labelView;
	public final TextView membershipValueView;
	public final TextView hintView;
	public final EditText membershipNumberInput;
	public final View separator;
	public final TextView membershipTitleView;
	public final TextView sectionTitleView;
	public final View footerDivider;
	protected MembershipsViewModel viewModel;

	/**
	 * Each view argument fills the field at the same position, so a subclass must pass the views
	 * in exactly this order; the field names, not the argument names, identify each view, and o,
	 * root and n go unchanged to ViewDataBinding.
	 */
	protected AddMembershipBinding(final Object o, final View root, final int n, final View titleView, final ImageView leftIcon, final ImageView rightIcon, final View divider, final TextView labelView, final TextView subtitleView, final TextView hintView, final EditText nameField, final View separator, final TextView errorView, final TextView helpView, final View footerDivider) {
		super(o, root, n);

		this.membershipLineClickArea = titleView;
		this.membershipIcon = leftIcon;
		this.rightIcon = rightIcon;
		this.divider = divider;
		this.labelView = labelView;
		this.membershipValueView = subtitleView;
		this.hintView = hintView;
		this.membershipNumberInput = nameField;
		this.separator = separator;
		this.membershipTitleView = errorView;
		this.sectionTitleView = helpView;
		this.footerDivider = footerDivider;
	}

	public static AddMembershipBinding inflate(final LayoutInflater layoutInflater) {
		androidx.databinding.DataBindingUtil.getDefaultComponent();
		// The result of getDefaultComponent() is not used; the overload below always receives a
		// null component.
		return inflate(layoutInflater, null);
	}

	public static AddMembershipBinding inflate(final LayoutInflater layoutInflater, final Object o) {
		return (AddMembershipBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.add_new_membership_layout, null, false, o);
	}

	public abstract void setViewModel(final MembershipsViewModel viewModel);

	public MembershipsViewModel getViewModel() {
		return viewModel;
	}
}
