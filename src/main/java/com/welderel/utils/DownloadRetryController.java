/*
 * Wraps a download request so that each response's header status goes through
 * DownloadCallbackErrors before the wrapped listener hears of it. The RequestTask reports to this
 * object: onSuccess stores the response in handleResponse, which hands the header fields to
 * DownloadCallbackErrors.handleStatus with this object as ErrorHandler, and onFinished then turns
 * the resulting DownloadError into a call on the delegate or a fresh download. A status code set
 * through setStatusCode before execute makes execute feed a mocked response, chosen by MockFlags,
 * into the same path instead of running the request. The response, session and request fields are
 * shared between these callbacks, so onFinished works on whatever handleResponse stored last.
 */
package com.welderel.utils;

import android.content.Context;
import android.os.Handler;

import com.utils.common.app.MockFlags;
import com.utils.common.request.CredentialsRequest;
import com.utils.common.utils.RequestDownload;
import com.utils.common.utils.download.DownloadCallbackErrors;
import com.utils.common.utils.download.DownloadFuture;
import com.utils.common.utils.download.RequestConfig;
import com.utils.common.utils.download.RequestListener;
import com.utils.common.utils.download.serverapi.ResponseHeader;
import com.utils.common.utils.download.serverapi.ResponseWithHeader;

import java.net.HttpURLConnection;

import hotel.pojo.GeneralResponse;
import welderel.mocks.StubHelper;

/**
 * Runs a download request and passes the status header of each response to {@link DownloadCallbackErrors}
 * before the listener is told about the result.
 * */
public class DownloadRetryController implements RequestListener, DownloadCallbackErrors.ErrorHandler {

    private final RequestListener delegate;
    /**
     * Stays HTTP_OK unless setStatusCode changes it; any other value sends the next execute
     * through handleErrorStatus.
     */
    private int statusCode = HttpURLConnection.HTTP_OK;

    private RequestConfig request;
    /**
     * Last response passed to handleResponse; onFinished delivers it on success and reads its
     * status message for action -1.
     */
    private ResponseWithHeader response;
    private RequestDownload.RequestTask session;
    /**
     * Only the first constructor sets this; onFinished uses it for action 2 to build a replacement
     * request.
     */
    private CredentialsRequest requestFactory;

    private final Handler handler;
    private final Context context;

    public DownloadRetryController(RequestListener listener, CredentialsRequest requestFactory, Handler handler, Context context) {
        this.delegate = listener;
        this.handler = handler;
        this.context = context;
        this.requestFactory = requestFactory;
        // The request comes from the factory here and again on each action-2 retry, so each
        // attempt gets a new request object.
        request = requestFactory.createRequest();
        request.setAcceptAllStatuses(true);

        session = new RequestDownload.RequestTask(request, this);
    }

    public DownloadRetryController(RequestListener listener, RequestConfig _request, Handler handler, Context context) {
        this.delegate = listener;
        this.handler = handler;
        this.context = context;

        this.request = _request;
        request.setAcceptAllStatuses(true);

        session = new RequestDownload.RequestTask(request, this);
    }

    /**
     * Maps the pending status to a mocked response: 500 and 401 each return true even when no mock
     * case matches, so execute then skips the real download; other codes return false and the
     * request runs.
     */
    private boolean handleErrorStatus() {
        boolean resend = false;
        GeneralResponse mockResponse = null;
        switch(statusCode) {
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                mockResponse = mockServerErrorResponse();
                resend = true;
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                mockResponse = mockAuthResponse();
                resend = true;
                break;
        }
        if (mockResponse != null) {
            DownloadCallbackErrors.getInstance().handleStatus(
                    mockResponse.getHeader().getStatusCode(), mockResponse.getHeader().getStatusMessage(),
                    mockResponse.getHeader().getStatusReason(), mockResponse.getHeader().getBehavior(),
                    handler, context, this);
            // Resets only after a mock was dispatched, so a call that found no mock leaves the
            // status set and the next execute comes through here again.
            resetStatus();
        }

        return resend;
    }

    // mocked response for the configured 401 case, or null
    private GeneralResponse mockAuthResponse() {
        GeneralResponse mockResponse = null;
        // The flag is an index into authErrorMockCases; an index equal to or past its length, or
        // an entry other than 1 to 4, gives null.
        if (MockFlags.getAuthErrorMockOption() < DownloadCallbackErrors.authErrorMockCases.length) {
            switch (DownloadCallbackErrors.authErrorMockCases[MockFlags.getAuthErrorMockOption()]) {
                case 1:
                    mockResponse = (GeneralResponse) StubHelper.mockAuthErrorCase1(GeneralResponse.class);
                    break;
                case 2:
                    mockResponse = (GeneralResponse) StubHelper.mockAuthErrorCase2(GeneralResponse.class);
                    break;
                case 3:
                    mockResponse = (GeneralResponse) StubHelper.mockAuthErrorCase3(GeneralResponse.class);
                    break;
                case 4:
                    mockResponse = (GeneralResponse) StubHelper.mockAuthErrorCase4(GeneralResponse.class);
                    break;
            }
        }
        return mockResponse;
    }

