/*
 * Binds one rail station row: the station's full name, an optional city name, a distance or
 * country code, and an image, with the current search text highlighted in both names. A click on
 * the row passes the station to the view model. The station setter, the view model setter and
 * changes to the view model's search-text LiveData each set their own dirty bit. executeBindings
 * takes and clears those bits, then runs only the blocks whose masks overlap them. The row click
 * handler is attached only on a pass that carries the rebind-all bit set by invalidateAll.
 */
package com.welderel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welderel.common.ViewUtils;
import com.welderel.generated.callback.ClickListenerCallback;
import com.welderel.rail.data.entities.search.RailStation;
import com.welderel.rail.ui.activities.rail_station_search.RailStationSearchViewModel;
import com.welderel.ui.DownloaderImageCompoundView;

public class RailStationItemBinding extends TrainStationLineBinding implements
    ClickListenerCallback.ClickHandler {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // The divider, barrier and guideline occupy slots 5 to 7. Slots 1 to 4 are the tagged texts
    // and image and slot 0 is the root, matching the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.galletix.cwttogo.R.id.train_station_divider, 5);
    sViewsWithIds.put(com.galletix.cwttogo.R.id.barrier, 6);
    sViewsWithIds.put(com.galletix.cwttogo.R.id.startVerticalGuidelineId, 7);
  }

  private long dirtyFlags = -1;
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Created once in the constructor and reused on every rebind-all pass.
   */
  private final View.OnClickListener itemClickListener;
  public RailStationItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private RailStationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 gives id 0 for the search text LiveData and id 1 for the view model,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2, (Barrier) bindings[6],
        (Guideline) bindings[7], (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[2], (View) bindings[5], (AppCompatTextView) bindings[1],
        (DownloaderImageCompoundView) bindings[4]);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    distanceText.setTag(null);
    trainStationCityName.setTag(null);
    trainStationFullName.setTag(null);
    stationImage.setTag(null);
    setRootTag(root);
    // The listener is built with this binding as its handler and source id 1; onViewClicked
    // ignores the id.
    this.itemClickListener = new ClickListenerCallback(this, 1);
    invalidateAll();
  }

  /**
   * Bits: 0x1 is local field 0, 0x2 the view model, 0x4 the station, and 0x8 rebind-all from invalidateAll.
   * 0xc is station plus rebind-all; 0xf is all four bits. For example, setStation alone gives
   * 0x4, so the station views refresh and the highlight is reapplied to the new text.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal = 0;
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    // The station and view model are read once at the start, so a setter that runs during the pass
    // affects only the next pass.
    RailStation viewModelStation = this.station;
    RailStationSearchViewModel viewModel = this.viewModel;
    androidx.lifecycle.LiveData viewModelSearchText = null;
    String viewModelSearchTextGetValue = null;
    String countryCodeViewModelCountryCode = null;
    String viewModelStationCountryCode = null;
    String viewModelStationDistance = null;
    boolean boolViewModelStationCityNameTrue = false;
    int intViewModelStationCityNameInt8Int0 = 0;
    String viewModelStationCityName = null;
    String viewModelStationName = null;
    int intViewModelStationGetImageResViewModelStationGetImageRes8Int0 = 0;
    String viewModelStationCityName1 = null;
    boolean viewModelStationDistanceIsEmpty = false;
    // The station block runs for the station bit 0x4 or the rebind-all bit 0x8. A null station
    // leaves every station value at null or 0, and the city name then counts as missing.
    if ((dirtyFlagsLocal & 0xcL) != 0) {
      if (viewModelStation != null) {
        viewModelStationDistance = viewModelStation.distance();
        intViewModelStationGetImageResViewModelStationGetImageRes8Int0 = viewModelStation.getImageRes();
        viewModelStationCityName = viewModelStation.getCityName();
        viewModelStationName = viewModelStation.name;
      }
      // A null distance leaves isEmpty false, so it takes the non-empty path and binds a null
      // distance text instead of the country code.
      if (viewModelStationDistance != null) {
        viewModelStationDistanceIsEmpty = viewModelStationDistance.isEmpty();
      }
      // Bits 0x200 and 0x100 exist only in this local copy and record which branch was taken.
      // 0x200 later decides whether the country code is read.
      if (viewModelStationDistanceIsEmpty) {
        dirtyFlagsLocal |= 0x200L;
      } else {
        dirtyFlagsLocal |= 0x100L;
      }
      // A null city name hides trainStationCityName and binds "" to it instead.
      boolViewModelStationCityNameTrue = viewModelStationCityName == null;
      dirtyFlagsLocal |= ((boolViewModelStationCityNameTrue) ? (0xa0L) : (0x50L));
      intViewModelStationCityNameInt8Int0 = ((boolViewModelStationCityNameTrue) ? (View.GONE)
          : (View.VISIBLE));
    }
    // The search text is read for any of the four low bits, so a new view model, a changed search
    // text, a new station or a full rebind all refresh the highlight input.
    if ((dirtyFlagsLocal & 0xfL) != 0) {
      if (viewModel != null) {
        viewModelSearchText = viewModel.getSearchText();
      }
      // Passed as local field 0 even when null; onFieldChange maps that id to bit 0x1.
      updateLiveDataRegistration(0, viewModelSearchText);

      if (viewModelSearchText != null) {
        // The LiveData is raw, so its value is cast to String; a null view model leaves the
        // highlight text null.
        viewModelSearchTextGetValue = (String) viewModelSearchText.getValue();
      }
    }
    if ((dirtyFlagsLocal & 0xcL) != 0) {
      viewModelStationCityName1 = ((boolViewModelStationCityNameTrue) ? ("")
          : (viewModelStationCityName));
      // the country code is shown only when there is no distance
      if ((dirtyFlagsLocal & 0x200L) != 0 && viewModelStation != null) {
        viewModelStationCountryCode = viewModelStation.countryCode;
      }
      // For example, a distance of "" shows the station's country code, while "3 km" is shown as
      // it is.
      countryCodeViewModelCountryCode = ((viewModelStationDistanceIsEmpty) ? (viewModelStationCountryCode)
          : (viewModelStationDistance));
    }
    // The call that receives the root layout and itemClickListener runs only on a pass that
    // includes bit 0x8, so only after invalidateAll.
    if ((dirtyFlagsLocal & 0x8L) != 0) {
      com.appdynamics.eumagent.runtime.c.B(this.rootLayout, itemClickListener);
    }
    if ((dirtyFlagsLocal & 0xcL) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceText, countryCodeViewModelCountryCode);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainStationCityName, viewModelStationCityName1);
      // Visibility is set together with the text, so a missing city name gives an empty, hidden
      // view rather than stale text.
      this.trainStationCityName.setVisibility(intViewModelStationCityNameInt8Int0);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trainStationFullName, viewModelStationName);
      this.stationImage.setImage(intViewModelStationGetImageResViewModelStationGetImageRes8Int0);
    }
    // This runs after the text writes above, so the highlight is applied to the texts that were
    // just bound.
    if ((dirtyFlagsLocal & 0xfL) != 0) {
      ViewUtils.highlightMatch(this.trainStationCityName, viewModelSearchTextGetValue);
      ViewUtils.highlightMatch(this.trainStationFullName, viewModelSearchTextGetValue);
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
      // 8 falls inside both the 0xc mask and the 0xf mask, so the next pass runs every block and
      // attaches the click listener.
      dirtyFlags = 8;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeViewModelStationName((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 1:
        return onChangeViewModel((RailStationSearchViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelStationName(androidx.lifecycle.MutableLiveData ViewModelStationName,
      int fieldId) {
    // Only field id 0 sets bit 0x1 and returns true; any other field id on the search text is
    // ignored.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModel(RailStationSearchViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void onViewClicked(int sourceId, View view) {
    // The station and view model are read when the click happens, not when the listener was
    // attached, so the latest setters always apply.
    RailStation viewModelStation = this.station;
    RailStationSearchViewModel viewModelId = this.viewModel;
    // With no view model the click does nothing. A null station is still passed to selectStation
    // as it is.
    if (viewModelId != null) {
      viewModelId.selectStation(viewModelStation);
    }
  }

  @Override
  public void setStation(RailStation station) {
    // The station is not registered for observation, so changes inside a RailStation after this
    // call are not picked up until the next pass triggered by something else.
    this.station = station;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }

  @Override
  public void setViewModel(RailStationSearchViewModel viewModel) {
    // Id 1 is the local field that onFieldChange routes to onChangeViewModel, which sets the same bit 0x2 as
    // this setter.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(80);
    super.requestRebind();
  }
}
