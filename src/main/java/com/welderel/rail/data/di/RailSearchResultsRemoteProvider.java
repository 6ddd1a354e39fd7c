/*
 * Static factory that asks RailDataModule for a RailSearchResultsApi built on the
 * happyDownloadApiService. A null from the module surfaces as a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_search_results.RailSearchResultsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailSearchResultsRemoteProvider implements Factory {
  public static RailSearchResultsApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideSearchResultsRemoteSource(happyDownloadApiService));
  }
}
