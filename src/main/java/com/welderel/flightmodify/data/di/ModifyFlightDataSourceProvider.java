/*
 * Supplies a ModifyFlightDataSource by delegating to the module singleton's createDataSource, with
 * Dagger's Preconditions check failing at once if that call returns null.
 */
package com.welderel.flightmodify.data.di;

import com.welderel.flightmodify.data.ModifyFlightDataSource;

import dagger.internal.Preconditions;

public abstract class ModifyFlightDataSourceProvider implements dagger.internal.Factory {
    public static ModifyFlightDataSource provideDataSource() {
        return Preconditions.checkNotNullFromProvides(ModifyFlightModule.INSTANCE.createDataSource());
    }
}
