/*
 * Reports the CDR screen as enabled; isEnabled always returns true.
 */
package beldezo.cdrcompose.cdr.ui.screens.cdr;

public abstract class CdrScreenConfig {

	public static boolean isEnabled() {
		return true;
	}
}
