package com.calletra.student;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import schoolserver.SchoolServer;

/** Base of the tests that talk to the school server: a fresh stand-in for each test class. */
public abstract class ServerTest {

    protected static SchoolServer server;

    @BeforeClass
    public static void startServer() {
        server = SchoolServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
