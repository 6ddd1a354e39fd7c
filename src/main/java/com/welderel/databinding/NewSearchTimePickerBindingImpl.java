/*
 * Binds a time picker layout to a TimePickerModel and routes a click on its second text to a
 * NewSearchActivity. setModel registers the model as observable field 0 and marks bit 0x1.
 * setActivity marks bit 0x2, invalidateAll marks bit 0x8, and a change reported by the model marks
 * bit 0x1 again. executeBindings writes the model's string resources, summary text and picker
 * visibility when bit 0x1 or 0x8 is set, and attaches the click listener only on a full
 * invalidate. On click, onViewClicked passes the model's expanded and round-trip state to the
 * activity's updateTimeFormat.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.newsearch.NewSearchActivity;
import com.welderel.newsearch.model.TimePickerModel;

public class NewSearchTimePickerBindingImpl extends NewSearchTimePickerBinding implements ClickListenerCallback.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 6 to 8 are found by id. Slots 1 to 5 are tagged views written by the binding pass, and
   * slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.new_search_time_picker_separator, 6);
    sViewsWithIds.put(R.id.new_search_time_picker_picker_container_pick, 7);
    sViewsWithIds.put(R.id.new_search_time_picker_picker_pick, 8);
  }
  private final ConstraintLayout rootView;
  private final View.OnClickListener timeClickListener;
  private long mDirtyFlags = -1;

  public NewSearchTimePickerBindingImpl(DataBindingComponent bindingComponent, View view) {
    this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
  }
  private NewSearchTimePickerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 1
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (NumberPicker) bindings[5]
        , (ConstraintLayout) bindings[7]
        , (NumberPicker) bindings[8]
        , (View) bindings[6]
        );
    this.rootView = (ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    this.firstText.setTag(null);
    this.secondText.setTag(null);
    this.thirdText.setTag(null);
    this.fourthText.setTag(null);
    this.hourPicker.setTag(null);
    this.setRootTag(view);
    // Built once, with source id 1; each click it receives is forwarded to onViewClicked on this
    // object.
    this.timeClickListener = new com.welderel.generated.callback.ClickListenerCallback(this, 1);
    this.invalidateAll();
  }

  private boolean onChangeSearchModel(TimePickerModel searchModel, int fieldId) {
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
  public final void onViewClicked(int sourceId, View callbackArg_0) {
    // The fields are read at click time, so the activity and model current when the user taps are
    // used. Nothing happens if either is null.
    final TimePickerModel searchModel = model;
    final NewSearchActivity activity = this.activity;

    if (activity != null && searchModel != null) {
      activity.updateTimeFormat(searchModel.isExpanded(), searchModel.isRoundTrip());
    }
  }

  @Override
  public void setActivity(NewSearchActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setModel(TimePickerModel Model) {
    // Registering field 0 lets the model's change notifications reach onFieldChange. Passing a new
    // model replaces the earlier registration.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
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
    // Defaults for a null model: zero resource ids and visibility, and a null summary text.
    int modelTitle1Int = 0;
    String modelTitle2Str = null;
    int modelTitle2Int = 0;
    TimePickerModel Model = model;
    int modelTitle3Int = 0;
    int modelTitle1IntSafe = 0;

    // 0x9 is a new or changed model (0x1) or a full invalidate (0x8). Setting only the activity
    // (0x2) skips this block, since the activity is read at click time. Example: after
    // construction the flags are 0x8, and 0x8 & 0x9 = 0x8, so the texts are written on the first
    // pass.
    if ((dirtyFlags & 0x9L) != 0) {

      if (Model != null) {
        modelTitle1Int = Model.getPickerTitleRes();
        modelTitle2Int = Model.getCancelButtonRes();
        modelTitle3Int = Model.getArrivalVisibility();
        modelTitle2Str = Model.getTimeSummary();
        modelTitle1IntSafe = Model.getLabelRes();
      }
    }
    if ((dirtyFlags & 0x9L) != 0) {

      this.firstText.setText(modelTitle1Int);
      this.secondText.setText(modelTitle2Int);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, modelTitle2Str);
      this.fourthText.setText(modelTitle1IntSafe);
      this.hourPicker.setVisibility(modelTitle3Int);
    }
    // Only a full invalidate, as in the constructor, attaches the listener, so model updates do
    // not attach it again.
    if ((dirtyFlags & 0x8L) != 0) {

      com.appdynamics.eumagent.runtime.c.B(this.secondText, timeClickListener);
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
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is the model registered in setModel; any other field id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeSearchModel((TimePickerModel) object, fieldId);
    }
    return false;
  }

}
