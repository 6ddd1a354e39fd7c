/*
 * Static factory that passes the happyDownloadApiService to RailDataModule and returns its
 * RailBookingApi. A null result from the module fails here with a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_booking.RailBookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailBookingRemoteProvider implements Factory {
  public static RailBookingApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideBookingRemoteSource(happyDownloadApiService));
  }
}
