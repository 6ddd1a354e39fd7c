/*
 * Enumerates four product kinds: car, rail, hotel and flight.
 */
package beldezo.cdrcompose.cdr.common;

public enum CdrProduct {
    Car,
    Rail,
    Hotel,
    Flight
}
