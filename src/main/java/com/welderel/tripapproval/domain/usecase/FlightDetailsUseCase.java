package com.welderel.tripapproval.domain.usecase;

import android.content.Intent;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.welderel.tripapproval.domain.model.AddFlightDetails;
import com.welderel.tripapproval.domain.model.AirportLocation;
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails;

import java.math.BigDecimal;
import java.util.List;

public interface FlightDetailsUseCase {

  TripApprovalFlightDetails getFlightDetails();

  /**
   * Raw List: the airport element type is undeclared, so callers cast.
   */
  List getAirports();

  AddFlightDetails updateAddFlightDetails(AddFlightDetails addFlightDetails);

  Object loadAirports(kotlin.coroutines.Continuation continuation);

  /**
   * A Compose SnapshotStateList, so changes made to it are seen by composables that read the list.
   */
  void updateTotalAmount(SnapshotStateList<AddFlightDetails> flights, BigDecimal amount);

  AirportLocation parseAirportLocation(Intent data);

  void setAirportLocation(AirportLocation location);

  AddFlightDetails getAddFlightDetails();

}
