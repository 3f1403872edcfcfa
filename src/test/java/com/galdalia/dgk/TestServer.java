package com.galdalia.dgk;

import backend.BackendServer;

import com.galdalia.dgk.net.net.common.ServiceFactory;

import java.io.IOException;
import java.util.List;

/**
 * The replacement server, started once in-process on a free loopback port, with the app's
 * base-URL setting pointed at it before any client is made.
 */
public final class TestServer {

    private static BackendServer server;

    private TestServer() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(0, null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(ServiceFactory.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /**
     * The last login code the server's log shows for this phone.
     */
    public static String lastCode(String phone) {
        List<String> log = get().log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("SMS to " + phone + ": code ")) {
                return log.get(i).substring(log.get(i).length() - 4);
            }
        }
        return null;
    }
}
