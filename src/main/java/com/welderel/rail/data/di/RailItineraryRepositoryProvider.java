/*
 * Static factory that builds a RailItineraryRepository from the RailItineraryApi that
 * RailItineraryRemoteProvider returns. Dagger's null check rejects a null module result.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.remote.rail_itinerary.RailItineraryApi;
import com.welderel.rail.data.repositories.rail_itinerary.RailItineraryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailItineraryRepositoryProvider implements Factory {
  public static RailItineraryRepository provide(final RailItineraryApi remoteSource) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideItineraryRepository(remoteSource));
  }
}
