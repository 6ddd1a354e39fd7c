/*
 * Builds a TADataSource and wraps a given one in a TravelersRepository.
 */
package com.welderel.telnetia.optimization.data

object TADataSourceFactory {
  fun createDataSource(): TADataSource {
    return TADataSource()
  }

  fun createRepository(dataSource: TADataSource): TravelersRepository {
    return TravelersRepository(dataSource)
  }
}
