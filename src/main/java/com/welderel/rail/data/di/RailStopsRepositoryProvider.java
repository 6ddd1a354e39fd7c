/*
 * Static factory that builds a RailStopsRepository from the RailStopsApi that
 * RailStopsRemoteProvider returns. checkNotNullFromProvides throws if the module gives null.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.remote.rail_stops.RailStopsApi;
import com.welderel.rail.data.repositories.rail_stops.RailStopsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailStopsRepositoryProvider implements Factory {
  public static RailStopsRepository provide(final RailStopsApi stopsApi) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideStopsRepository(stopsApi));
  }
}
