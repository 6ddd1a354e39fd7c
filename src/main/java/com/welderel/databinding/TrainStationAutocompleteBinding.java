/*
 * Exposes the views of a train station autocomplete screen, including two auto-search composable
 * views, a ComposeView, a results RecyclerView and several header containers, texts and icons,
 * plus a RailStationSearchViewModel set through an abstract setter. The inflate methods build it
 * from R.layout.train_station_autocomplete_results through ViewDataBinding.inflateInternal without
 * a parent, so the caller attaches the root.
 */
package com.welderel.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel;
import com.welderel.rail.ui.views.auto_search.AutoSearchTopViewComposable;
import com.welderel.rail.ui.views.auto_search.AutoSearchViewComposable;

public abstract class TrainStationAutocompleteBinding extends ViewDataBinding {

	public final AutoSearchViewComposable autoSearchView;
	public final AutoSearchTopViewComposable autoSearchTopView;
	public final ComposeView composeView;
	public final AppCompatTextView titleText;
	public final ConstraintLayout resultsContainer;
	public final RecyclerView resultsList;
	public final AppCompatTextView subtitleText;
	public final ConstraintLayout searchContainer;
	public final AppCompatImageView backIcon;
	public final ConstraintLayout headerContainer;
	public final AppCompatTextView clearText;
	public final AppCompatImageView clearIcon;
	protected RailStationSearchViewModel viewModel;

	/**
	 * The twelve views are stored in argument order, so a subclass must pass them in the same
	 * order as the fields.
	 */
	protected TrainStationAutocompleteBinding(final Object o, final View root, final int n, final AutoSearchViewComposable autoSearchView, final AutoSearchTopViewComposable autoSearchTopView, final ComposeView composeView, final AppCompatTextView titleText, final ConstraintLayout resultsContainer, final RecyclerView resultsList, final AppCompatTextView subtitleText, final ConstraintLayout searchContainer, final AppCompatImageView backIcon, final ConstraintLayout headerContainer, final AppCompatTextView clearText, final AppCompatImageView clearIcon) {
		super(o, root, n);

		this.autoSearchView = autoSearchView;
		this.autoSearchTopView = autoSearchTopView;
		this.composeView = composeView;
		this.titleText = titleText;
		this.resultsContainer = resultsContainer;
		this.resultsList = resultsList;
		this.subtitleText = subtitleText;
		this.searchContainer = searchContainer;
		this.backIcon = backIcon;
		this.headerContainer = headerContainer;
		this.clearText = clearText;
		this.clearIcon = clearIcon;
	}

	public static TrainStationAutocompleteBinding inflate(final LayoutInflater layoutInflater) {
		androidx.databinding.DataBindingUtil.getDefaultComponent();
		// The default component is fetched but not passed on; the overload below receives null.
		return inflate(layoutInflater, null);
	}

	public static TrainStationAutocompleteBinding inflate(final LayoutInflater layoutInflater, final Object o) {
		// With a null parent and attachToParent false, layout parameters from a parent are not
		// applied and the root comes back unattached.
		return (TrainStationAutocompleteBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.train_station_autocomplete_results, null, false, o);
	}

	public abstract void setViewModel(final RailStationSearchViewModel viewModel);
}
