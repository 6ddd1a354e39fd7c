package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.LogTag;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Static factory for the LogTag that the remote providers take as happyDownloadApiService.
 */
public abstract class HappyDownloadManagerProvider implements Factory {
  public static LogTag provide() {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideApiService());
  }
}
