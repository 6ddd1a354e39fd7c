/*
 * Holds three tab labels of a results filter bar, stored in argument order, and two protected
 * listeners: a ResultsEventListener for sorting and a TabsViewModel for filtering. A subclass
 * implements their abstract setters.
 */
package com.welderel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import hotel.results.interfaces.ResultsEventListener;
import hotel.results.interfaces.TabsViewModel;

public abstract class HotelResultsFilterBinding extends ViewDataBinding {

	public final TextView filterTabText;
	public final TextView viewTabText;
	public final TextView sortTabText;
	protected ResultsEventListener sortListener;
	protected TabsViewModel filterListener;

	protected HotelResultsFilterBinding(final Object o, final View root, final int n, final TextView primaryText, final TextView secondaryText, final TextView tertiaryText) {
		super(o, root, n);

		this.filterTabText = primaryText;
		this.viewTabText = secondaryText;
		this.sortTabText = tertiaryText;
	}

	public abstract void setSortListener(final ResultsEventListener sortListener);

	public abstract void setFilterListener(final TabsViewModel filterListener);
}
