/*
 * Static factory that turns the happyDownloadApiService into a RailCardsApi through
 * RailDataModule. Preconditions rejects a null result with a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.utils.common.utils.download.happydownload.base.ApiService;
import com.welderel.rail.data.remote.rail_cards.RailCardsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailCardsRemoteProvider implements Factory {
  public static RailCardsApi provide(final ApiService happyDownloadApiService) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideCardsRemoteSource(happyDownloadApiService));
  }
}
