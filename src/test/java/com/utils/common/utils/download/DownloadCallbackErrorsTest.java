/*
 * Exercises the shared DownloadCallbackErrors instance in two ways. checkStatus turns a service
 * status string, plus a message, reason and behavior, into a DownloadError with an action.
 * checkResponse turns an HTTP code and an OkHttp Response into one. The responses are built in
 * memory, so no network is used. The tests also check that reading the JSON error does not use up
 * the response body.
 */
package com.utils.common.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;

/** Service statuses are group * 1000 + sub code; HTTP errors carry their JSON error body. */
public class DownloadCallbackErrorsTest {

    private final DownloadCallbackErrors errors = DownloadCallbackErrors.getInstance();

    @Test
    public void serviceStatusesSplitIntoGroupAndSubCode() {
        assertTrue(errors.checkStatus("200", null, null, null).isSuccess());
        // 200017 splits into group 200 and sub code 17. Group 200 is success whatever the sub
        // code, and a bare 200 counts as success too.
        assertTrue(errors.checkStatus("200017", null, null, null).isSuccess());

        // 500440 splits into group 500 and sub code 440, which maps to the session-expired action
        // and not the plain error action.
        DownloadCallbackErrors.DownloadError expired = errors.checkStatus("500440", "expired", null, null);
        assertFalse(expired.isSuccess());
        assertEquals(DownloadCallbackErrors.ACTION_SESSION_EXPIRED, expired.getAction());

        // 400012 splits as 400 * 1000 + 12. The message and behavior arguments are carried into
        // the error unchanged.
        DownloadCallbackErrors.DownloadError failed = errors.checkStatus("400012", "bad", "reason", "retry");
        assertEquals(DownloadCallbackErrors.ACTION_ERROR_WITH_CODE, failed.getAction());
        assertEquals(400, failed.getStatusCode());
        assertEquals(12, failed.getSubCode());
        assertEquals("bad", failed.getMessage());
        assertEquals("retry", failed.getBehavior());

        // A status that is not a number, or a null status, falls back to ACTION_ERROR and does not
        // throw.
        assertEquals(DownloadCallbackErrors.ACTION_ERROR, errors.checkStatus("abc", null, null, null).getAction());
        assertEquals(DownloadCallbackErrors.ACTION_ERROR, errors.checkStatus(null, null, null, null).getAction());
    }

    @Test
    public void httpErrorReadsTheJsonErrorAndLeavesTheBodyForTheCaller() throws Exception {
        String json = "{\"title\":\"Sorry\",\"message\":\"No seats\",\"behavior\":\"back\","
                + "\"errors\":[{\"code\":\"E1\",\"message\":\"Flight full\"}]}";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(409).message("Conflict")
                .body(ResponseBody.create(MediaType.parse("application/json"), json))
                .build();

        // The status code is passed apart from the response, and the 204 case below passes no
        // response at all.
        DownloadCallbackErrors.DownloadError error = errors.checkResponse(response.code(), response);

        assertFalse(error.isSuccess());
        assertEquals(DownloadCallbackErrors.ACTION_ERROR, error.getAction());
        assertEquals(409, error.getStatusCode());
        assertEquals("Sorry", error.getTitle());
        assertEquals("No seats", error.getMessage());
        assertEquals("back", error.getBehavior());
        // getExtraText takes the message of the entry in the errors array, Flight full, while
        // getMessage takes the top-level message.
        assertEquals("Flight full", error.getExtraText());
        // Reading the body after checkResponse still returns the whole JSON, so the error parsing
        // did not use up the stream.
        assertEquals(json, response.body().string());
    }

    @Test
    public void httpErrorWithoutJsonKeepsTheStatusMessage() {
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(503).message("Service Unavailable")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<html>down</html>"))
                .build();

        DownloadCallbackErrors.DownloadError error = errors.checkResponse(response.code(), response);

        // A non-JSON body leaves the message at the HTTP status text.
        assertEquals("Service Unavailable", error.getMessage());
        // A success code with a null response is accepted, so a success status needs no body.
        assertTrue(errors.checkResponse(204, null).isSuccess());
    }
}
