/*
 * Binds a layout whose only bound view is its ConstraintLayout root; there are no variables or
 * includes, and the superclass receives no views. The root is kept privately, and the class only
 * runs the dirty-flag cycle. invalidateAll sets bit 0x2 and requests a rebind, executeBindings
 * clears the flags, and hasPendingBindings reports whether any are left.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleViewBinding extends EmptyBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private final ConstraintLayout rootView;
  private long mDirtyFlags = -1;

  public SingleViewBinding(DataBindingComponent bindingComponent, View view) {
    // One slot, for the root. Both lookup tables are null, since nothing is included or found by
    // id.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }
  private SingleViewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        );
    // The root's mapping tag is cleared, and setRootTag then attaches this binding to the view so
    // it can be found from it.
    this.rootView = (ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    this.setRootTag(view);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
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
    // No local fields are registered, so there is never a change to record.
    return false;
  }

}
