/*
 * A read-only pair of a name and a value, such as one header.
 */
package com.utils.common.utils.http;

public interface NamedValue {

    String getName();

    String getValue();
}
