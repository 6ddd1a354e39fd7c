/*
 * Static factory that asks RailDataModule for a RailItineraryApi built on the
 * happyDownloadApiService. A null result fails with a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_itinerary.RailItineraryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailItineraryRemoteProvider implements Factory {
  public static RailItineraryApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideItineraryRemoteSource(happyDownloadApiService));
  }
}
