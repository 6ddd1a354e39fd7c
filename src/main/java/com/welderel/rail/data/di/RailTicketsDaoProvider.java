/*
 * Static factory that takes the DAO out of a RailTicketsDatabase through RailDataModule. It is the
 * link between RailTicketsDatabaseProvider and RailTicketsLocalProvider.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDao;
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailTicketsDaoProvider implements Factory {
  public static RailTicketsDao provide(final RailTicketsDatabase db) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideTicketsDao(db));
  }
}
