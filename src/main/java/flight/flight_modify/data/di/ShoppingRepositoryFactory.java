package flight.flight_modify.data.di;

import dagger.internal.Preconditions;

import flight.flight_modify.data.entities.ModifyShoppingRepository;
import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource;

public abstract class ShoppingRepositoryFactory implements dagger.internal.Factory {
  public static ModifyShoppingRepository provideShoppingRepository(
      ModifyShoppingDataSource instance) {
    // The given data source goes to the module; the repository it returns passes through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(FlightModifyDataModule.INSTANCE.provideShoppingRepository(instance));
  }
}
