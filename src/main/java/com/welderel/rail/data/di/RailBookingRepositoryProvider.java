/*
 * Static factory that builds a RailBookingRepository from the RailBookingApi that
 * RailBookingRemoteProvider returns. The module result is null-checked before it is handed out.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.remote.rail_booking.RailBookingApi;
import com.welderel.rail.data.repositories.rail_booking.RailBookingRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailBookingRepositoryProvider implements Factory {
  public static RailBookingRepository provide(final RailBookingApi remoteSource) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideBookingRepository(remoteSource));
  }
}
