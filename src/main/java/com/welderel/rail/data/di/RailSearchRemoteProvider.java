/*
 * Static factory that passes the happyDownloadApiService to RailDataModule and returns the
 * resulting RailSearchApi. Preconditions rejects a null result with a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_search.RailSearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailSearchRemoteProvider implements Factory {
  public static RailSearchApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideSearchRemoteSource(happyDownloadApiService));
  }
}
