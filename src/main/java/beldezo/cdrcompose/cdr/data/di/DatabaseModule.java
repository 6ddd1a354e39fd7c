/*
 * Builds the CdrDatabase for a given Context through CdrDataModule.INSTANCE; Preconditions turns a
 * null result into an exception instead of injecting null.
 */
package beldezo.cdrcompose.cdr.data.di;

import android.content.Context;

import beldezo.cdrcompose.cdr.data.local.CdrDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseModule implements Factory {
    public static CdrDatabase provideCdrDatabase(Context context) {
        return (CdrDatabase) Preconditions.checkNotNullFromProvides(CdrDataModule.INSTANCE.provideCdrDatabase(context));
    }
}
