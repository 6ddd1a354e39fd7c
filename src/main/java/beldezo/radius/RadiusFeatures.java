/*
 * Feature switch for the radius picker; isEnabled always returns true.
 */
package beldezo.radius;

public abstract class RadiusFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
