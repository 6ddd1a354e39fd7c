/*
 * Static provider that asks the module's shared instance for a DestIntRemoteDataSource;
 * checkNotNullFromProvides throws if the module returns null, so callers get a non-null, newly
 * created object.
 */
package com.welderel.travelalerts.destinationintelligence.data;

import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntRemoteDataSource;

import dagger.internal.Preconditions;

public abstract class DestIntRemoteDataSourceProvider implements dagger.internal.Factory {
    public static DestIntRemoteDataSource provideDestIntRemoteDataSource() {
        return (DestIntRemoteDataSource) Preconditions.checkNotNullFromProvides(DestinationIntelligenceModule.instance.provideDestIntRemoteDataSource());
    }
}
