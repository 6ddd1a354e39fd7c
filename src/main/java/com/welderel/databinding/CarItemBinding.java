/*
 * Binds a LinearLayout row of six icon and label pairs to a CarRentalViewModel. setViewModel
 * stores the model and marks bit 0x1, and invalidateAll marks bit 0x2. When either bit is set,
 * executeBindings reads every value from the model in one pass, then writes visibilities, texts
 * and the last icon's image resource to the views held by the superclass. No observable field is
 * registered, so a change inside the model shows only after setViewModel or invalidateAll is
 * called again.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.utils.customviews.ViewBindingAdapters;
import com.welderel.car.logic.CarRentalViewModel;

public class CarItemBinding extends CarDetailsBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1;

  public CarItemBinding(DataBindingComponent bindingComponent, View view) {
    // Thirteen slots: the root plus six icons and six labels, all found by binding tag rather than
    // by id.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
  }
  private CarItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (LinearLayout) bindings[0]
        , (ImageView) bindings[7]
        , (ImageView) bindings[9]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        , (ImageView) bindings[3]
        , (TextView) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (ImageView) bindings[11]
        , (TextView) bindings[12]
        );
    // Each of these views carried a tag used by mapBindings; clearing the tags once the views are
    // captured frees them.
    this.rootLayout.setTag(null);
    this.firstIcon.setTag(null);
    this.secondIcon.setTag(null);
    this.firstLabel.setTag(null);
    this.secondLabel.setTag(null);
    this.thirdIcon.setTag(null);
    this.thirdLabel.setTag(null);
    this.fourthIcon.setTag(null);
    this.fourthLabel.setTag(null);
    this.fifthIcon.setTag(null);
    this.fifthLabel.setTag(null);
    this.sixthIcon.setTag(null);
    this.sixthLabel.setTag(null);
    this.setRootTag(view);
    this.invalidateAll();
  }

  @Override
  public void setViewModel(CarRentalViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared under the lock. A setter that runs during this pass
    // therefore sets fresh bits that cause another pass, and its change is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Defaults used when the model is null: 0 for every visibility, which is View.VISIBLE, null
    // for every text, and 0 for the icon resource.
    int viewModelFirstLabelVisibility = 0;
    String viewModelFirstLabelText = null;
    CarRentalViewModel viewModel = this.viewModel;
    int viewModelSecondLabelVisibility = 0;
    String viewModelSecondLabelText = null;
    int viewModelSixthLabelVisibility = 0;
    int viewModelFifthLabelVisibility = 0;
    String viewModelFourthLabelText = null;
    int viewModelThirdLabelVisibility = 0;
    String viewModelThirdLabelText = null;
    int viewModelFourthLabelVisibility = 0;
    String viewModelFifthLabelText = null;
    int viewModelSixthIcon = 0;
    String viewModelSixthLabelText = null;

    // 0x3 covers a new model (0x1) and a full invalidate (0x2). With neither bit set, the pass
    // writes nothing. For example, flags 0x2 after construction give 0x2 & 0x3 = 0x2, so the views
    // are written on the first pass.
    if ((dirtyFlags & 0x3L) != 0) {

      // With a null model the defaults above are kept, so every icon and label is made visible and
      // given no model text.
      if (viewModel != null) {
        viewModelFirstLabelVisibility = viewModel.getLuggageCount();
        viewModelFirstLabelText = viewModel.getSeatCountText();
        viewModelSixthLabelText = viewModel.getCollectionText();
        viewModelSixthLabelVisibility = viewModel.getCollectionVisibility();
        viewModelFifthLabelVisibility = viewModel.smallVehicleVisibility();
        viewModelSecondLabelVisibility = viewModel.getCapacity();
        viewModelThirdLabelText = viewModel.getMileageAllowance();
        viewModelFifthLabelText = viewModel.getSmallVehicleLabel();
        viewModelThirdLabelVisibility = viewModel.getDoorCount();
        viewModelSecondLabelText = viewModel.getLocationName();
        viewModelFourthLabelText = viewModel.getLargeVehicleLabel();
        viewModelFourthLabelVisibility = viewModel.largeVehicleVisibility();
        viewModelSixthIcon = viewModel.getVehicleIconRes();
      }
    }
    // Same mask as the read block: the writes run only when the values were just read.
    if ((dirtyFlags & 0x3L) != 0) {

      this.firstIcon.setVisibility(viewModelSecondLabelVisibility);
      this.secondIcon.setVisibility(viewModelFirstLabelVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLabel, viewModelFirstLabelText);
      this.firstLabel.setVisibility(viewModelFirstLabelVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLabel, viewModelSecondLabelText);
      this.secondLabel.setVisibility(viewModelSecondLabelVisibility);
      this.thirdIcon.setVisibility(viewModelThirdLabelVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLabel, viewModelThirdLabelText);
      this.thirdLabel.setVisibility(viewModelThirdLabelVisibility);
      this.fourthIcon.setVisibility(viewModelFourthLabelVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthLabel, viewModelFourthLabelText);
      this.fourthLabel.setVisibility(viewModelFourthLabelVisibility);
      this.fifthIcon.setVisibility(viewModelFifthLabelVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fifthLabel, viewModelFifthLabelText);
      this.fifthLabel.setVisibility(viewModelFifthLabelVisibility);
      this.sixthIcon.setVisibility(viewModelSixthLabelVisibility);
      // The sixth icon's visibility comes from the collection value and its image from
      // getVehicleIconRes, which is 0 when there is no model.
      ViewBindingAdapters.setImageResource(this.sixthIcon, viewModelSixthIcon);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sixthLabel, viewModelSixthLabelText);
      this.sixthLabel.setVisibility(viewModelSixthLabelVisibility);
    }
  }

  /**
   * Returns false for every id, so callers using the generic variable path must use setViewModel
   * instead.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated: variables are set through the typed setters.
    return false;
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
