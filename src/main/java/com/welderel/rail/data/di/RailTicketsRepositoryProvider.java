/*
 * Static factory that joins the remote RailTicketsApi and the RailTicketsLocalSource (database,
 * then DAO, then local source) into a RailTicketsRepository built by RailDataModule, null-checked
 * before it is returned.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.local.rail_tickets.RailTicketsLocalSource;
import com.welderel.rail.data.remote.rail_tickets.RailTicketsApi;
import com.welderel.rail.data.repositories.rail_tickets.RailTicketsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailTicketsRepositoryProvider implements Factory {
  public static RailTicketsRepository provide(final RailTicketsApi remoteSource, final RailTicketsLocalSource localSource) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideTicketsRepository(remoteSource, localSource));
  }
}
