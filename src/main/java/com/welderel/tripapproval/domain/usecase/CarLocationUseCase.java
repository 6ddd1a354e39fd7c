/*
 * Declares the car-location operations behind the form. These are building the text-field state,
 * reading a CarLocation from a returned Intent, and searching locations for a query and locale as
 * a Flow of download results. It also pushes results into a MutableStateFlow owned by the caller
 * and merges a picked JsonLocation into the current location.
 */
package com.welderel.tripapproval.domain.usecase;

import android.content.Intent;

import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.download.happydownload.base.DownloadResult;
import com.welderel.tripapproval.domain.model.CarLocation;
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface CarLocationUseCase {

  CarTextFieldState getCarTextFieldState();

  CarLocation parseCarLocation(Intent data);

  Flow<DownloadResult<?>> searchLocations(String query, String locale);

  /**
   * Returns nothing, so results reach the caller only through the list written into the passed
   * flow.
   */
  void collectResults(MutableStateFlow<List<CarTextFieldState>> collector);

  /**
   * The car classes offered in the form.
   */
  List<String> getLocations();

  CarLocation mergeLocation(CarLocation currentLocation, JsonLocation selectedValue);

  /**
   * The cars of the stored request, one field state each.
   */
  Collection<CarTextFieldState> getRecentSearches();
}
