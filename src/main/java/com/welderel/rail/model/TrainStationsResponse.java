/*
 * Wraps the list of stations carried in a train stations response.
 */
package com.welderel.rail.model;

import com.utils.common.utils.download.LoadedInRuntime;

import java.util.ArrayList;

public class TrainStationsResponse implements LoadedInRuntime {
    public ArrayList<TrainStation> trainStations;
}
