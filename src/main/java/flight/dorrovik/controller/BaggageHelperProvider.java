/*
 * Declares a single accessor through which an implementer supplies a BaggageHelper.
 */
package flight.dorrovik.controller;

public interface BaggageHelperProvider {
    BaggageHelper getBaggageHelper();
}
