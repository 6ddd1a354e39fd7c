/*
 * Exposes a static check that reports support for this screen package by always returning true.
 */
package flight.flight_modify.ui.screens.review_screen;

public abstract class ReviewScreenSupport {
    public static boolean isSupported() {
        return true;
    }
}
