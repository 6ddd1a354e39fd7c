/*
 * JSON response to a push registration. PushRegistrar counts it a success only when message is
 * non-null.
 */
package com.welderel.push.register;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

public class PushRegisterResponse extends BaseJsonResponse {
    public String message;

}
