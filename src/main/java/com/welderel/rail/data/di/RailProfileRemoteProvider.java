/*
 * Static factory that turns the happyDownloadApiService into a RailProfileApi through
 * RailDataModule. The result is checked for null before it is returned.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_profile.RailProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailProfileRemoteProvider implements Factory {
  public static RailProfileApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideProfileRemoteSource(happyDownloadApiService));
  }
}
