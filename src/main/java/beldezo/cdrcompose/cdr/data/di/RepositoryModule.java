/*
 * Builds the BaseCdrRepository from a remote data source and a SavedResultDao through
 * CdrDataModule.INSTANCE, so one repository reaches both network calls and the local saved_result
 * table; a null result raises an exception.
 */
package beldezo.cdrcompose.cdr.data.di;

import beldezo.cdrcompose.cdr.data.local.SavedResultDao;
import beldezo.cdrcompose.cdr.data.remote.CdrRemoteDataSource;
import beldezo.cdrcompose.cdr.data.repositories.BaseCdrRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class RepositoryModule implements Factory {
    public static BaseCdrRepository provideCdrRepository(CdrRemoteDataSource remoteDataSource, SavedResultDao savedResultDao) {
        return Preconditions.checkNotNullFromProvides(CdrDataModule.INSTANCE.createRepository(remoteDataSource, savedResultDao));
    }
}
