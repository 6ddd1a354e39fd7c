/*
 * Supplies the CdrRemoteDataSource from CdrDataModule.INSTANCE, taking no inputs and throwing if
 * that returns null.
 */
package beldezo.cdrcompose.cdr.data.di;

import beldezo.cdrcompose.cdr.data.remote.CdrRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RemoteDataSourceModule implements Factory {
    public static CdrRemoteDataSource provideCdrRemoteDataSource() {
        return (CdrRemoteDataSource) Preconditions.checkNotNullFromProvides(CdrDataModule.INSTANCE.createRemoteDataSource());
    }
}
