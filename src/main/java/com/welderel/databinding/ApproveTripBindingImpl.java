/*
 * Binds an approval screen's view model to its layout. Seven text views show strings from
 * observable fields, a boolean field switches which views are visible, and three clickable views
 * report approve, reject or close back to the view model. Changes arrive through onFieldChange or
 * setViewModel, which set bits in mDirtyFlags and request a rebind. executeBindings then reads and
 * clears those bits under the object's lock and refreshes only the views whose bits are set. The
 * constructor ends with invalidateAll so that the first pass fills every view.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.tripapproval.approvetrip.viewmodel.ApproveTripVM;

/**
 * Acts as its own click handler: each ClickListenerCallback carries an id, and onViewClicked maps
 * that id to a button action.
 */
public class ApproveTripBindingImpl extends ApproveTripBinding implements ClickListenerCallback.ClickHandler {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps the ids of views that carry no binding expression to their slots in the bindings array,
	 * here slots 12, 13 and 14 of the 15.
	 */
	private static final SparseIntArray sViewsWithIds;
	private final TextView firstText;
	private final TextView fifthText;
	private final TextView fourthText;
	private final TextView secondText;
	private final TextView seventhText;
	private final TextView sixthText;
	private final TextView thirdText;
	// views
	private final ConstraintLayout rootLayout;
	private final View.OnClickListener mClickCallback1;
	private final View.OnClickListener mClickCallback2;
	private final View.OnClickListener mClickCallback3;
	// variables
	private long mDirtyFlags = -1;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.compose_view, 12);
		sViewsWithIds.put(R.id.card_view_inner, 13);
		sViewsWithIds.put(R.id.view6, 14);
	}

	public ApproveTripBindingImpl(DataBindingComponent bindingComponent, View view) {
		// mapBindings walks the inflated tree and fills a 15-slot array, indices 0 to 14, which
		// the private constructor casts into typed view references.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
	}

	private ApproveTripBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		// The 8 passed here is the number of observable fields this binding can listen to, one for
		// each local field id 0 to 7 used in executeBindings and onFieldChange.
		super(bindingComponent, view, 8
				, (LinearLayout) bindings[13]
				, (ComposeView) bindings[12]
				, (LinearLayout) bindings[1]
				, (TextView) bindings[9]
				, (TextView) bindings[11]
				, (TextView) bindings[10]
				, (View) bindings[14]
		);
		// Tags on bound views only serve to locate them during mapBindings, so each tag is cleared
		// once its view is stored.
		this.mActionLayout.setTag(null);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.firstText = (TextView) bindings[2];
		this.firstText.setTag(null);
		this.secondText = (TextView) bindings[3];
		this.secondText.setTag(null);
		this.thirdText = (TextView) bindings[4];
		this.thirdText.setTag(null);
		this.fourthText = (TextView) bindings[5];
		this.fourthText.setTag(null);
		this.fifthText = (TextView) bindings[6];
		this.fifthText.setTag(null);
		this.sixthText = (TextView) bindings[7];
		this.sixthText.setTag(null);
		this.seventhText = (TextView) bindings[8];
		this.seventhText.setTag(null);
		this.mTitleView.setTag(null);
		this.mSubtitleView.setTag(null);
		this.mFooterView.setTag(null);
		setRootTag(view);
		// The callback ids do not follow the field numbers: callback1 carries 3 (close), callback2
		// carries 1 (approve) and callback3 carries 2 (reject).
		this.mClickCallback1 = new ClickListenerCallback((ClickListenerCallback.ClickHandler) this, 3);
		this.mClickCallback2 = new ClickListenerCallback((ClickListenerCallback.ClickHandler) this, 1);
		this.mClickCallback3 = new ClickListenerCallback((ClickListenerCallback.ClickHandler) this, 2);
		// Sets only bit 512, which every mask in executeBindings includes, so the first pass reads
		// all fields and attaches the click callbacks.
		this.invalidateAll();
	}

	/**
	 * Local field 0, the remarks, owns bit 1 of mDirtyFlags, and the seven methods below follow
	 * the same pattern, with field N setting bit 1 shifted left by N. An ObservableField reports a
	 * value change with field id 0, so only that id marks the field dirty and returns true. Any
	 * other id returns false and triggers no rebind.
	 */
	private boolean onChangeField0(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeField1(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeField2(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeField3(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 8L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeField4(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 16L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeField5(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 32L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeField6(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 64L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Follows the same pattern for the boolean show-thank-you field, using bit 128.
	 */
	private boolean onChangeField7(ObservableField<Boolean> field, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 128L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onViewClicked(int viewId, View view) {
		// Example: mTitleView carries mClickCallback2 (id 1), so a tap there posts APPROVE, while
		// mFooterView carries callback3 (id 2, REJECT) and mSubtitleView carries callback1 (id 3,
		// CLOSE). With no view model set, a tap does nothing.
		switch (viewId) {
			case 1:
				ApproveTripVM approveTripVM = this.mViewModel;
				if (approveTripVM != null) {
					approveTripVM.postButtonClick(ApproveTripVM.ButtonClicked.APPROVE);
				}
				break;
			case 2:
				approveTripVM = this.mViewModel;
				if (approveTripVM != null) {
					approveTripVM.postButtonClick(ApproveTripVM.ButtonClicked.REJECT);
				}
				break;
			case 3:
				approveTripVM = this.mViewModel;
				if (approveTripVM != null) {
					approveTripVM.postButtonClick(ApproveTripVM.ButtonClicked.CLOSE);
				}
		}
	}

	@Override
	public void setViewModel(ApproveTripVM viewModel) {
		// Bit 256 is part of every field mask, so after a replacement the next pass rereads all
		// eight fields and registers on the new model's fields.
		this.mViewModel = viewModel;
		synchronized (this) {
			this.mDirtyFlags |= 256L;
		}
		this.notifyPropertyChanged(80);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Snapshot and clear happen in one locked step, so a field change that lands while this
		// pass runs sets a fresh bit and causes another pass instead of being wiped.
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		ApproveTripVM viewModel = this.mViewModel;
		int loading = 0;
		int loadingVisibilityDataBinding = 0;
		String bookerRemarksViewModelDataBinding = null;
		String toNamesViewModelDataBinding = null;
		String purposeViewModelDataBinding = null;
		String toEmailViewModelDataBinding = null;
		String toNameViewModelDataBinding = null;
		String fromEmailViewModelDataBinding = null;
		String totalCostViewModelDataBinding = null;
		// 0x3ff covers bits 0 to 9, meaning any field, the view model or a full invalidate. Each
		// block below tests its own bit plus 0x300, for example 0x301 for the remarks.
		if ((dirtyFlags & 0x3ff) != 0L) {
			ObservableField<String> viewModelG0 = null;
			ObservableField<String> viewModelK0 = null;
			ObservableField<String> viewModelB0 = null;
			ObservableField<String> viewModelL0 = null;
			ObservableField<String> viewModelX0 = null;
			ObservableField<String> viewModelU0 = null;
			ObservableField<String> viewModelP0 = null;
			if ((dirtyFlags & 0x301) != 0L) {
				if (viewModel != null) {
					viewModelG0 = viewModel.getRemarks();
				}
				// Registering under local id 0 routes later changes of this field to
				// onChangeField0. With no view model the field is null and the text stays null.
				this.updateRegistration(0, viewModelG0);
				if (viewModelG0 != null) {
					bookerRemarksViewModelDataBinding = viewModelG0.get();
				}
			}
			if ((dirtyFlags & 0x302) != 0L) {
				if (viewModel != null) {
					viewModelK0 = viewModel.getTripPurpose();
				}
				this.updateRegistration(1, viewModelK0);
				if (viewModelK0 != null) {
					purposeViewModelDataBinding = viewModelK0.get();
				}
			}
			if ((dirtyFlags & 0x304) != 0L) {
				if (viewModel != null) {
					viewModelB0 = viewModel.getTravelerEmail();
				}
				this.updateRegistration(2, viewModelB0);
				if (viewModelB0 != null) {
					toEmailViewModelDataBinding = viewModelB0.get();
				}
			}
			if ((dirtyFlags & 0x308) != 0L) {
				if (viewModel != null) {
					viewModelL0 = viewModel.getTravelerName();
				}
				this.updateRegistration(3, viewModelL0);
				if (viewModelL0 != null) {
					toNameViewModelDataBinding = viewModelL0.get();
				}
			}
			if ((dirtyFlags & 0x310) != 0L) {
				if (viewModel != null) {
					viewModelX0 = viewModel.getRequesterEmail();
				}
				this.updateRegistration(4, viewModelX0);
				if (viewModelX0 != null) {
					fromEmailViewModelDataBinding = viewModelX0.get();
				}
			}
			if ((dirtyFlags & 0x320) != 0L) {
				if (viewModel != null) {
					viewModelU0 = viewModel.getTotalCost();
				}
				this.updateRegistration(5, viewModelU0);
				if (viewModelU0 != null) {
					totalCostViewModelDataBinding = viewModelU0.get();
				}
			}
			if ((dirtyFlags & 0x340) != 0L) {
				if (viewModel != null) {
					viewModelP0 = viewModel.getThankYouMessage();
				}
				this.updateRegistration(6, viewModelP0);
				if (viewModelP0 != null) {
					toNamesViewModelDataBinding = viewModelP0.get();
				}
			}
			if ((dirtyFlags & 0x380) != 0L) {
				ObservableField<Boolean> loadingViewModel = null;
				if (viewModel != null) {
					loadingViewModel = viewModel.getShowThankYou();
				}
				this.updateRegistration(7, loadingViewModel);
				// safeUnbox turns a missing field or a null value into false.
				boolean loadingViewDataBinding = ViewDataBinding.safeUnbox(loadingViewModel != null ? loadingViewModel.get() : null);
				if ((dirtyFlags & 0x380) != 0L) {
					if (loadingViewDataBinding) {
						dirtyFlags |= 0x2800;
					} else {
						dirtyFlags |= 0x1400;
					}
				}
				// Example: showThankYou true gives loading 8 (GONE) and loadingVisibility 0
				// (VISIBLE), so the action layout and subtitle show while the title and footer
				// hide; false gives the reverse.
				if (loadingViewDataBinding) {
					loading = 8;
				}
				loadingVisibilityDataBinding = loadingViewDataBinding ? 0 : 8;
			}
		}
		// Visibility is only written when the boolean's block ran, so the defaults of 0 are never
		// applied on an unrelated field change.
		if ((dirtyFlags & 0x380) != 0L) {
			this.mActionLayout.setVisibility(loadingVisibilityDataBinding);
			this.mTitleView.setVisibility(loading);
			this.mSubtitleView.setVisibility(loadingVisibilityDataBinding);
			this.mFooterView.setVisibility(loading);
		}
		// Each text write uses the same mask as the block that read its string, so a view is never
		// overwritten with an unread null. The views are not in field order: firstText shows the
		// trip purpose and sixthText the remarks.
		if ((dirtyFlags & 0x302) != 0L) {
			TextViewBindingAdapter.setText(this.firstText, purposeViewModelDataBinding);
		}
		if ((dirtyFlags & 0x308) != 0L) {
			TextViewBindingAdapter.setText(this.secondText, toNameViewModelDataBinding);
		}
		if ((dirtyFlags & 0x310) != 0L) {
			TextViewBindingAdapter.setText(this.thirdText, fromEmailViewModelDataBinding);
		}
		if ((dirtyFlags & 0x320) != 0L) {
			TextViewBindingAdapter.setText(this.fourthText, totalCostViewModelDataBinding);
		}
		if ((dirtyFlags & 0x304) != 0L) {
			TextViewBindingAdapter.setText(this.fifthText, toEmailViewModelDataBinding);
		}
		if ((dirtyFlags & 0x301) != 0L) {
			TextViewBindingAdapter.setText(this.sixthText, bookerRemarksViewModelDataBinding);
		}
		if ((dirtyFlags & 0x340) != 0L) {
			TextViewBindingAdapter.setText(this.seventhText, toNamesViewModelDataBinding);
		}
		// Bit 512 is only set by invalidateAll, so the three click callbacks are handed over on
		// the first pass and after each full invalidate, not on field changes.
		if ((dirtyFlags & 0x200) != 0L) {
			com.appdynamics.eumagent.runtime.c.B(this.mTitleView, this.mClickCallback2);
			com.appdynamics.eumagent.runtime.c.B(this.mSubtitleView, this.mClickCallback1);
			com.appdynamics.eumagent.runtime.c.B(this.mFooterView, this.mClickCallback3);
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
			if (this.mDirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns rather than ORs, because bit 512 alone already selects every block, so
			// earlier bits add nothing.
			this.mDirtyFlags = 512L;
		}
		this.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The local field id is the index used with updateRegistration in executeBindings, which
		// is why the casts match: ids 0 to 6 are String fields and 7 is the Boolean one.
		switch (localFieldId) {
			case 0:
				return this.onChangeField0((ObservableField<String>) object, fieldId);
			case 1:
				return this.onChangeField1((ObservableField<String>) object, fieldId);
			case 2:
				return this.onChangeField2((ObservableField<String>) object, fieldId);
			case 3:
				return this.onChangeField3((ObservableField<String>) object, fieldId);
			case 4:
				return this.onChangeField4((ObservableField<String>) object, fieldId);
			case 5:
				return this.onChangeField5((ObservableField<String>) object, fieldId);
			case 6:
				return this.onChangeField6((ObservableField<String>) object, fieldId);
			case 7:
				return this.onChangeField7((ObservableField<Boolean>) object, fieldId);
			default:
				return false;
		}
	}
}
