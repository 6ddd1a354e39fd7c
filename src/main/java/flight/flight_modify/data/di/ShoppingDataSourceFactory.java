package flight.flight_modify.data.di;

import dagger.internal.f;

import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource;

public abstract class ShoppingDataSourceFactory implements dagger.internal.c {
  public static ModifyShoppingDataSource provideShoppingDataSource() {
    // Obtains the shopping data source from FlightModifyDataModule.INSTANCE through f.d.
    return (ModifyShoppingDataSource) f.d(FlightModifyDataModule.INSTANCE.provideShoppingDataSource());
  }
}
