/*
 * Reports the selection screen as enabled; isEnabled always returns true.
 */
package beldezo.cdrcompose.cdr.ui.screens.selection;

public abstract class SelectionScreenConfig {
	public static boolean isEnabled () {
		return true;
	}
}
