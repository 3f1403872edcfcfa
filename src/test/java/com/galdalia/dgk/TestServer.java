package com.galdalia.dgk;

import backend.BackendServer;

import com.galdalia.common.util.RequestFactory;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.QuickLoginReqEntry;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.ServiceFactory;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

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
     * The user allows what the app asks for, so no permission screen comes between two screens.
     */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Runs the main looper until the condition holds, while requests finish on their worker
     * threads; fails after five seconds.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the server as the app's login does, and keeps the session.
     */
    public static void logIn(String phone) {
        BaseReqEntry codeRequest = new BaseReqEntry();
        codeRequest.setAccount(phone);
        ApiClient.getInstance().sendCode(RequestFactory.getInstance().createRequest(codeRequest)).blockingFirst();
        QuickLoginReqEntry login = new QuickLoginReqEntry();
        login.setAccount(phone);
        login.setVcode(lastCode(phone));
        PreferencesUtils.putString("token",
                ApiClient.getInstance().quickLogin(RequestFactory.getInstance().createRequest(login)).blockingFirst().Utoken);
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
