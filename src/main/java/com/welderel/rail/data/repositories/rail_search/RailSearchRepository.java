/*
 * Declares station searches. The near-point and name searches hand back raw DownloadResult flows,
 * while the coordinate and query searches return ready station lists.
 */
package com.welderel.rail.data.repositories.rail_search;

import java.util.List;
import com.welderel.rail.data.entities.search.RailStation;
import com.utils.common.utils.download.happydownload.base.DownloadResult;
import kotlinx.coroutines.flow.Flow;

public interface RailSearchRepository {
    Flow<DownloadResult> searchStationsNearPoint(double location, double bearer);
    Flow<DownloadResult> searchStationsByNameAndCoordinates(String name, double latitude, double longitude);
    /**
     * The implementation passes this third string argument to the API as the vendors value.
     */
    Flow<List<RailStation>> searchStationsByCoordinates(double latitude, double longitude, String bearer);
    /**
     * Unlike the remote text search, this query lookup takes no bearer argument.
     */
    Flow<List<RailStation>> searchStationsByQuery(String query);
}
