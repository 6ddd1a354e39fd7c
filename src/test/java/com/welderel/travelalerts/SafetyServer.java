package com.welderel.travelalerts;

import com.galletix.cwttogo.LocalHttpsServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the safety back end on this machine. A path starting with a given prefix gets the
 * given JSON, any other 404. It speaks HTTPS (see LocalHttpsServer).
 */
public final class SafetyServer {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    public SafetyServer answer(String pathPrefix, String json) {
        answers.put(pathPrefix, json);
        return this;
    }

    /** Starts the server and points every environment at it (read when the app starts). */
    public SafetyServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (request.getPath().startsWith(e.getKey())) {
                        return new MockResponse().setHeader("Content-Type", "application/json").setBody(e.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LocalHttpsServer.start(server);
        return this;
    }

    public void stop() throws IOException {
        LocalHttpsServer.stop(server);
    }
}
