/*
 * Same request/response pairing as GenericJsonApiResponseParser, but for BaseJsonResponse types,
 * with parsing routed through a GsonParser built around the Gson from getMainParserInstance.
 * Failures are logged and leave the response as it was, so it is null until a parse succeeds.
 */
package com.utils.common.request.json.parser;

import com.google.gson.Gson;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.utils.download.impl.json.GsonParser;
import com.utils.common.utils.log.AppLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class GenericJsonParser<T, R extends BaseJsonResponse> implements JsonParser<T, R> {
	private Object request;
	private BaseJsonResponse response;
	private Class responseClass;

	/**
	 * Final; customise parsing by overriding getMainParserInstance instead.
	 */
	@Override
	public final void parseResponse(Reader reader) {
		try {
			Gson mainParserInstance = getMainParserInstance();
			GsonParser gsonParser = new GsonParser(mainParserInstance);
			response = (BaseJsonResponse) gsonParser.parse(reader, responseClass);
		} catch (Exception e) {
			AppLog.warnThrowable("GenericJsonParser", e);
		}
	}

    public void parseResponse(InputStream stream) {
        try {
            Gson mainParserInstance = getMainParserInstance();
            GsonParser gsonParser = new GsonParser(mainParserInstance);
            // Reads the stream as UTF-8 and builds a new GsonParser for each call.
            response = (BaseJsonResponse) gsonParser.parse(new InputStreamReader(stream, "UTF-8"), responseClass);
        } catch (Exception e) {
            AppLog.warnThrowable("GenericJsonParser", e);
        }
    }

	public GenericJsonParser(T request, Class<R> responseClass) {
		super();
		this.request = request;
		this.responseClass = responseClass;
	}

	/**
	 * Called once per parse, so each parse gets its own Gson.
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
		// An empty string signals a serialization failure and null signals no request; a plain
		// Gson is used here rather than getMainParserInstance.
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
