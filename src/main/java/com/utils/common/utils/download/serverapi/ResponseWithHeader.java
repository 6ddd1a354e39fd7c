/*
 * Marks a response object that can hand back its ResponseHeader.
 */
package com.utils.common.utils.download.serverapi;

public interface ResponseWithHeader {

    ResponseHeader getHeader();
}
