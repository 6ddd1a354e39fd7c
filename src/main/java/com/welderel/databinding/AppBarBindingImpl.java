/*
 * Holds the bound app bar root with no variables to bind. invalidateAll marks bit 0x1 and asks for
 * a rebind, executeBindings only clears that bit, and hasPendingBindings reports whether it is
 * still set.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderel.ui.customviews.BaseAppBarLayout;

/**
 * Binds a layout whose only view is the root BaseAppBarLayout. The superclass keeps that view as
 * toolbarView.
 */
public class AppBarBindingImpl extends AppBarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1;

  public AppBarBindingImpl(DataBindingComponent bindingComponent, View view) {
    // One slot, the root view itself, with no includes and no views found by id.
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
  }
  private AppBarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (BaseAppBarLayout) bindings[0]
        );
    // Clears the tag mapBindings used to locate the root, now that the view is captured.
    this.toolbarView.setTag(null);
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
    // The local field count passed to the superclass is 0, so no observable is registered and no
    // change is handled.
    return false;
  }

}
