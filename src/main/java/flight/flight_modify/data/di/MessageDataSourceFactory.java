package flight.flight_modify.data.di;

import dagger.internal.f;

import flight.flight_modify.data.entities.message.ModifyMessageDataSource;

public abstract class MessageDataSourceFactory implements dagger.internal.c {
  public static ModifyMessageDataSource provideMessageDataSource() {
    // Obtains the data source from FlightModifyDataModule.INSTANCE and passes it through f.d.
    return (ModifyMessageDataSource) f.d(FlightModifyDataModule.INSTANCE.provideMessageDataSource());
  }
}
