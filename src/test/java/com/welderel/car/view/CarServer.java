package com.welderel.car.view;

import com.galletix.cwttogo.LocalHttpsServer;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;


import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper: the car back end on this machine. Each path ending answers with a file of
 * src/test/resources/car/; any other call gets 404. It speaks HTTPS (see LocalHttpsServer).
 */
public final class CarServer {

    public final MockWebServer server = new MockWebServer();
    final Map<String, String> answers = new ConcurrentHashMap<>();

    public CarServer answer(String pathEnd, String resource) {
        answers.put(pathEnd, resource);
        return this;
    }

    /** Starts the server and points every environment at it (read when the app starts). */
    public CarServer start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (path.endsWith(e.getKey())) {
                        return new MockResponse().setHeader("Content-Type", "application/json").setBody(read(e.getValue()));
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

    static String read(String resource) {
        try (InputStream in = CarServer.class.getResourceAsStream("/car/" + resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers come on other threads, slowly on a busy machine). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
