/*
 * Dagger factory method that returns TADataSourceFactory's data source and throws if that result
 * is null.
 */
package com.welderel.telnetia.optimization.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DataSourceProvider implements Factory {
    public static TADataSource provideDataSource() {
        return Preconditions.checkNotNullFromProvides(TADataSourceFactory.INSTANCE.createDataSource());
    }
}
