/*
 * Static factory that passes the happyDownloadApiService to RailDataModule and returns its
 * RailTicketsApi. A null result fails with a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_tickets.RailTicketsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailTicketsRemoteProvider implements Factory {
  public static RailTicketsApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideTicketsRemoteSource(happyDownloadApiService));
  }
}
