/*
 * Dagger provider that builds RadiusOptions from SettingsManager through RadiusConfig; a null
 * model fails in checkNotNullFromProvides.
 */
package beldezo.radius;

import com.utils.common.app.SettingsManager;

public abstract class RadiusPickerProvider implements dagger.internal.Factory {
    public static RadiusOptions provideRadiusPicker(SettingsManager settingsManager) {
        return (RadiusOptions) dagger.internal.Preconditions.checkNotNullFromProvides(RadiusConfig.INSTANCE.createModel(settingsManager));
    }
}
