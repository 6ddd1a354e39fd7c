/*
 * Declares an empty class with no fields or methods.
 */
package hotel.pojo.reasoncode;

public class ReasonCodeLookup {
}
