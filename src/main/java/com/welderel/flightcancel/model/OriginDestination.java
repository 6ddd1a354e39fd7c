/*
 * Describes one origin-destination entry: travel date, origin, destination, fare basis code and
 * vendor code as strings, plus its FareRule array.
 */
package com.welderel.flightcancel.model;

import com.utils.common.utils.download.LoadedInRuntime;

public class OriginDestination implements LoadedInRuntime {

    public String travelDate;

    public String origin;

    public String destination;

    public String fareBasisCode;

    public String vendorCode;

    public FareRule fareRules[];
}
