/*
 * Declares four station lookups: by text query, near a point, by name plus coordinates, and by
 * coordinates alone. Each returns a Flow of DownloadResult values, and only the query and
 * coordinates-only lookups take a bearer string.
 */
package com.welderel.rail.data.remote.rail_search;

import com.utils.common.utils.download.happydownload.base.DownloadResult;
import kotlinx.coroutines.flow.Flow;

public interface RailSearchApi {
    Flow<DownloadResult> searchStationsByQuery(String query, String bearer);
    Flow<DownloadResult> searchStationsNearPoint(double location, double bearer);
    Flow<DownloadResult> searchStationsByNameAndCoordinates(String name, double latitude, double longitude);
    Flow<DownloadResult> searchStationsByCoordinates(double latitude, double longitude, String bearer);
}
