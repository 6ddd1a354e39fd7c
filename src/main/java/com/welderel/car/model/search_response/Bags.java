/*
 * Luggage capacity of a vehicle; the boxed Integer fields stay null when unset instead of reading
 * as zero.
 */
package com.welderel.car.model.search_response;

import androidx.annotation.Keep;

@Keep
public class Bags {
    public Integer largeBags;
    public Integer smallBags;
}