    // mocked response for the configured 500 case, or null
    private GeneralResponse mockServerErrorResponse() {
        GeneralResponse mockResponse = null;
        // The index comes from getCreditCardErrorMockOption; the entry at that index picks case 1
        // to 5 or 41, and any other entry or an index past the table gives null.
        if (MockFlags.getCreditCardErrorMockOption() < DownloadCallbackErrors.serverErrorMockCases.length) {
            switch (DownloadCallbackErrors.serverErrorMockCases[MockFlags.getCreditCardErrorMockOption()]) {
                case 1:
                    mockResponse = (GeneralResponse) StubHelper.mockServerErrorCase1(GeneralResponse.class);
                    break;
                case 2:
                    mockResponse = (GeneralResponse) StubHelper.mockServerErrorCase2(GeneralResponse.class);
                    break;
                case 3:
                    mockResponse = (GeneralResponse) StubHelper.mockServerErrorCase3(GeneralResponse.class);
                    break;
                case 4:
                    mockResponse = (GeneralResponse) StubHelper.mockServerErrorCase4(GeneralResponse.class);
                    break;
                case 5:
                    mockResponse = (GeneralResponse) StubHelper.mockServerErrorCase5(GeneralResponse.class);
                    break;
                case 41:
                    mockResponse = (GeneralResponse) StubHelper.mockServerErrorCase41(GeneralResponse.class);
                    break;
            }
        }
        return mockResponse;
    }

    // status message of the header, or the given message when there is no result or header
    private String getStatusMessage2(ResponseWithHeader result, String errorMessage) {
        String value;
        if (result == null) {
            value = errorMessage;
        }
        else {
            ResponseHeader header = result.getHeader();
            if (header == null) {
                value = errorMessage;
            }
            else {
                value = header.getStatusMessage();
            }
        }

        return value;
    }

    private void restartDownload() {
        // The old task is dropped before a new one is made from the current request field, which
        // action 2 has just replaced.
        clearSession();
        session = new RequestDownload.RequestTask(request, this);
        session.executeOnPool();
    }

    private void resetStatus() {
        statusCode = HttpURLConnection.HTTP_OK;
    }

    @Override
    public void onSuccess(DownloadFuture future, Object result) {
        // The result is cast without a check, so the task must deliver a ResponseWithHeader or
        // null.
        handleResponse(future, (ResponseWithHeader) result);
    }


    public synchronized void clearSession() {
        session = null;
    }

    public void execute() {

        // With a pending mock status, a true result from handleErrorStatus ends the call before
        // any request is run.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            if (handleErrorStatus()) {
                return;
            }
        }

        // A session left by a constructor or by restartDownload is reused; after clearSession a
        // new task is built from the current request.
        if (session != null) {
            session.executeOnPool();
        }
        else {
            session = new RequestDownload.RequestTask(request, this);
            session.executeOnPool();
        }
    }

    @Override
    public void onError(DownloadFuture future, Throwable ex, int state, DownloadCallbackErrors.DownloadError downloadError) {
        // Transport errors go straight to the delegate with a null DownloadError, whatever was
        // passed in.
        delegate.onError(future, ex, state, null);
    }

    @Override
    public void onFinished(DownloadCallbackErrors.DownloadError downloadError) {

        // Success delivers the stored response with the current session as its future, not the
        // future that came to onSuccess.
        if (downloadError.isSuccess()) {
            delegate.onSuccess(session, response);
        }
        else {

            final int action = downloadError.getAction();
            switch (action) {
                case -1:
                    // Action -1 reports the header's status message, or "No result" when no
                    // response or header was stored, with the error code as state.
                    delegate.onError(
                            session,
                            new Throwable(getStatusMessage2(response, "No result")),
                            downloadError.getErrorCode(),
                            downloadError);
                    break;
                case 2:
                    // build a fresh request and download again
                    request = requestFactory.createRequest();
                    restartDownload();
                    break;
                case 3:
                    delegate.onError(
                            session,
                            new Throwable(downloadError.getErrorMessage()),
                            downloadError.getErrorCode() + (downloadError.getErrorGroup() * 1000),
                            downloadError);
                    break;
                case 4:
                    // Action 4 reports only onFinish; actions other than -1 to 5 reach no delegate
                    // call in this switch.
                    delegate.onFinish(session);
                    break;
                case 5:
                    delegate.onError(
                            session,
                            new RuntimeException("Session Expired"),
                            500440,
                            null);
                    break;
            }
        }

        // Reached after every branch, including the restart of action 2, with whatever session is
        // current at this point.
        delegate.onStart(session);
    }

    @Override
    public void onStart(DownloadFuture future) {
        delegate.onStart(future);
    }

    @Override
    public void onFinish(DownloadFuture future) {
        delegate.onFinish(future);
    }

    public RequestDownload.RequestTask getSession() {
        return session;
    }

    public void handleResponse(DownloadFuture future, ResponseWithHeader result) {
        // Stored first so that a later onFinished can hand this response to the delegate or read
        // its message.
        this.response = result;

        // With no header there is no status to judge, so the result goes to the delegate as a
        // success without calling handleStatus.
        if (result == null || result.getHeader() == null) {
            delegate.onSuccess(future, result);
        } else {
            DownloadCallbackErrors.getInstance().handleStatus(
                    result.getHeader().getStatusCode(), result.getHeader().getStatusMessage(),
                    result.getHeader().getStatusReason(), result.getHeader().getBehavior(),
                    handler, context, this);
        }
    }

    /**
     * Set before execute to make that call dispatch a mocked response for 500 or 401 instead of
     * downloading.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
