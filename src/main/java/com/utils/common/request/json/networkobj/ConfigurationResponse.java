/*
 * Configuration reply: the shared header plus a Data object holding the requested entries.
 */
package com.utils.common.request.json.networkobj;

public class ConfigurationResponse extends BaseJsonResponse {

    public Data data;

}
