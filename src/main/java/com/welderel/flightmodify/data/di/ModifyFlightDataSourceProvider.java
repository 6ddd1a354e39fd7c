package com.welderel.flightmodify.data.di;

import com.welderel.flightmodify.data.ModifyFlightDataSource;

import dagger.internal.f;

public abstract class ModifyFlightDataSourceProvider implements dagger.internal.c {
    /**
     * A static factory that hands creation to the ModifyFlightModule.INSTANCE singleton.
     */
    public static ModifyFlightDataSource provideDataSource() {
        return f.d(ModifyFlightModule.INSTANCE.createDataSource());
    }
}
