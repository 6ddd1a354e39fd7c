/*
 * Static factory that asks RailDataModule for the RailTicketsDatabase built from the Context. A
 * null database throws NullPointerException here.
 */
package com.welderel.rail.data.di;

import android.content.Context;

import com.welderel.rail.data.local.rail_tickets.db.RailTicketsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailTicketsDatabaseProvider implements Factory {
  public static RailTicketsDatabase provide(final Context context) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideTicketsDatabase(context));
  }
}
