/*
 * Binds a ConstraintLayout root that contains one view with id block, which is handed to the
 * superclass. There are no variables. invalidateAll sets bit 0x1 and requests a rebind,
 * executeBindings clears the flags, and hasPendingBindings reports whether any are set.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class BlockBinding extends ContentViewBinding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The block view has an id but no binding expressions, so it is found by id into slot 1.
    sViewsWithIds.put(R.id.block, 1);
  }
  private final ConstraintLayout rootView;
  private long mDirtyFlags = -1;

  public BlockBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
  }
  private BlockBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (View) bindings[1]
        );
    // The root is kept here; only the block view is passed to the superclass.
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
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

}
