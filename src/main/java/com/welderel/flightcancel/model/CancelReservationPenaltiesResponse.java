/*
 * Holds a penalties response as an array of OriginDestination entries.
 */
package com.welderel.flightcancel.model;

import com.utils.common.utils.download.LoadedInRuntime;

public class CancelReservationPenaltiesResponse implements LoadedInRuntime {

    public OriginDestination[] originDestinations;

}
