/*
 * Static factory that joins the remote RailCardsApi and the local RailCardDao into a
 * RailCardsRepository through RailDataModule. The repository is null-checked before it is
 * returned.
 */
package com.welderel.rail.data.di;

import com.welderel.rail.data.local.rail_cards.RailCardDao;
import com.welderel.rail.data.remote.rail_cards.RailCardsApi;
import com.welderel.rail.data.repositories.rail_cards.RailCardsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailCardsRepositoryProvider implements Factory {
  public static RailCardsRepository provide(final RailCardsApi api, final RailCardDao local) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideCardsRepository(api, local));
  }
}
