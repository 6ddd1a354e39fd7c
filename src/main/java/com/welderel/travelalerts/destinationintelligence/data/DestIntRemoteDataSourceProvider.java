package com.welderel.travelalerts.destinationintelligence.data;

import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntRemoteDataSource;

import dagger.internal.f;

/**
 * Static-only entry point; every call asks the module for a fresh DestIntRemoteDataSource.
 */
public abstract class DestIntRemoteDataSourceProvider implements dagger.internal.c {
    public static DestIntRemoteDataSource provideDestIntRemoteDataSource() {
        return (DestIntRemoteDataSource) f.d(DestinationIntelligenceModule.instance.provideDestIntRemoteDataSource());
    }
}
