/*
 * Renders the filter and sort buttons of the flight results menu from the MenuState held in the
 * model's LiveData, and routes their clicks to the menu handler. Each change sets a bit in
 * mDirtyFlags and requests a rebind: 0x1 when the observed LiveData changes, 0x2 for a new
 * handler, 0x4 for a new model and 0x8 from invalidateAll. executeBindings takes and clears the
 * bits under the lock. It refreshes the buttons when 0x1, 0x4 or 0x8 is set, and passes the click
 * listeners to c.B only when 0x8 is set. Clicks come back through ClickListenerCallback into
 * onViewClicked, which reads the handler at tap time.
 */
package com.welderel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.galletix.cwttogo.R;
import com.welderel.generated.callback.ClickListenerCallback;

import flight.dorrovik.flightresult.menu.FlightResultMenuListener;
import flight.dorrovik.flightresult.menu.FlightResultMenuViewModel;

public class FlightResultsMenuBindingImpl extends FlightResultsMenuBinding implements
    ClickListenerCallback.ClickHandler {

  // views
  @NonNull
  private final RelativeLayout rootLayout;
  // listeners
  @NonNull
  private final android.view.View.OnClickListener sortClickListener;
  @NonNull
  private final View.OnClickListener filterClickListener;

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the divider has an entry here (slot 3); the root and the two buttons take slots 0, 1
    // and 2, giving the 4 slots passed to mapBindings.
    sViewsWithIds.put(R.id.flight_results_menu_divider, 3);
  }

  public FlightResultsMenuBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FlightResultsMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields; field 0 is the menu state LiveData that
    // executeBindings registers.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[2]
    );
    this.filterButton.setTag(null);
    this.sortButton.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    sortClickListener = new ClickListenerCallback(this, 2);
    filterClickListener = new ClickListenerCallback(this, 1);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No BR ids are generated: variables are set through the typed setters.
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only 0x8. Because 0x8 is inside the 0xd mask, the next pass still refreshes the
      // buttons and also hands the listeners over.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the LiveData registered in executeBindings; any other id is ignored and
    // returns false.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelValue((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelValue(androidx.lifecycle.MutableLiveData ViewModelValue, int fieldId) {
    // Only fieldId 0 sets 0x1 and returns true so a rebind follows; any other id returns false and
    // changes nothing.
    switch (fieldId) {
      // 0 is the id for "whole value changed"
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
  public void setMenuHandler(@Nullable FlightResultMenuListener MenuHandler) {
    // Sets 0x2, which lies outside the 0xd mask, so a new handler changes no view; onViewClicked
    // reads mMenuHandler at tap time instead.
    this.mMenuHandler = MenuHandler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  public void setMenuModel(@Nullable FlightResultMenuViewModel MenuModel) {
    // Sets 0x4 so the next pass re-reads the state from the new model. With a null model, both
    // buttons get no icon, null text, colour 0 and are disabled.
    this.mMenuModel = MenuModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock, so a change arriving during the pass sets fresh
    // bits and causes another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are what the buttons get when the model, its LiveData, the state or an item
    // is null: resource ids 0 and enabled false.
    int menuModelFilterItemIconRes = 0;
    int menuModelFilterItemTitleRes = 0;
    int menuModelFilterItemColorRes = 0;
    boolean menuModelFilterItemEnabled = false;
    int menuModelSortItemIconRes = 0;
    int menuModelSortItemTitleRes = 0;
    int menuModelSortItemColorRes = 0;
    boolean menuModelSortItemEnabled = false;
    FlightResultMenuViewModel.MenuItemConfig menuModelValueSortItem = null;
    FlightResultMenuViewModel.MenuItemConfig menuModelValueFilterItem = null;
    FlightResultMenuViewModel.MenuState menuModelValue = null;
    Drawable menuModelFilterItemIconResGetContextGetDrawableMenuModelFilterItemIconRes = null;
    Drawable menuModelSortItemIconResGetContextGetDrawableMenuModelSortItemIconRes = null;
    String menuModelFilterItemIconResGetContextGetStringMenuModelFilterItemTitleRes = null;
    String menuModelSortItemIconResGetContextGetStringMenuModelSortItemTitleRes = null;
    int androidxCoreContentContextAColorContextMenuModelSortItemColorRes = 0;
    int androidxCoreContentContextAColorContextMenuModelFilterItemColorRes = 0;
    androidx.lifecycle.LiveData ViewModelValue = null;
    FlightResultMenuViewModel menuModel = this.mMenuModel;

    // 0xd: menu state or menu model changed
    if ((dirtyFlags & 0xdL) != 0) {

      if (menuModel != null) {
        // Registering on every pass keeps local field 0 on the LiveData of the current model, so
        // swapping models moves observation to the new one.
        ViewModelValue = menuModel.getMenuStateLiveData();
      }
      updateLiveDataRegistration(0, ViewModelValue);

      if (ViewModelValue != null) {
        // getValue yields the state at bind time; a LiveData that has never been given a value
        // returns null, which leads to the defaults.
        menuModelValue = (FlightResultMenuViewModel.MenuState) ViewModelValue.getValue();
      }

      if (menuModelValue != null) {
        menuModelValueFilterItem = menuModelValue.filterItem;
        menuModelValueSortItem = menuModelValue.sortItem;
      }

      if (menuModelValueFilterItem != null) {
        // The item's visible flag is fed to setEnabled on the button, not to its visibility.
        menuModelFilterItemEnabled = menuModelValueFilterItem.visible;
        menuModelFilterItemIconRes = menuModelValueFilterItem.iconRes;
        menuModelFilterItemTitleRes = menuModelValueFilterItem.titleRes;
        menuModelFilterItemColorRes = menuModelValueFilterItem.colorRes;
      }

      if (menuModelValueSortItem != null) {
        menuModelSortItemIconRes = menuModelValueSortItem.iconRes;
        menuModelSortItemEnabled = menuModelValueSortItem.visible;
        menuModelSortItemColorRes = menuModelValueSortItem.colorRes;
        menuModelSortItemTitleRes = menuModelValueSortItem.titleRes;
      }

      // A resource id of 0 means no lookup is made. The button then gets no start drawable, null
      // text and colour value 0 (fully transparent). For example, a filter item with iconRes 0 and
      // a non-zero titleRes shows its text without an icon.
      menuModelFilterItemIconResGetContextGetDrawableMenuModelFilterItemIconRes = menuModelFilterItemIconRes != 0 ? getRoot().getContext().getDrawable(menuModelFilterItemIconRes) : null;
      menuModelFilterItemIconResGetContextGetStringMenuModelFilterItemTitleRes = menuModelFilterItemTitleRes != 0 ? getRoot().getContext().getString(menuModelFilterItemTitleRes) : null;
      androidxCoreContentContextAColorContextMenuModelFilterItemColorRes = menuModelFilterItemColorRes != 0 ? ContextCompat.getColor(getRoot().getContext(), menuModelFilterItemColorRes) : 0;
      menuModelSortItemIconResGetContextGetDrawableMenuModelSortItemIconRes = menuModelSortItemIconRes != 0 ? getRoot().getContext().getDrawable(menuModelSortItemIconRes) : null;
      androidxCoreContentContextAColorContextMenuModelSortItemColorRes = menuModelSortItemColorRes != 0 ? ContextCompat.getColor(getRoot().getContext(), menuModelSortItemColorRes) : 0;
      menuModelSortItemIconResGetContextGetStringMenuModelSortItemTitleRes = menuModelSortItemTitleRes != 0 ? getRoot().getContext().getString(menuModelSortItemTitleRes) : null;
    }
    // Uses the same mask as the block above, so views are only written in passes that recomputed
    // their values.
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setDrawableStart(this.filterButton, menuModelFilterItemIconResGetContextGetDrawableMenuModelFilterItemIconRes);
      this.filterButton.setEnabled(menuModelFilterItemEnabled);
      TextViewBindingAdapter.setText(this.filterButton, menuModelFilterItemIconResGetContextGetStringMenuModelFilterItemTitleRes);
      this.filterButton.setTextColor(androidxCoreContentContextAColorContextMenuModelFilterItemColorRes);
      TextViewBindingAdapter.setDrawableStart(this.sortButton, menuModelSortItemIconResGetContextGetDrawableMenuModelSortItemIconRes);
      this.sortButton.setEnabled(menuModelSortItemEnabled);
      TextViewBindingAdapter.setText(this.sortButton, menuModelSortItemIconResGetContextGetStringMenuModelSortItemTitleRes);
      this.sortButton.setTextColor(androidxCoreContentContextAColorContextMenuModelSortItemColorRes);
    }
    // 0x8: first binding after invalidateAll
    if ((dirtyFlags & 0x8L) != 0) {
      // Reached only after invalidateAll (0x8), so the listeners go to c.B once per invalidation
      // rather than on every state change.
      com.appdynamics.eumagent.runtime.c.B(this.filterButton, this.filterClickListener);
      com.appdynamics.eumagent.runtime.c.B(this.sortButton, this.sortClickListener);
    }
  }

  @Override
  public final void onViewClicked(int sourceId, View callbackArg_0) {
    // A null handler makes the click a no-op. Because the handler is read when the click happens,
    // a handler set after binding still receives taps.
    FlightResultMenuListener menuHandler = mMenuHandler;
    boolean menuHandlerJavaLangObjectNull = (menuHandler) != (null);
    if (menuHandlerJavaLangObjectNull) {
      callbackMethod(sourceId, menuHandler);
    }

  }

  private void callbackMethod(int sourceId, FlightResultMenuListener menuHandler) {
    // Source ids match those given to the ClickListenerCallback instances in the constructor: 1
    // for filter and 2 for sort. Any other id does nothing.
    switch (sourceId) {
      case (1): {
        menuHandler.onFilterTap();
        break;
      }
      case (2): {
        menuHandler.onSortTap();
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
