package com.calletra.student;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import schoolserver.SchoolServer;

/** Base of the tests that talk to the school server: a fresh stand-in for each test class. */
public abstract class ServerTest {

    /**
     * Static and started per test class, so the tests in one class share one server.
     */
    protected static SchoolServer server;
    private static HttpServer fixed;

    @BeforeClass
    public static void startServer() {
        server = SchoolServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Puts a server that answers every request with this body in the stand-in's place; the forms it got. */
    protected static List<String> answerAllWith(String body) throws IOException {
        // Both servers use SchoolServer.PORT, so the shared one must stop before this one binds.
        server.stop();
        // Copy-on-write because the handler adds on the HTTP server's threads while the test
        // reads.
        List<String> forms = new CopyOnWriteArrayList<>();
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", SchoolServer.PORT), 0);
        fixed.createContext("/", ex -> {
            forms.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Length -1 means no body; 0 would mean a chunked reply of unknown length, so an empty
            // answer must send -1.
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        fixed.start();
        return forms;
    }

    @After
    public void restoreServer() {
        // Only a test that called answerAllWith replaced the server, so only then is it stopped
        // and started again.
        if (fixed != null) {
            // Delay 0 stops it at once and frees the port for SchoolServer.start.
            fixed.stop(0);
            fixed = null;
            server = SchoolServer.start();
        }
    }
}
