/*
 * Holds an optional, possibly null, list of rail stations loaded at runtime.
 */
package com.welderel.rail.data.entities.search

import com.utils.common.utils.download.LoadedInRuntime
import java.util.ArrayList

data class RailStationsResponse(var trainStations: ArrayList<RailStation>? = null) : LoadedInRuntime
