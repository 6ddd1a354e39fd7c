/*
 * Supplies the SavedResultDao for a given CdrDatabase by delegating to CdrDataModule.INSTANCE,
 * with Preconditions throwing rather than injecting a null DAO.
 */
package beldezo.cdrcompose.cdr.data.di;

import beldezo.cdrcompose.cdr.data.local.CdrDatabase;
import beldezo.cdrcompose.cdr.data.local.SavedResultDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DaoModule implements Factory {
    public static SavedResultDao provideSavedResultDao(CdrDatabase database) {
        return (SavedResultDao) Preconditions.checkNotNullFromProvides(CdrDataModule.INSTANCE.provideCdrResultsDao(database));
    }
}
