/*
 * Builds the flight-modify data layer by hand: each createDataSource call makes a fresh data
 * source, and provideRepository wraps the one passed in.
 */
package com.welderel.flightmodify.data.di

import com.welderel.flightmodify.data.ModifyFlightDataSource
import com.welderel.flightmodify.data.ModifyFlightRepository

object ModifyFlightModule {

    fun createDataSource(): ModifyFlightDataSource = ModifyFlightDataSource()

    fun provideRepository(dataSource: ModifyFlightDataSource): ModifyFlightRepository =
        ModifyFlightRepository(dataSource)
}
