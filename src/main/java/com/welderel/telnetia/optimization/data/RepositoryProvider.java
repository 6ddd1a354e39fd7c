/*
 * Dagger factory method that builds the TravelersRepository from the given TADataSource through
 * TADataSourceFactory, and throws if the result is null.
 */
package com.welderel.telnetia.optimization.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RepositoryProvider implements Factory {

    public static TravelersRepository provideRepository(TADataSource dataSource) {
        return Preconditions.checkNotNullFromProvides(TADataSourceFactory.INSTANCE.createRepository(dataSource));
    }
}
