/*
 * Binds an age row of a search screen: AgeData gives string resource ids for the two texts, a
 * SearchScreen handles clicks on the divider view, and a DateTimeViewContract gives the subtitle's
 * content description. Changes set bits in dirtyFlags, and executeBindings takes and clears them,
 * then updates only the views whose inputs changed. A single SearchAgeClickListener is created
 * lazily and re-pointed on later passes rather than replaced.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.view.SearchScreen;

public class SearchAgeBinding extends SearchItemBindingBase {

	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewsWithIds;

	static {
		includedLayouts = null;
		(viewsWithIds = new SparseIntArray()).put(R.id.search_age_center_horizontal, 4);
		viewsWithIds.put(R.id.search_age_img, 5);
	}

	private final ConstraintLayout rootLayout;
	private SearchAgeClickListener clickListener;
	private long dirtyFlags;

	public SearchAgeBinding(final DataBindingComponent bindingComponent, final View[] array) {
		// Six slots: 0 is the root layout, 1 the divider, 2 the subtitle, 3 the title, 4 the
		// guideline and 5 the image.
		this(bindingComponent, array, ViewDataBinding.mapBindings(bindingComponent, array, 6, SearchAgeBinding.includedLayouts, SearchAgeBinding.viewsWithIds));
	}

	private SearchAgeBinding(final DataBindingComponent bindingComponent, final View[] array, final Object[] array2) {
		super(bindingComponent, array[0], 2, (TextView) array2[3], (Guideline) array2[4], (View) array2[1], (ImageView) array2[5], (TextView) array2[2]);
		// The -1 marks every bit only until invalidateAll below sets the full-rebind bit 8.
		dirtyFlags = -1;
		this.rootLayout = (ConstraintLayout) array2[0];
		this.rootLayout.setTag(null);
		this.titleText.setTag(null);
		this.divider.setTag(null);
		this.subtitleText.setTag(null);
		// The root is array[0], but the tag goes on the whole view array, since this binding is
		// built from an array of root views.
		setRootTag(array);
		this.invalidateAll();
	}

	/**
	 * Local field 0 is the SearchScreen, and only property id 0 sets bit 0x1.
	 */
	private boolean onSearchViewChanged(final SearchScreen searchScreen, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 0x1L;
				return true;
			}
		}
		return false;
	}

	private boolean onCriteriaChanged(final DateTimeViewContract dateTimeViewContract, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 0x2L;
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		final AgeData vm = itemModel;
		final SearchScreen requestModel = this.requestModel;
		final DateTimeViewContract criteria = this.criteria;
		int valueRes;
		int titleRes;
		// Each mask pairs one variable's bit with the full bit 8: 0xC for itemModel, 0x9 for
		// requestModel and 0xA for criteria.
		if ((dirtyFlags & 0xCL) != 0x0L && vm != null) {
			valueRes = vm.getValue();
			titleRes = vm.getTitle();
		} else {
			valueRes = 0;
			titleRes = 0;
		}
		View.OnClickListener clickListener = null;
		// A null requestModel passes a null listener on; otherwise the cached listener is pointed
		// at the current model, so clicks reach the SearchScreen bound last.
		if ((dirtyFlags & 0x9L) != 0x0L) {
			if (requestModel != null) {
				SearchAgeClickListener clickListener2 = this.clickListener;
				if (clickListener2 == null) {
					clickListener2 = new SearchAgeClickListener();
					this.clickListener = clickListener2;
				}
				clickListener = clickListener2.bind(requestModel);
			} else {
				clickListener = null;
			}
		}
		String titleLabel = null;
		if ((dirtyFlags & 0xAL) != 0x0L && criteria != null) {
			titleLabel = criteria.getTitleLabel();
		}
		if ((dirtyFlags & 0xCL) != 0x0L) {
			// Both ints are used as string resource ids through TextView.setText(int).
			this.titleText.setText(valueRes);
			this.subtitleText.setText(titleRes);
		}
		if ((dirtyFlags & 0x9L) != 0x0L) {
			com.appdynamics.eumagent.runtime.c.B(this.divider, clickListener);
		}
		// Set only when the build SDK level is at least 4; a null criteria leaves the description
		// null.
		if ((dirtyFlags & 0xAL) != 0x0L && ViewDataBinding.getBuildSdkInt() >= 4) {
			this.subtitleText.setContentDescription(titleLabel);
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No BR ids are generated: variables are set through the typed setters.
		return false;
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int n, final Object o, final int n2) {
		switch (n) {
			case 0: {
				return onSearchViewChanged((SearchScreen) o, n2);
			}
			case 1: {
				return onCriteriaChanged((DateTimeViewContract) o, n2);
			}
			default: {
				return false;
			}
		}
	}

	public static class SearchAgeClickListener implements View.OnClickListener {

		private SearchScreen handler;

		public SearchAgeClickListener bind(final SearchScreen handler) {
			this.handler = handler;
			// Returning null for a null handler lets the caller remove the click listener rather
			// than install one whose onClick would call through null.
			return handler == null ? null : this;
		}

		@Override
		public void onClick(final View view) {
			handler.onPickUpClicked(view);
		}
	}
}
