/*
 * Declares the flight-details operations of the form. These are reading the stored
 * TripApprovalFlightDetails, loading airports as a Flow of download results, and reading an
 * AirportLocation from a returned Intent and setting it. It also updates or fetches the
 * AddFlightDetails being edited and applies an amount across a Compose snapshot list of flights.
 */
package com.welderel.tripapproval.domain.usecase;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import flight.dorrovik.Consts.CabinClass;
import kotlinx.coroutines.flow.Flow;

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
   * The cabin classes offered in the form.
   */
  List<CabinClass> getAirports();

  AddFlightDetails updateAddFlightDetails(AddFlightDetails addFlightDetails);

  Flow<DownloadResult<?>> loadAirports();

  /**
   * Returns nothing, so any effect must show up in the passed list or in state held behind this
   * interface.
   */
  void updateTotalAmount(SnapshotStateList<AddFlightDetails> flights, BigDecimal amount);

  AirportLocation parseAirportLocation(Intent data);

  void setAirportLocation(AirportLocation location);

  AddFlightDetails getAddFlightDetails();

}
