/*
 * Serves generated bytes over HTTP on a loopback port the system picks, for the download tests.
 * Public fields set by a test steer each response: a status instead of data, the body size, or a
 * body without a length. hold and release park chosen paths until the test lets them go. A cached
 * thread pool runs the handlers, so one parked request does not hold up the others.
 */
package com.brideno.refactor.handler.download;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A file server the tests start on a free loopback port. Each path answers its own bytes
 * (content(path)); a test can give a path a status instead, hold paths until release(), or send
 * the bytes without a length.
 */
public class MediaServer {

    /**
     * Maps a path to a status. A path listed here gets that status and no body.
     */
    public final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    /**
     * Every path asked for, so a test can check whether a download was attempted.
     */
    public final Set<String> requests = ConcurrentHashMap.newKeySet();
    public volatile int size = 3000;
    public volatile boolean withoutLength;
    private final Set<String> held = ConcurrentHashMap.newKeySet();
    /**
     * Starts with a count of 0, so await returns at once until hold arms a new latch.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    private final HttpServer server;

    public MediaServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            try {
                // A held request waits at most 20 seconds, so a test that never releases cannot
                // block the handler forever.
                if (held.contains(path)) gate.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            Integer status = statuses.get(path);
            byte[] body = content(path, size);
            // Per the JDK HttpServer, length -1 means no body and 0 means chunked, so
            // withoutLength sends the bytes with no Content-Length.
            exchange.sendResponseHeaders(status != null ? status : 200, status != null ? -1 : withoutLength ? 0 : body.length);
            if (status == null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                } catch (IOException ignored) {
                }
            }
            exchange.close();
        });
        server.start();
    }

    public static byte[] content(String path, int size) {
        byte[] bytes = new byte[size];
        // Each byte comes from the path's hash plus its index. Different paths get different data,
        // and a test can rebuild the expected bytes with content(path, size).
        for (int i = 0; i < size; i++) bytes[i] = (byte) (path.hashCode() + i);
        return bytes;
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void hold(String... paths) {
        // Each hold makes a new latch, and release opens only the latest one. Paths added to held
        // are never removed.
        gate = new CountDownLatch(1);
        held.addAll(java.util.Arrays.asList(paths));
    }

    public void release() {
        gate.countDown();
    }

    public void stop() {
        // Releasing first lets any parked handlers finish before the server stops with no delay.
        release();
        server.stop(0);
    }
}
