/*
 * Exposes a RecyclerView, a divider and a SearchView from R.layout.membership_cards_list_layout,
 * with a MembershipsViewModel set through an abstract setter. Both inflate methods end in
 * ViewDataBinding.inflateInternal with a null parent and attachToParent false, so the caller must
 * add the returned root to a view hierarchy.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import beldezo.memberships.MembershipsViewModel;

import com.galletix.cwttogo.R;

public abstract class MembershipCardsListBinding extends ViewDataBinding {

	public final RecyclerView membershipCardsList;
	public final View divider;
	public final SearchView searchView;
	protected MembershipsViewModel viewModel;

	protected MembershipCardsListBinding(final Object o, final View root, final int n, final RecyclerView membershipCardsList, final View divider, final SearchView searchView) {
		super(o, root, n);

		this.membershipCardsList = membershipCardsList;
		this.divider = divider;
		this.searchView = searchView;
	}

	public static MembershipCardsListBinding inflate(final LayoutInflater layoutInflater) {
		androidx.databinding.DataBindingUtil.getDefaultComponent();
		return inflate(layoutInflater, null);
	}

	public static MembershipCardsListBinding inflate(final LayoutInflater layoutInflater, final Object o) {
		return (MembershipCardsListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.membership_cards_list_layout, null, false, o);
	}

	public abstract void setViewModel(final MembershipsViewModel viewModel);
}
