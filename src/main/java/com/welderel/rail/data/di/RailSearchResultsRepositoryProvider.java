/*
 * Static factory that wraps the RailSearchResultsApi that RailSearchResultsRemoteProvider returns
 * in a RailSearchResultsRepository from RailDataModule. A null result throws NullPointerException.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.remote.rail_search_results.RailSearchResultsApi;
import com.welderel.rail.data.repositories.rail_search_results.RailSearchResultsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailSearchResultsRepositoryProvider implements Factory {
  public static RailSearchResultsRepository provide(final RailSearchResultsApi remoteSource) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideSearchResultsRepository(remoteSource));
  }
}
