/*
 * Builds a ModifyFlightRepository from the data source it is given by delegating to the module
 * singleton's provideRepository. Dagger's Preconditions check fails when that call returns null,
 * so callers never receive a null repository.
 */
package com.welderel.flightmodify.data.di;

import com.welderel.flightmodify.data.ModifyFlightDataSource;
import com.welderel.flightmodify.data.ModifyFlightRepository;

import dagger.internal.Preconditions;

public abstract class ModifyFlightRepositoryProvider implements dagger.internal.Factory {
    public static ModifyFlightRepository provideRepository(ModifyFlightDataSource modifyFlightDataSource) {
        return Preconditions.checkNotNullFromProvides(ModifyFlightModule.INSTANCE.provideRepository(modifyFlightDataSource));
    }
}
