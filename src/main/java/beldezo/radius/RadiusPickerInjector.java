/*
 * Injection entry point that fills the dependencies of a RadiusPickerScreen.
 */
package beldezo.radius;

public interface RadiusPickerInjector {
    void inject(RadiusPickerScreen radiusPickerScreen);
}
