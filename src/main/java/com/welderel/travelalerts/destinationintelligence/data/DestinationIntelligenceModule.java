/*
 * Hands out destination intelligence dependencies through one shared instance, and each call
 * creates a fresh object, so nothing is cached between callers. The use case is satisfied by a new
 * DestinationDataMapper and the remote data source by a new DestIntRemoteDataSource.
 */
package com.welderel.travelalerts.destinationintelligence.data;

import com.welderel.travelalerts.destinationintelligence.data.destint.DestIntRemoteDataSource;
import com.welderel.travelalerts.destinationintelligence.data.usecase.DestinationDataMapper;
import com.welderel.travelalerts.destinationintelligence.domain.usecase.DestinationIntelligenceUseCase;

public final class DestinationIntelligenceModule {
    /**
     * The only instance, since the constructor is private; both static provider classes call
     * through it.
     */
    public static final DestinationIntelligenceModule instance = new DestinationIntelligenceModule();

    private DestinationIntelligenceModule() {
    }

    public final DestIntRemoteDataSource provideDestIntRemoteDataSource() {
        return new DestIntRemoteDataSource();
    }

    public final DestinationIntelligenceUseCase provideDestIntUseCase() {
        return new DestinationDataMapper();
    }
}
