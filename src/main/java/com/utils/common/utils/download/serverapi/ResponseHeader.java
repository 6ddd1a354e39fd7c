/*
 * Exposes a server reply's behavior, status code, message and reason as strings.
 */
package com.utils.common.utils.download.serverapi;

public interface ResponseHeader {

    String getBehavior();

    String getStatusCode();

    String getStatusMessage();

    String getStatusReason();
}
