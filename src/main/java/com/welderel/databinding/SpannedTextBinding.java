/*
 * Binds a single row whose text and visibility come from a CarBookingDetails model.
 * setBookingModel stores the model, sets bit 0x1 and requests a rebind; invalidateAll sets 0x2. On
 * either bit, executeBindings asks the model for its visibility and for spanned text built for the
 * row's text view, and applies both to the root and the text.
 */
package com.welderel.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderel.model.CarBookingDetails;

public class SpannedTextBinding extends CompanyNameBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no extra ids, mapBindings over 2 slots finds only the root at slot 0 and the tagged text
   * view at slot 1.
   */
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, but the constructor's call to invalidateAll replaces it with 2
   * before any pass.
   */
  private long dirtyFlags = -1;
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public SpannedTextBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private SpannedTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]
    );
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    contentText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal = 0;
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    // If the model is null these defaults stay. 0 is View.VISIBLE, so the row stays visible with
    // null text.
    int bookingModelVisibility = 0;
    Spanned bookingModelBuildSpannedTextMVisibilityBookingModel = null;
    CarBookingDetails bookingModel = this.bookingModel;

    // 0x3 is the model bit 0x1 plus rebind-all 0x2 from invalidateAll, so both setBookingModel and a full
    // rebind refresh the row.
    if ((dirtyFlagsLocal & 0x3L) != 0) {

      if (bookingModel != null) {
        bookingModelVisibility = bookingModel.getVisibility();
        // The model receives the text view it will fill, so the spans it builds can depend on that
        // view.
        bookingModelBuildSpannedTextMVisibilityBookingModel = bookingModel.buildSpannedText(contentText);
      }
    }
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      // The root's visibility and the text are written in the same pass, so hiding the row and
      // clearing its text always happen together.
      this.rootLayout.setVisibility(bookingModelVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, bookingModelBuildSpannedTextMVisibilityBookingModel);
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
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setBookingModel(CarBookingDetails bookingModel) {
    // The model is stored before the bit is set, so the pass that follows reads the new model.
    this.bookingModel = bookingModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }
}
