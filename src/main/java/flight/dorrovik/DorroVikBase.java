/*
 * Declares an empty package-private abstract class with no members.
 */
package flight.dorrovik;

abstract class DorroVikBase {
}
