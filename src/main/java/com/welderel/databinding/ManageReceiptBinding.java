/*
 * Keeps the title, subtitle, share checkbox and three click targets in step with a
 * ManageReceiptViewModel. Changes are tracked as bits in dirtyFlags: the observed hint, loading
 * and title fields set 0x1, 0x2 and 0x4, a new view model sets 0x8, and a full invalidation sets
 * 0x10. executeBindings consumes those bits and updates only the views whose mask intersects them.
 * The checkbox is two-way, writing its state back into viewModel.loading. Clicks reach
 * onViewClicked with an id from 1 to 3 and are forwarded to the view model.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.sharetrip.managereceipt.ManageReceiptViewModel;

public class ManageReceiptBinding extends FragmentManageReceiptBinding
    implements ClickListenerCallback.ClickHandler {
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids to slots 5 to 10 of the bindings array built in the public constructor; slots
   * 0 to 4 hold the root and the views this class binds.
   */
  private static final SparseIntArray viewIdMap = new SparseIntArray();
  static {

    viewIdMap.put(R.id.relativeLayout, 5);
    viewIdMap.put(R.id.calendar, 6);
    viewIdMap.put(R.id.tvSharedPeople, 7);
    viewIdMap.put(R.id.linearLayout, 8);
    viewIdMap.put(R.id.recyclerView, 9);
    viewIdMap.put(R.id.card_view_inner, 10);
  }

  private final ConstraintLayout constraintRoot;

  private final View.OnClickListener thirdClickListener;
  private final View.OnClickListener firstClickListener;
  private final View.OnClickListener secondClickListener;
  private final CheckBox shareCheckBox;
  /**
   * Starts with every bit set, and the constructor's invalidateAll then replaces this value with
   * 0x10.
   */
  private long dirtyFlags = -1L;
  /**
   * Reverse side of the checkbox binding: when the checkbox changes, its checked state is stored
   * into viewModel.loading. A null view model or loading field drops the change.
   */
  private androidx.databinding.InverseBindingListener checkBoxListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of view = ((android.widget.CheckBox) shareCheckBox).isChecked()
      boolean isView = shareCheckBox.isChecked();
      // viewModel.loading
      ManageReceiptViewModel viewModel = ManageReceiptBinding.this.viewModel;
      ObservableField<Boolean> getter = null;
      if (viewModel != null) {
        getter = viewModel.getLoading();
      }
      if (getter != null) {
        // viewModel.loading.set(boolean)
        getter.set(isView);
      }
    }
  };
  public ManageReceiptBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
    // mapBindings collects 11 views for the private constructor, which casts each slot to its view
    // type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, viewIdMap));
  }
  private ManageReceiptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 is the number of observable fields this binding watches: hint, loading and title, at
    // registration slots 0, 1 and 2.
    super(bindingComponent, root, 3
        , (View) bindings[6]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[2]
        , (RecyclerView) bindings[9]
        , (RelativeLayout) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[7]
        );
    this.detailsLayout.setTag(null);
    this.constraintRoot = (ConstraintLayout) bindings[0];
    this.constraintRoot.setTag(null);
    this.shareCheckBox = (CheckBox) bindings[3];
    this.shareCheckBox.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    // Each callback carries this binding and a number, and onViewClicked switches on the same
    // numbers. With the listeners attached in executeBindings, title text maps to 1, the details
    // layout to 2 and subtitle text to 3.
    this.thirdClickListener = new ClickListenerCallback(this, 3);
    this.firstClickListener = new ClickListenerCallback(this, 1);
    this.secondClickListener = new ClickListenerCallback(this, 2);
    // Sets 0x10 and schedules the first rebind, which attaches the listeners and reads all three
    // fields.
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated: variables are set through the typed setters.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending while any dirty bit remains, which includes the time right after construction.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x10 is part of every mask in executeBindings and already
      // forces every section to run.
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object,
      final int fieldId) {
    // Slot numbers match the updateRegistration calls: 0 for hint, 1 for loading and 2 for title.
    // Any other slot is ignored and returns false.
    switch (localFieldId) {
      case 0 :
        return onField0Changed((ObservableField<Boolean>) object, fieldId);
      case 1 :
        return onField1Changed((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onField2Changed((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  // field id 0 means that all properties of the observable changed
  private boolean onField0Changed(ObservableField<Boolean> Field0, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onField1Changed(ObservableField<Boolean> Field1, int fieldId) {
    // Marks bit 0x2 so that only the checkbox section runs again; returning true requests the
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onField2Changed(ObservableField<String> Field2, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the shared flags under the lock, so a change arriving during binding sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean viewModelhintSubtitleText = false;
    com.welderel.sharetrip.managereceipt.ManageReceiptViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableField<java.lang.Boolean> field1 = null;
    boolean field1Get = false;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelHint = null;
    androidx.databinding.ObservableField<java.lang.String> field2 = null;
    java.lang.Boolean viewModelHintGet = null;
    java.lang.String field2Get = null;

    // 0x1f covers every source bit; when none is set, no view model field is read.
    if ((dirtyFlags & 0x1f) != 0) {



        // 0x19 combines the hint bit, the view model bit and full invalidation. For example,
        // setViewModel leaves 0x8, which matches 0x19, 0x1a and 0x1c, so all three fields are read
        // and registered again.
        if ((dirtyFlags & 0x19) != 0) {

                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.getHint();
                }
                // Points slot 0 at the current hint field, replacing the observer of any earlier
                // one.
                updateRegistration(0, viewModelHint);


                if (viewModelHint != null) {
                    // read viewModel.hint.get()
                    viewModelHintGet = viewModelHint.get();
                }


                // safeUnbox turns a null Boolean into false, so a missing view model, hint field
                // or hint value leaves the subtitle disabled.
                viewModelhintSubtitleText = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHintGet);
            if((dirtyFlags & 0x19) != 0) {
                if(viewModelhintSubtitleText) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x1a) != 0) {

                if (viewModel != null) {
                    // read viewModel.loading
                    field1 = viewModel.getLoading();
                }
                updateRegistration(1, field1);


                // A missing loading field leaves field1Get false, so the checkbox is shown
                // unchecked.
                if (field1 != null) {
                    // read viewModel.loading.get()
                    field1Get = androidx.databinding.ViewDataBinding.safeUnbox(field1.get());
                }
        }
        if ((dirtyFlags & 0x1c) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    field2 = viewModel.getTitle();
                }
                updateRegistration(2, field2);


                // A missing title field leaves field2Get null, and that null is what setText
                // receives.
                if (field2 != null) {
                    // read viewModel.title.get()
                    field2Get = field2.get();
                }
        }
    }
    if ((dirtyFlags & 0x19) != 0) {

        this.subtitleText.setEnabled(viewModelhintSubtitleText);
    }
    // Only a full invalidation (0x10) passes the three click callbacks with their views and hands
    // checkBoxListener to the checkbox, so setViewModel alone does not attach them again.
    if ((dirtyFlags & 0x10) != 0) {

        com.appdynamics.eumagent.runtime.c.B(this.detailsLayout, this.secondClickListener);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.shareCheckBox, null, checkBoxListener);
        com.appdynamics.eumagent.runtime.c.B(this.titleText, this.firstClickListener);
        com.appdynamics.eumagent.runtime.c.B(this.subtitleText, this.thirdClickListener);
    }
    if ((dirtyFlags & 0x1c) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, field2Get);
    }
    // Example: loading changing to true sets 0x2. 0x2 & 0x1a is non-zero while 0x2 & 0x19 and 0x2
    // & 0x1c are zero, so only setChecked runs.
    if ((dirtyFlags & 0x1a) != 0) {

        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.shareCheckBox, field1Get);
    }
  }
  // callback impls
  @Override
  public final void onViewClicked(final int sourceId, final View callbackArg_0) {
    // Every case does nothing when no view model is set. Id 1 calls onAddMoreClicked, 2 calls
    // onRemoveAllClicked, 3 calls onRemovePeopleClicked, and any other id is ignored.
    switch(sourceId) {
      case 1: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welderel.sharetrip.managereceipt.ManageReceiptViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onAddMoreClicked();
        }
        break;
      }
      case 2: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welderel.sharetrip.managereceipt.ManageReceiptViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onRemoveAllClicked();
        }
        break;
      }
      case 3: {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welderel.sharetrip.managereceipt.ManageReceiptViewModel viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onRemovePeopleClicked();
        }
        break;
      }
    }
  }
  @Override
  public void setViewModel( com.welderel.sharetrip.managereceipt.ManageReceiptViewModel viewModel) {
    // Sets 0x8 so every field section runs again against the new model, then requests a rebind;
    // the listeners stay as already attached.
    this.viewModel = viewModel;
    synchronized(this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }
}
