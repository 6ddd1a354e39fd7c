/*
 * Static factory that turns the happyDownloadApiService into a RailStopsApi through
 * RailDataModule. A null result is rejected with a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_stops.RailStopsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailStopsRemoteProvider implements Factory {
  public static RailStopsApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideStopsRemoteSource(happyDownloadApiService));
  }
}
