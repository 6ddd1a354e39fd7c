/*
 * Response type that adds nothing beyond the fields BaseJsonResponse already handles.
 */
package com.welderel.rest;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

public class OffChannelResponse extends BaseJsonResponse {
}
