/*
 * Static factory that wraps a RailFareTypeDisclaimerApi, the type
 * RailFareTypeDisclaimerRemoteProvider returns, in a RailFareTypeDisclaimerRepository built by
 * RailDataModule, which must not return null.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.remote.rail_fare_type_disclaimer.RailFareTypeDisclaimerApi;
import com.welderel.rail.data.repositories.rail_fare_type_disclaimer.RailFareTypeDisclaimerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailFareTypeDisclaimerRepositoryProvider implements Factory {
  public static RailFareTypeDisclaimerRepository provide(final RailFareTypeDisclaimerApi api) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideFareTypeDisclaimerRepository(api));
  }
}
