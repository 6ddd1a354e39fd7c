/*
 * Static factory that asks RailDataModule for a RailCardDao backed by the given SharedPreferences.
 * A null from the module throws NullPointerException.
 */
package com.welderel.rail.data.di;

import android.content.SharedPreferences;

import com.welderel.rail.data.local.rail_cards.RailCardDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailCardsLocalProvider implements Factory {
  public static RailCardDao provide(final SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideCardsLocalSource(preferences));
  }
}
