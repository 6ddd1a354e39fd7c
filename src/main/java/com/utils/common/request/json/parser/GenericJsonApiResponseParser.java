/*
 * Pairs a request object with the class of its expected response. requestToJson serializes the
 * request, parseResponse fills the response from JSON with Gson, and getResponse returns it. Parse
 * errors are logged and swallowed, so getResponse may still be null or hold an earlier result.
 */
package com.utils.common.request.json.parser;

import com.google.gson.Gson;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;
import com.utils.common.utils.log.AppLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class GenericJsonApiResponseParser<T, R extends ResponseWithHeader> implements JsonApiParser<T, R> {
	private Object request;
	private ResponseWithHeader response;
	private Class responseClass;

	/**
	 * Final, so subclasses change parsing only through getMainParserInstance.
	 */
	@Override
	public final void parseResponse(Reader reader) {
		try {
			Gson mainParserInstance = getMainParserInstance();
			response = (ResponseWithHeader) mainParserInstance.fromJson(reader, responseClass);
		} catch (Exception e) {
			AppLog.warnThrowable("GenericJsonParser", e);
		}
	}

    public void parseResponse(InputStream stream) {
        try {
            Gson mainParserInstance = getMainParserInstance();
            // Decodes the stream as UTF-8; on any failure the previous response is kept.
            response = (ResponseWithHeader) mainParserInstance.fromJson(new InputStreamReader(stream, "UTF-8"), responseClass);
        } catch (Exception e) {
            AppLog.warnThrowable("GenericJsonParser", e);
        }
    }

	public GenericJsonApiResponseParser(T request, Class<R> responseClass) {
		super();
		this.request = request;
		this.responseClass = responseClass;
	}

	/**
	 * Builds a fresh Gson for each parse; subclasses can override it to supply a configured
	 * instance.
	 */
	protected Gson getMainParserInstance() {
		return new Gson();
	}

	@Override
	public T getRequest() {
		return (T) request;
	}
	@Override
	public R getResponse() {
		return (R) response;
	}

	@Override
	public String requestToJson() {
		// Stays empty if serialization throws, unlike the null returned when there is no request;
		// serialization uses a plain Gson, not getMainParserInstance.
		String requestToJson = "";

		if (request == null) {
			return null;
		}

		try {
			requestToJson = new Gson().toJson(request);
		} catch (Exception e) {
			AppLog.warnThrowable("GenericJsonParser", e);
		}
		return requestToJson;
	
	}
	@Override
	public void setRequest(T request) {
		this.request = request;
	}
}
