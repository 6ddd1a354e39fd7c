/*
 * Exposes a static check that always reports support by returning true.
 */
package flight.flight_modify.ui.screens.resultsScreen;

public abstract class ResultsScreenSupport {
    public static boolean isSupported() {
        return true;
    }
}
