/*
 * Declares four boolean checks, one of which takes a string argument.
 */
package flight.dorrovik;

public interface BookingFlags {
    boolean isAvailable();

    boolean isSupported(String str);

    boolean isEnabled();

    boolean isRestricted();
}
