/*
 * Declares the trip-cost math: summing lists of item costs, deriving one cost from flight details,
 * totalling four BigDecimal parts, and choosing a label by whether the cost is unavailable.
 * DefaultArgs lets callers leave out the last two parts of the total.
 */
package com.welderel.tripapproval.domain.usecase;

import com.welderel.tripapproval.domain.model.AddCarDetails;
import com.welderel.tripapproval.domain.model.AddHotelDetails;
import com.welderel.tripapproval.domain.model.TripApprovalFlightDetails;

import java.math.BigDecimal;
import java.util.List;

public interface TripCostCalculator {

  BigDecimal sumFlightCosts(List<AddCarDetails> flights);

  BigDecimal sumHotelCosts(List<AddHotelDetails> hotels);

  BigDecimal getTotalTripCost(BigDecimal flightCost, BigDecimal hotelCost, BigDecimal carCost, BigDecimal jamCost);

  BigDecimal calculateFlightCost(TripApprovalFlightDetails flight);

  String formatCostLabel(boolean costNotAvailable);

  /** Default arguments for {@link #getTotalTripCost}: the mask bits 4 and 8 replace the last two costs with null. */
  abstract class DefaultArgs {
    public static BigDecimal getTotalTripCost(TripCostCalculator calculator, BigDecimal flightCost, BigDecimal hotelCost,
        BigDecimal carCost, BigDecimal jamCost, int mask, Object marker) {
      // A non-null marker means a super call, which this helper cannot serve, so it throws instead
      // of computing.
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTotalTripCost");
      }
      // With mask 12 (4|8), both carCost and jamCost are passed as null. With mask 4, only carCost
      // is. Mask 1 or 2 changes nothing, because only bits 4 and 8 are tested.
      return calculator.getTotalTripCost(flightCost, hotelCost, (mask & 4) != 0 ? null : carCost, (mask & 8) != 0 ? null : jamCost);
    }
  }
}
