/*
 * Static factory that passes the happyDownloadApiService to RailDataModule and returns the
 * resulting RailFareTypeDisclaimerApi. A null from the module becomes a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_fare_type_disclaimer.RailFareTypeDisclaimerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailFareTypeDisclaimerRemoteProvider implements Factory {
  public static RailFareTypeDisclaimerApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideFareTypeDisclaimerRemoteSource(happyDownloadApiService));
  }
}
