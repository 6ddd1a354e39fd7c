package flight.flight_modify.data.di;

import dagger.internal.f;

import flight.flight_modify.data.entities.message.ModifyMessageDataSource;
import flight.flight_modify.data.entities.message.ModifyMessageSender;

public abstract class MessageRepositoryFactory implements dagger.internal.c {
  public static ModifyMessageSender provideMessageRepository(ModifyMessageDataSource instance) {
    // The given data source goes to the module; the sender it returns passes through f.d.
    return (ModifyMessageSender) f.d(FlightModifyDataModule.INSTANCE.provideMessageRepository(instance));
  }
}
