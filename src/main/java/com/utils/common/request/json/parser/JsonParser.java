package com.utils.common.request.json.parser;

import com.utils.common.request.json.networkobj.BaseJsonResponse;

import java.io.Reader;

/**
 * Base interface for parsing JSON requests/responses
 *
 */
public interface JsonParser<T, R extends BaseJsonResponse> {

	/**
	 * Implementations store the parsed result for getResponse(). Nothing is returned here.
	 */
	public void parseResponse(Reader reader);

	public T getRequest();
	public R getResponse();

	// may return null if request is not required
	public String requestToJson();

	public void setRequest(T request);
}
