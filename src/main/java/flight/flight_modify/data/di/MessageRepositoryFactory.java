package flight.flight_modify.data.di;

import dagger.internal.Preconditions;

import flight.flight_modify.data.entities.message.ModifyMessageDataSource;
import flight.flight_modify.data.entities.message.ModifyMessageSender;

public abstract class MessageRepositoryFactory implements dagger.internal.Factory {
  public static ModifyMessageSender provideMessageRepository(ModifyMessageDataSource instance) {
    // The given data source goes to the module; the sender it returns passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(FlightModifyDataModule.INSTANCE.provideMessageRepository(instance));
  }
}
