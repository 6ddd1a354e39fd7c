/*
 * Reports the modify feature as on; isEnabled returns true unconditionally.
 */
package flight.flight_modify.ui;

public abstract class ModifyFeatureFlags {
	public static boolean isEnabled() {
        return true;
	}
}
