/*
 * Static factory that asks RailDataModule for a RailSettingsManager built from the Context. A null
 * result fails Dagger's not-null check.
 */
package com.welderel.rail.data.di;

import android.content.Context;

import com.welderel.RailSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RailSettingsManagerProvider implements Factory {
  public static RailSettingsManager provide(final Context context) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideSettingsManager(context));
  }
}
