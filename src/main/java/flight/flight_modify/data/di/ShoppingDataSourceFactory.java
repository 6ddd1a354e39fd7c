/*
 * Exposes a static, argument-free Dagger provision method for the modify flow's shopping data
 * source, so callers obtain the module's instance without building a factory.
 */
package flight.flight_modify.data.di;

import dagger.internal.Preconditions;

import flight.flight_modify.data.entities.shopping.ModifyShoppingDataSource;

public abstract class ShoppingDataSourceFactory implements dagger.internal.Factory {
  public static ModifyShoppingDataSource provideShoppingDataSource() {
    // Obtains the shopping data source from FlightModifyDataModule.INSTANCE through Preconditions.checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(FlightModifyDataModule.INSTANCE.provideShoppingDataSource());
  }
}
