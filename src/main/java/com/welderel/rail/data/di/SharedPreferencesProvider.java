/*
 * Static factory that asks RailDataModule for the rail SharedPreferences from the Context. A null
 * result throws NullPointerException.
 */
package com.welderel.rail.data.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class SharedPreferencesProvider implements Factory {
  public static SharedPreferences provide(final Context context) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideRailPreferences(context));
  }
}
