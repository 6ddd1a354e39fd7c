/*
 * Produces the JSON text of a payload; null means there is no text to write.
 */
package com.utils.common.utils.download.impl.json;

public interface JsonSource {

    String toJsonString();
}
