/*
 * Serves fixed HTML on a loopback HttpServer so that screens under test fetch real HTTP. Callers
 * create it, add paths, build URLs from base and close it to stop the server. waitFor turns the
 * main looper while background work finishes.
 */
package com.eldatix.fazlialiapps.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Pages served on 127.0.0.1 and a free port, for the screens that read them. */
final class Pages implements AutoCloseable {
    final HttpServer server;
    final String base;

    Pages() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // No trailing slash, so paths given to add begin with "/".
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    Pages add(String path, String html) {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        // Contexts match by path prefix, and adding the same path twice throws
        // IllegalArgumentException.
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the background work that it waits on is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds, with idle delivering posted results. The
        // assertion after the loop fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
