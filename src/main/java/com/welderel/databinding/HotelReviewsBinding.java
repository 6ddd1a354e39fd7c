/*
 * Binds a reviews screen made of a root constraint layout, a reviews RecyclerView, and two
 * included layouts (a toolbar and a reviews header), each with its own binding. This binding
 * writes no views itself: executeBindings clears its bits and runs both child bindings.
 * invalidateAll and hasPendingBindings both cascade to the children. Changes reported through
 * local fields 0 and 1 set bits 0x1 and 0x2 here, which leads to another pass that again runs the
 * children.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class HotelReviewsBinding extends ListContainerBinding {

  /**
   * Sized to the four slots passed to mapBindings. Root slot 0 holds two includes at slots 1 and
   * 2, and the list takes slot 3.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes.setIncludes(
        0, new String[]{"common_toolbar", "hotel_reviews_header"}, new int[]{1, 2}, new int[]{
            com.galletix.cwttogo.R.layout.common_toolbar,
            com.galletix.cwttogo.R.layout.hotel_reviews_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galletix.cwttogo.R.id.hotel_reviews_list, 3);
  }

  private long dirtyFlags = -1;

  public HotelReviewsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HotelReviewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 covers id 0 (toolbarContainer) and id 1 (header), the two cases onFieldChange handles. The
    // bindings indexes follow the table above.
    super(bindingComponent, root, 2, (ConstraintLayout) bindings[0],
        (RecyclerView) bindings[3], (CarFilterBinding) bindings[2],
        (AppBarBinding) bindings[1]);
    reviewsLayout.setTag(null);
    // Registering both child bindings ties them to this binding, so the child passes run from
    // executeBindings below belong to this binding's pass.
    setContainedBinding(reviewsHeader);
    setContainedBinding(toolbarContainer);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // The bits are cleared without being tested, so any pass, whatever set it off, runs both child
    // bindings.
    synchronized (this) {
      dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(toolbarContainer);
    ViewDataBinding.executeBindingsOn(reviewsHeader);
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
    // A pending change in either child also counts as pending here, even when this binding's own
    // bits are zero.
    if (toolbarContainer.hasPendingBindings()) {
      return true;
    }
    if (reviewsHeader.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 4;
    }
    // Each child is invalidated too, so a full rebind here also rewrites every view of both
    // included layouts.
    toolbarContainer.invalidateAll();
    reviewsHeader.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any other local field id is reported as unhandled, so it does not mark this binding dirty.
    switch (localFieldId) {
      case 0:
        return setToolbarBinding((AppBarBinding) object, fieldId);
      case 1:
        return setHeaderBinding((CarFilterBinding) object, fieldId);
    }
    return false;
  }

  private boolean setHeaderBinding(CarFilterBinding HeaderBinding, int fieldId) {
    // Only field id 0 sets the bit and returns true; any other field id is ignored and causes no
    // rebind.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean setToolbarBinding(AppBarBinding ToolbarBinding, int fieldId) {
    // Same rule as the header handler, but it sets bit 0x1 instead of 0x2.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
}
