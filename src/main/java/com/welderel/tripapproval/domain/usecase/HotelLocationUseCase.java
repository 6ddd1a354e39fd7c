/*
 * Declares the hotel-location operations behind the form. These are building the text-field state,
 * searching locations for a query and locale as a Flow of download results, and pushing results
 * into a MutableStateFlow owned by the caller. It also reads a HotelLocation from a returned
 * Intent and merges a picked JsonLocation into the current location.
 */
package com.welderel.tripapproval.domain.usecase;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import kotlinx.coroutines.flow.Flow;

import android.content.Intent;

import com.utils.common.request.json.parser.JsonLocation;
import com.welderel.tripapproval.domain.model.HotelLocation;
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface HotelLocationUseCase {

  HotelTextFieldState getHotelTextFieldState();

  Flow<DownloadResult<?>> searchLocations(String query, String locale);

  void collectResults(MutableStateFlow<List<HotelTextFieldState>> collector);

  HotelLocation parseHotelLocation(Intent data);

  HotelLocation mergeLocation(HotelLocation currentLocation, JsonLocation selectedValue);

  /**
   * The hotels of the stored request, one field state each.
   */
  Collection<HotelTextFieldState> getRecentSearches();
}
