/*
 * Static factory that asks RailDataModule for a ResourceStrings built from the Context. Dagger's
 * checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package com.welderel.rail.data.di;

import android.content.Context;

import com.welderel.common.helpers.ResourceStrings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class CommonHelperProvider implements Factory {
  public static ResourceStrings provide(final Context context) {
    return Preconditions.checkNotNullFromProvides(RailDataModule.INSTANCE.provideContextHelper(context));
  }
}
