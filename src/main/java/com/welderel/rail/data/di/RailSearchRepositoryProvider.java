/*
 * Static factory that builds a RailSearchRepository from the RailSearchApi and the
 * RailSettingsManager, the types their own providers here return. The module result is
 * null-checked.
 */
package com.welderel.rail.data.di;

import com.welderel.RailSettingsManager;
import com.welderel.rail.data.remote.rail_search.RailSearchApi;
import com.welderel.rail.data.repositories.rail_search.RailSearchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailSearchRepositoryProvider implements Factory {
  public static RailSearchRepository provide(final RailSearchApi remoteSource, final RailSettingsManager settingsManager) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideSearchRepository(remoteSource, settingsManager));
  }
}
