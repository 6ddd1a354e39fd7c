package com.welderel.travelalerts.destinationintelligence.data;

import com.welderel.travelalerts.destinationintelligence.domain.usecase.DestinationIntelligenceUseCase;

import dagger.internal.f;

/**
 * Static-only entry point; every call asks the module for a fresh DestinationDataMapper.
 */
public abstract class DestIntUseCaseProvider implements dagger.internal.c {
    public static DestinationIntelligenceUseCase provideDestIntUseCase() {
        return (DestinationIntelligenceUseCase) f.d(DestinationIntelligenceModule.instance.provideDestIntUseCase());
    }
}
