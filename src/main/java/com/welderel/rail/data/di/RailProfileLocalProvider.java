/*
 * Static factory that asks RailDataModule for a RailProfileDao stored in the given
 * SharedPreferences. A null result throws NullPointerException.
 */
package com.welderel.rail.data.di;

import android.content.SharedPreferences;

import com.welderel.rail.data.local.rail_profile.RailProfileDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailProfileLocalProvider implements Factory {
  public static RailProfileDao provide(final SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideProfileLocalSource(sharedPreferences));
  }
}
