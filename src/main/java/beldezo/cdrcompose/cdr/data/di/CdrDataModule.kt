/*
 * Builds the CDR data layer, picking the remote source and repository from CdrProductHolder's
 * current product. createRemoteDataSource and createRepository each read that product separately.
 * So it must be set before either is called and stay the same between the two calls. The database
 * and DAO providers do not depend on it.
 */
package beldezo.cdrcompose.cdr.data.di

import android.content.Context
import beldezo.cdrcompose.cdr.common.CdrProductHolder
import beldezo.cdrcompose.cdr.data.local.CdrDatabase
import beldezo.cdrcompose.cdr.data.local.SavedResultDao
import beldezo.cdrcompose.cdr.data.remote.CdrRemoteDataSource
import beldezo.cdrcompose.cdr.data.remote.CdrRemoteDataSourceAIRHUB
import beldezo.cdrcompose.cdr.data.repositories.BaseCdrRepository
import beldezo.cdrcompose.cdr.data.repositories.CdrRepository
import beldezo.cdrcompose.cdr.data.repositories.CdrRepositoryAIRHUB

object CdrDataModule {

    // Flight products use the AIRHUB implementations
    fun createRepository(
        dataSource: CdrRemoteDataSource,
        localCdrResultsDaoSource: SavedResultDao
    ): BaseCdrRepository =
        if (CdrProductHolder.isFlight) {
            // The cast works only if dataSource came from createRemoteDataSource while the product
            // was flight; otherwise it throws ClassCastException.
            CdrRepositoryAIRHUB(
                dataSource as CdrRemoteDataSourceAIRHUB,
                localCdrResultsDaoSource
            )
        } else CdrRepository(dataSource, localCdrResultsDaoSource)

    fun createRemoteDataSource(): CdrRemoteDataSource =
        if (CdrProductHolder.isFlight) CdrRemoteDataSourceAIRHUB() else CdrRemoteDataSource()

    fun provideCdrResultsDao(db: CdrDatabase): SavedResultDao = db.getCdrDao()

    fun provideCdrDatabase(appContext: Context): CdrDatabase = CdrDatabase.getDatabase(appContext)
}
