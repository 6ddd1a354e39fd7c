package com.utils.common.request.json.parser;

import com.utils.common.utils.download.serverapi.ResponseWithHeader;

import java.io.Reader;

/**
 * Base interface for parsing JSON requests/responses
 *
 */
public interface JsonApiParser<T, R extends ResponseWithHeader> {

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
