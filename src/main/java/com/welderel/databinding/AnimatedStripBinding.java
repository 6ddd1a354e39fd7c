/*
 * Binds a layout whose root ConstraintLayout holds an animation view, two text views and an
 * included travel_arranger_strip layout, and passes a CarBookingDetails model on to that included
 * binding. setModel stores the model and marks bit 0x2, and invalidateAll marks bit 0x4. When
 * either bit is set, executeBindings hands the model to the included binding, then runs that
 * binding's own pending work. The included binding is observed as local field 0, and its lifecycle
 * owner, pending state and invalidation are kept in step with this binding.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.galletix.cwttogo.R;
import com.welderel.model.CarBookingDetails;

public class AnimatedStripBinding extends CarLoadingBinding {
  /**
   * Five slots: index 0 is the root, 1 the included layout, and 2 to 4 the views found by id.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The include sits under the root view (index 0), and its binding is stored in slot 1.
    sIncludes.setIncludes(
        0, new String[]{"travel_arranger_strip"},
        new int[]{1},
        new int[]{R.layout.travel_arranger_strip});
    sViewsWithIds.put(R.id.animationView, 2);
    sViewsWithIds.put(io.smooch.ui.R.id.title, 3);
    sViewsWithIds.put(R.id.description, 4);
  }
  private final ConstraintLayout rootLayout;
  /**
   * Dirty bits: 0x1 means the included binding changed, 0x2 means a model was set, and 0x4 means a
   * full invalidate. The field starts at -1, but the constructor's invalidateAll replaces that
   * with 0x4.
   */
  private long mDirtyFlags = -1;

  public AnimatedStripBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }
  private AnimatedStripBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    // One local field, so a change in the included binding can reach onFieldChange as field 0.
    super(bindingComponent, view, 1
        , (LottieAnimationView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (CompanyNameBinding) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Makes the included binding send its rebind requests through this binding, so it is executed
    // from executeBindings below.
    this.setContainedBinding(progressBinding);
    this.setRootTag(view);
    this.invalidateAll();
  }
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included binding follows the same lifecycle as this one.
    progressBinding.setLifecycleOwner(lifecycleOwner);
  }

  private boolean onChangeIncludedViewModel(CompanyNameBinding includedViewModel, int fieldId) {
    switch (fieldId) {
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
  public void setModel(CarBookingDetails Model) {
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CarBookingDetails Model = model;

    // 0x6 covers a set model (0x2) and a full invalidate (0x4). Example: right after construction
    // the flags are 0x4, and 0x4 & 0x6 is nonzero, so the included binding receives the model even
    // while it is still null.
    if ((dirtyFlags & 0x6L) != 0) {

      this.progressBinding.setBookingModel(Model);
    }
    // Runs the included binding's pending work in the same pass, whether or not the model changed.
    ViewDataBinding.executeBindingsOn(progressBinding);
  }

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
    // Work pending only in the included binding still makes this binding report pending work.
    if (progressBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    progressBinding.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludedViewModel((CompanyNameBinding) object, fieldId);
    }
    return false;
  }

}
