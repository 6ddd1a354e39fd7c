package com.welderel.tripapproval.domain.usecase;

import android.content.Intent;

import com.utils.common.request.json.parser.JsonLocation;
import com.welderel.tripapproval.domain.model.HotelLocation;
import com.welderel.tripapproval.ui.screens.state.HotelTextFieldState;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface HotelLocationUseCase {

  HotelTextFieldState getHotelTextFieldState();

  Object searchLocations(String query, String locale, kotlin.coroutines.Continuation continuation);

  void collectResults(MutableStateFlow<List<HotelTextFieldState>> collector);

  /**
   * Reads the hotel location from a search screen's result Intent.
   */
  HotelLocation parseHotelLocation(Intent data);

  HotelLocation mergeLocation(HotelLocation currentLocation, JsonLocation selectedValue);

  /**
   * Raw Collection: element type is undeclared, so callers cast each entry.
   */
  Collection getRecentSearches();
}
