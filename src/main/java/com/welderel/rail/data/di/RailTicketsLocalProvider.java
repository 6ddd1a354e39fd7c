/*
 * Static factory that wraps a RailTicketsDao in the RailTicketsLocalSource that RailDataModule
 * builds. A null result is turned into a NullPointerException.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.local.rail_tickets.RailTicketsLocalSource;
import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailTicketsLocalProvider implements Factory {
  public static RailTicketsLocalSource provide(final RailTicketsDao dao) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideTicketsLocalSource(dao));
  }
}
