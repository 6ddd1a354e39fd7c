package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Static factory for the ApiService that the remote providers take as happyDownloadApiService.
 */
public abstract class HappyDownloadManagerProvider implements Factory {
  public static ApiService provide() {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideApiService());
  }
}
