/*
 * Binds two strings, a title and a description, onto two text views; the layout also holds an
 * arrow image and a description container. Each typed setter stores its value in the inherited
 * field, sets its dirty bit (0x1 for the title, 0x2 for the description) and requests a rebind.
 * executeBindings then takes the bits and clears them under the lock, and writes only the texts
 * whose bits are set. invalidateAll sets the rebind-all bit 0x4, so the first pass run from the
 * constructor writes both texts.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ArrowDescriptionBinding extends IconTextLineBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * The arrow and description container ids map to slots 3 and 4 of the bindings array. Slot 0 is
   * the root and slots 1 and 2 are the tagged title and body texts; the private constructor casts
   * them in that order.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galletix.cwttogo.R.id.arrow, 3);
    sViewsWithIds.put(com.galletix.cwttogo.R.id.description_container, 4);
  }

  /**
   * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 4
   * before any pass runs.
   */
  private long dirtyFlags = -1;
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public ArrowDescriptionBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ArrowDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[3],
        (TextView) bindings[2], (LinearLayout) bindings[4],
        (TextView) bindings[1]);
    // The tags were needed only by mapBindings to find these views, so they are cleared once the
    // views are cast.
    titleView.setTag(null);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    bodyTextTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal = 0;
    // Reading and zeroing the flags in one locked block means a setter that runs during this pass
    // sets a new bit and causes another rebind, so its change is not lost.
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    String viewModelTitleText = this.title;
    String viewModelDescriptionText = this.text;
    // Mask 5 is the title bit 0x1 plus the rebind-all bit 0x4. For example, setText alone leaves
    // 0x2; 0x2 & 5 is 0, so the title is not written again.
    if ((dirtyFlagsLocal & 5) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, viewModelTitleText);
    }
    if ((dirtyFlagsLocal & 6) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(bodyTextTv, viewModelDescriptionText);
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
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only 0x4, which both masks in executeBindings include, so every text is rebound.
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setTitle(String titleText) {
    // The value is stored before the bit is set, so the pass that follows always reads the new
    // title.
    this.title = titleText;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setText(String descriptionText) {
    this.text = descriptionText;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
}
