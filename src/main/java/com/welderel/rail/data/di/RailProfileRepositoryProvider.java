/*
 * Static factory that combines the remote RailProfileApi and the local RailProfileDao into a
 * RailProfileRepository built by RailDataModule. A null repository makes checkNotNullFromProvides
 * throw.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.local.rail_profile.RailProfileDao;
import com.welderel.rail.data.remote.rail_profile.RailProfileApi;
import com.welderel.rail.data.repositories.rail_profile.RailProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailProfileRepositoryProvider implements Factory {
  public static RailProfileRepository provide(final RailProfileApi remote, final RailProfileDao local) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideProfileRepository(remote, local));
  }
}
