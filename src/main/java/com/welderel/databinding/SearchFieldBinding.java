/*
 * Binds a SearchFieldState and four plain values (message visibility, input text, enabled flag and
 * message) onto an EditTextWithError root and its children. Each value has its own dirty bit, and
 * executeBindings applies a value only when that bit or the full-rebind bit 0x20 is set. The
 * SearchFieldState also supplies the icon, the hint and the indicator visibility, and it is handed
 * to the root view through setPrefs.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.utils.views.EditTextWithError;
import com.galletix.utils.views.SearchFieldState;

public class SearchFieldBinding extends SearchFormBinding {

	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	private static final SparseIntArray viewsWithIds;
	private final EditTextWithError searchField;
	private long dirtyFlags = -1L;

	static {
		viewsWithIds = null;
		includedLayouts = null;
	}

	public SearchFieldBinding(final DataBindingComponent bindingComponent, final View root) {
		// Six slots: 0 is the root, 1 the input field, 2 the indicator icon, 3 the field icon, 4
		// the message container and 5 the message text.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, SearchFieldBinding.includedLayouts, SearchFieldBinding.viewsWithIds));
	}

	private SearchFieldBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
		// There is one observed local field, the SearchFieldState, which matches id 0 in
		// onFieldChange.
		super(bindingComponent, root, 1, (ImageView) array[2], (EditText) array[1], (ImageView) array[3], (LinearLayout) array[4], (TextView) array[5]);
		indicatorIcon.setTag(null);
		inputField.setTag(null);
		fieldIcon.setTag(null);
		messageContainer.setTag(null);
		messageText.setTag(null);
		(this.searchField = (EditTextWithError) array[0]).setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	private boolean onStateChanged(final SearchFieldState searchFieldState, final int n) {
		if (n == 0) {
			synchronized (this) {
				dirtyFlags |= 1L;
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
		final int messageVisibility = this.messageVisibility;
		final String inputText = this.inputText;
		final SearchFieldState listener = this.listener;
		final boolean inputEnabled = this.inputEnabled;
		final String message = this.message;
		// Each mask pairs one bit with 0x20: 0x21 for listener, 0x22 for messageVisibility, 0x24
		// for inputText, 0x28 for inputEnabled and 0x30 for message.
		final long n = dirtyFlags & 0x22L;
		final long n2 = dirtyFlags & 0x24L;
		final long n3 = dirtyFlags & 0x21L;
		String hintText = null;
		int iconRes;
		int visibility;
		// A null listener gives icon 0, visibility 0 and a null hint, and setPrefs then receives
		// null.
		if (n3 != 0L && listener != null) {
			iconRes = listener.iconRes;
			visibility = listener.getVisibility();
			hintText = listener.hintText;
		} else {
			iconRes = 0;
			visibility = 0;
		}
		final long n5 = dirtyFlags & 0x28L;
		final long n6 = dirtyFlags & 0x30L;
		if (n3 != 0L) {
			this.indicatorIcon.setVisibility(visibility);
			this.inputField.setHint(hintText);
			SearchFieldState.applyIcon(fieldIcon, iconRes);
			searchField.setPrefs(listener);
		}
		if (n5 != 0L) {
			this.inputField.setEnabled(inputEnabled);
		}
		if (n2 != 0L) {
			// TextViewBindingAdapter.setText leaves the field alone when the new text equals the
			// current one.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, inputText);
		}
		if (n != 0L) {
			messageContainer.setVisibility(messageVisibility);
		}
		if (n6 != 0L) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(messageText, message);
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
			return dirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Only the full bit is set; it is inside every mask, so the next pass rewrites all
			// bound views.
			dirtyFlags = 32L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int n, final Object o, final int n2) {
		if (n == 0) {
			return onStateChanged((SearchFieldState) o, n2);
		}
		return false;
	}
}
