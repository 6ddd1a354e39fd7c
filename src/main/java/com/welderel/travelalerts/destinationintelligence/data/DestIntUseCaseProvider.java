/*
 * Static provider that asks the module's shared instance for the DestinationIntelligenceUseCase;
 * checkNotNullFromProvides throws if the module returns null, so callers get a non-null, newly
 * created object.
 */
package com.welderel.travelalerts.destinationintelligence.data;

import com.welderel.travelalerts.destinationintelligence.domain.usecase.DestinationIntelligenceUseCase;

import dagger.internal.Preconditions;

public abstract class DestIntUseCaseProvider implements dagger.internal.Factory {
    public static DestinationIntelligenceUseCase provideDestIntUseCase() {
        return (DestinationIntelligenceUseCase) Preconditions.checkNotNullFromProvides(DestinationIntelligenceModule.instance.provideDestIntUseCase());
    }
}
