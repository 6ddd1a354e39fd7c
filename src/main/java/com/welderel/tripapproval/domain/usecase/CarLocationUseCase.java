package com.welderel.tripapproval.domain.usecase;

import android.content.Intent;

import com.utils.common.request.json.parser.JsonLocation;
import com.welderel.tripapproval.domain.model.CarLocation;
import com.welderel.tripapproval.ui.screens.state.CarTextFieldState;

import java.util.Collection;
import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface CarLocationUseCase {

  CarTextFieldState getCarTextFieldState();

  CarLocation parseCarLocation(Intent data);

  Object searchLocations(String query, String locale, kotlin.coroutines.Continuation continuation);

  void collectResults(MutableStateFlow<List<CarTextFieldState>> collector);

  /**
   * Raw List: no element type is declared, so callers must cast each element.
   */
  List getLocations();

  CarLocation mergeLocation(CarLocation currentLocation, JsonLocation selectedValue);

  /**
   * Raw Collection: element type is undeclared, so callers cast each entry.
   */
  Collection getRecentSearches();
}
