/*
 * Binds an error state layout: a ConstraintLayout root with an error image, an error text and a
 * refresh button, all passed to the superclass. There are no variables or expressions. The only
 * state is a dirty flag that invalidateAll sets to 0x2, executeBindings clears and
 * hasPendingBindings reports.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;

public class ErrorStateBinding extends CarCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The slot order here (image 1, text 2, button 3) differs from the superclass argument order
    // below, which takes button, text, then image.
    sViewsWithIds.put(R.id.img_error, 1);
    sViewsWithIds.put(R.id.error_text, 2);
    sViewsWithIds.put(R.id.error_refresh_btn, 3);
  }
  private long mDirtyFlags = -1;

  public ErrorStateBinding(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
  }
  private ErrorStateBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0
        , (ConstraintLayout) bindings[0]
        , (Button) bindings[3]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        );
    // Only the root is cleared of its mapping tag; the three views found by id keep their own
    // tags.
    this.rootLayout.setTag(null);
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
    // The local field count is 0, so no observable can report a change here.
    return false;
  }

}
