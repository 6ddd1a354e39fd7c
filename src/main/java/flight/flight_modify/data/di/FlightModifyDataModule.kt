/*
 * Creates the modify-message and modify-shopping objects by hand; every call returns a new
 * instance, and each repository factory wraps whatever data source the caller passes in.
 */
package flight.flight_modify.data.di

import flight.flight_modify.data.entities.ModifyShoppingRepository
import flight.flight_modify.data.entities.message.ModifyMessageDataSource
import flight.flight_modify.data.entities.message.ModifyMessageSender
import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource

object FlightModifyDataModule {

    fun provideMessageDataSource()= ModifyMessageDataSource()

    fun provideMessageRepository(dataSource: ModifyMessageDataSource)= ModifyMessageSender(dataSource)

    fun provideShoppingDataSource()= ModifyShoppingDataSource()

    fun provideShoppingRepository(
        dataSource: ModifyShoppingDataSource,
    ) = ModifyShoppingRepository(dataSource)


}
