/*
 * Switches a rail search results screen between its results list and its empty state, based on a
 * Boolean held in the view model's LiveData. That LiveData is registered as local field 0, so a
 * change sets bit 0x1 and requests a rebind, while invalidateAll sets 0x4. executeBindings reads
 * the current Boolean, treats null as false, and sets the visibility of the image, the list and
 * the empty view together.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderel.rail.ui.screens.rail_search_results.RailSearchResultsViewModel;

public class RailSearchResultsBindingImpl extends RailSearchResultsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final ImageView imageView;
  private long mDirtyFlags;

  public RailSearchResultsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The four slots hold the root (0), a TextView (1), the image (2) and the RecyclerView (3), as
    // the constructor's casts show.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RailSearchResultsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed local field for the LiveData; the RecyclerView and the TextView
    // are passed to the superclass.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[1]
    );
    // Set to every bit first, then narrowed to 0x4 by invalidateAll at the end of the constructor.
    this.mDirtyFlags = -1L;
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.imageView = (android.widget.ImageView) bindings[2];
    this.imageView.setTag(null);
    this.resultsList.setTag(null);
    this.emptyView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated: variables are set through the typed setters.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 lies inside the 0x7 mask, so the first pass after this applies the visibilities even
      // if the LiveData never changed.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData ViewModelLiveData, int fieldId) {
    // fieldId 0 sets 0x1 and returns true so a rebind is scheduled; any other id returns false.
    switch (fieldId) {
      // 0 is the id for "whole value changed"
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are snapshotted and cleared under the lock, so a LiveData change during the pass
    // leaves its bit set for another pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelLiveDataViewVISIBLEViewGONE = 0;
    int viewModelLiveDataViewGONEViewVISIBLE = 0;
    boolean viewModelLiveDataValueGetValue = false;
    androidx.lifecycle.LiveData ViewModelLiveData = null;
    RailSearchResultsViewModel viewModel = this.viewModel;
    Boolean viewModelLiveDataValue = null;

    if ((dirtyFlags & 0x7L) != 0) {

      if (viewModel != null) {
        // Registered again on every pass so local field 0 follows the LiveData of the current
        // viewModel; with a null viewModel the value stays null.
        ViewModelLiveData = viewModel.getLiveData();
      }
      updateLiveDataRegistration(0, ViewModelLiveData);

      if (ViewModelLiveData != null) {
        viewModelLiveDataValue = (Boolean) ViewModelLiveData.getValue();
      }

      // safeUnbox turns a null Boolean into false, so a missing viewModel, LiveData or value ends
      // up showing the list.
      viewModelLiveDataValueGetValue = ViewDataBinding.safeUnbox(viewModelLiveDataValue);
      if ((dirtyFlags & 0x7L) != 0) {
        if (viewModelLiveDataValueGetValue) {
          dirtyFlags |= 0x50L;
        } else {
          dirtyFlags |= 0x28L;
        }
      }
      if ((dirtyFlags & 0x7L) != 0) {
        // Example: true gives imageView and emptyView VISIBLE and resultsList GONE; false or null
        // gives imageView and emptyView GONE and resultsList VISIBLE.
        viewModelLiveDataViewVISIBLEViewGONE = (viewModelLiveDataValueGetValue) ? View.VISIBLE : View.GONE;
        viewModelLiveDataViewGONEViewVISIBLE = (viewModelLiveDataValueGetValue) ? View.GONE : View.VISIBLE;
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.imageView.setVisibility(viewModelLiveDataViewVISIBLEViewGONE);
      this.resultsList.setVisibility(viewModelLiveDataViewGONEViewVISIBLE);
      this.emptyView.setVisibility(viewModelLiveDataViewVISIBLEViewGONE);
    }
  }
}
