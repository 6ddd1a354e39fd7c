package flight.flight_modify.data.di;

import dagger.internal.Preconditions;

import flight.flight_modify.data.entities.message.ModifyMessageDataSource;

public abstract class MessageDataSourceFactory implements dagger.internal.Factory {
  public static ModifyMessageDataSource provideMessageDataSource() {
    // Obtains the data source from FlightModifyDataModule.INSTANCE and passes it through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(FlightModifyDataModule.INSTANCE.provideMessageDataSource());
  }
}
