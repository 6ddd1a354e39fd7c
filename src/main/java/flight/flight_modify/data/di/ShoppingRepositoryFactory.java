package flight.flight_modify.data.di;

import dagger.internal.f;

import flight.flight_modify.data.entities.ModifyShoppingRepository;
import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource;

public abstract class ShoppingRepositoryFactory implements dagger.internal.c {
  public static ModifyShoppingRepository provideShoppingRepository(
      ModifyShoppingDataSource instance) {
    // The given data source goes to the module; the repository it returns passes through f.d.
    return (ModifyShoppingRepository) f.d(FlightModifyDataModule.INSTANCE.provideShoppingRepository(instance));
  }
}
