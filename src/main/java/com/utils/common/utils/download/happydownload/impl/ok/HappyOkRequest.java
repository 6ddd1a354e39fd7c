/*
 * An abstract request that sends its reply over OkHttp and hands the outcome to one of several
 * listeners. Each set...Callback method picks a ResponseType, stores its listener and queues the
 * request on DownloadEngine. The engine then hands the reply to deliver, which keeps the Response
 * in a field. For a background request, DownloadCallbackErrors checks the reply first. The rest
 * goes to handleResponse2, which sends the body to the listener that matches responseType, or
 * sends failures and exceptions to an error listener. The JSON converter is built once from
 * responseClass and both header arrays, so these must be set before its first use.
 */
package com.utils.common.utils.download.happydownload.impl.ok;

import com.utils.common.RequestHelper;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadCallbackErrors.DownloadError;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper.ResponseType;
import com.utils.common.utils.download.happydownload.base.HappyDownloadRequest;
import com.utils.common.utils.download.happydownload.execution.DownloadEngine;
import com.utils.common.utils.download.happydownload.impl.ok.parcer.JsonConverter;
import com.utils.common.utils.download.happydownload.interfaces.ByteArrayCallback;
import com.utils.common.utils.download.happydownload.interfaces.ErrorCallback;
import com.utils.common.utils.download.happydownload.interfaces.ObjectCallback;
import com.utils.common.utils.download.happydownload.interfaces.ResponseCallback;
import com.utils.common.utils.download.happydownload.interfaces.StringCallback;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class HappyOkRequest extends HappyDownloadRequest implements DownloadCallbackErrors.Callback
{
    /**
     * Created lazily by getParser and then kept, so later changes to responseClass or the header
     * arrays do not reach it.
     */
    private JsonConverter parser = null;
    /**
     * Set by deliver and read again by onResult, which has no response argument of its own.
     */
    protected Response response;

    protected Class responseClass;
    /**
     * The first caller fixes the converter's class and header pairs; both request-body building
     * and response parsing go through here.
     */
    private JsonConverter getParser()
    {
        if(parser == null)
        {
            parser = new JsonConverter(responseClass, requestHeaders, responseHeaders, silent);
        }
        return parser;
    }

    /**
     * A null or non-2xx response goes to the resolved error listener. Otherwise the first branch
     * whose type matches responseType and whose listener is non-null consumes the body. If none
     * match, nothing is delivered.
     */
    private void handleResponse2(Response response)
    {
        Exception e2;

        // Records which listener was being served so that an exception thrown mid-delivery is
        // reported to that same listener.
        ErrorCallback errorCall = null;

        if(response == null || response.isSuccessful() == false)
        {
            HappyBaseError errorObject = createError(response);
            ErrorCallback listener = resolveListener();
            if (listener != null)
            {
                // The raw error body goes with the error so the listener can read server detail;
                // it is null when there was no response at all.
                listener.onError(null, errorObject, errorObject.getErrorMessage(), response == null ? null : response.body());
            }
            return;
        }

        try
        {
            if (responseType == ResponseType.OK && engineListener != null)
            {
                errorCall = engineListener;
                engineListener.onResponse(response);
                return;
            }

            if (responseType == ResponseType.BYTE_ARRAY && primaryListener != null)
            {
                errorCall = primaryListener;
                // Reads the whole body into memory; OkHttp closes the body once bytes() has
                // consumed it.
                byte[] buf = response.body().bytes();
                logBytes(buf);
                primaryListener.onBytes(buf);
                return;
            }

            if (responseType == ResponseType.JSON_OBJECT && secondaryListener != null)
            {
                errorCall = secondaryListener;
                // When parsing fails, parseBody returns null, so the toString call below throws
                // and the catch reports it to secondaryListener.
                Object parsedBody = parseBody(response.body());
                logBodyString(parsedBody.toString());
                secondaryListener.onObject(parsedBody);
                return;
            }

            if (responseType == ResponseType.STRING && fallbackListener != null)
            {
                errorCall = fallbackListener;
                String respBody = response.body().string();
                logBodyString(respBody);
                fallbackListener.onString(respBody);
                return;
            }

            // A prefetch has no listener; the body is only logged, and the response is closed so
            // its connection is released.
            if (responseType == ResponseType.PRE_FETCH)
            {
                logResponseBody(response.body());
                if (isCacheEnabled() && !AppLog.isEnabled())
                {
                    AppLog.debug(CLASS_NAME, "pre fetched response received");
                }
                response.close();
            }
        }
        catch(Exception e)
        {
            // Exceptions go to the crash reporter first, then to the log, then to the listener, if
            // one was chosen before the failure.
            e2 = e;
            MainVariantProvider.getMainVariant().getThirdPartyToolsManager().reportExceptionToCrashReporter(e2, null);
            if(AppLog.isLoggingEnabled())
            {
                AppLog.errorWithThrowable(CLASS_NAME, "@@ error in handleSunnyScenario", e2);
            }
            if(errorCall != null)
            {
                errorCall.onError(e2, new HappyBaseError(e2), e2.getMessage(), response.body());
            }
        }
    }

    /**
     * Hands the request to the engine singleton, which runs it off the calling thread, so callers
     * return before the network call completes.
     */
    protected void enqueue() {
        DownloadEngine.getInstance().execute(this);
    }

    /**
     * A null response becomes an IllegalStateException-based error; otherwise the HTTP status code
     * and reason phrase are carried over.
     */
    protected HappyBaseError createError(Response response)
    {
        if (response == null)
        {
            return new HappyBaseError(new IllegalStateException("No network response"));
        }
        return new HappyBaseError(response.code(), response.message());
    }



    private void logBodyString( String bodyString){
        if(isCacheEnabled() && !AppLog.isEnabled())
        {
            AppLog.debug("HappyDownloadLogger", "ResponseBody: " + bodyString);
        }
    }

    private void logBytes(byte[] body){
        if(isCacheEnabled() && !AppLog.isEnabled())
        {
            // The String form of a byte array is its identity text, not its content.
            String bodyString = body == null ? null : body.toString();
            logBodyString(bodyString);
        }
    }

    private void logResponseBody(ResponseBody body){
        if(isCacheEnabled() && !AppLog.isEnabled())
        {
            String bodyString = body == null ? null : body.toString();
            logBodyString(bodyString);
        }
    }

    /**
     * A raw result that is not an OkHttp Response becomes null and takes the else branch. There,
     * handleResponse2 reports "No network response" through createError.
     */
    @Override
    public void deliver(Object rawResponse)
    {
        Response response = toResponse(rawResponse);
        this.response = response;
        if (background && response != null)
        {
            // With a handler, context and callback all present, the status is handed to
            // DownloadCallbackErrors and nothing more happens here.
            if (handler != null && context != null && callback != null)
            {
                DownloadCallbackErrors.getInstance().handleError(response.code(), response, handler, context, callback);
            }
            else
            {
                // Without them the status is checked inline. Success continues as normal, action
                // -1 is reported to the error listener, and any other action is dropped silently.
                final DownloadError error = DownloadCallbackErrors.getInstance().checkResponse(response.code(), response);
                if (error.isSuccess())
                {
                    handleResponse2(response);
                }
                else if (error.getAction() == -1)
                {
                    if(AppLog.isLoggingEnabled())
                    {
                        AppLog.error("@@@", "handleResponse() got ERROR " + rawResponse);
                    }

                    ErrorCallback listener = resolveListener();
                    if (listener != null)
                    {
                        // Copies every detail of the DownloadError onto the error object and
                        // records the raw result as its cause.
                        HappyBaseError baseError = new HappyBaseError(error.getStatusCode() + error.getSubCode(), error.getMessage());
                        baseError.setDescription(error.getDescription());
                        baseError.setErrorTitle(error.getTitle());
                        baseError.setmExtraText(error.getExtraText());
                        baseError.setErrors(error.getErrors());
                        baseError.setBehavior(error.getBehavior());
                        baseError.setCause(String.valueOf(rawResponse));
                        listener.onError(null, baseError, error.getMessage(), response.body());
                    }
                }
            }
        }
        else
        {
            handleResponse2(response);
        }
    }



    /**
     * The pairs are stored in requestHeaders, which only reaches the converter if it has not been
     * created yet.
     */
    public HappyOkRequest setInterceptors(Pair2[] interceptors)
    {
        requestHeaders = interceptors;
        return (HappyOkRequest) reset();
    }


    public HappyOkRequest setNetworkInterceptors(Pair2[] interceptors)
    {
        responseHeaders = interceptors;
        return (HappyOkRequest) reset();
    }

    /**
     * Each set...Callback method follows one order: set the response type, keep the previous
     * listener if the new one is null, enqueue, then reset. The type must be set before enqueue
     * because the worker may finish and call deliver at any time after.
     */
    @Override
    public HappyOkRequest setListener(ByteArrayCallback listener1) {
        responseType = ResponseType.BYTE_ARRAY;
        if (listener1 != null) primaryListener = listener1;
        enqueue();
        return (HappyOkRequest) reset();
    }

    public HappyOkRequest setJsonCallback(ObjectCallback callback, Class clazz)
    {
        responseType = ResponseType.JSON_OBJECT;
        // Set before enqueue because the converter may first be created on the worker while
        // building the request body, and it captures this class then.
        responseClass = clazz;
        if (callback != null) secondaryListener = callback;
        enqueue();
        return (HappyOkRequest) reset();
    }

    public HappyOkRequest setOkCallback(ResponseCallback callback)
    {
        responseType = ResponseType.OK;
        if (callback != null) engineListener = callback;
        enqueue();
        return (HappyOkRequest) reset();
    }

    public HappyOkRequest setStringCallback(StringCallback callback)
    {
        responseType = ResponseType.STRING;
        if (callback != null) fallbackListener = callback;
        enqueue();
        return (HappyOkRequest) reset();
    }


    /**
     * Called by HttpClientHelper.execute3 while building the OkHttp request; returning null makes
     * a request with no explicit method a GET.
     */
    public abstract RequestBody buildRequestBody();

    protected RequestBody createRequestBody(Object body)
    {
        return getParser().toRequestBody(body);
    }

    /**
     * Only a Response instance passes; any other object, including null, yields null.
     */
    protected Response toResponse(Object rawResponse){
        return rawResponse instanceof Response ? (Response) rawResponse : null;
    }

    /**
     * Parsing failures are printed and return null instead of propagating.
     */
    protected Object parseBody(ResponseBody body)
    {
        Object result = null;
        try
        {
            result = getParser().parseResponse(body);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Callback from DownloadCallbackErrors. Success re-enters handleResponse2 with the response
     * kept by deliver. Only actions -1 and 3 are reported, with a null body, and all others are
     * ignored.
     */
    @Override
    public void onResult(DownloadError e)
    {
        if (e.isSuccess())
            handleResponse2(response);
        else
        {
            int reason = e.getAction();
            if (reason == -1 || reason == 3)
            {
                ErrorCallback listener = resolveListener();
                if (listener != null)
                {
                    HappyBaseError baseError = new HappyBaseError(e.getStatusCode() + e.getSubCode(), e.getMessage());
                    baseError.setDescription(e.getDescription());
                    listener.onError(null, baseError, e.getMessage(), null);
                }
            }
        }
    }

    /**
     * Merges the default headers for this URL into the request before it runs.
     */
    @Override
    protected void doExecute()
    {
        formParams(RequestHelper.getDefaultHeaders(getUrl()));
    }


}
