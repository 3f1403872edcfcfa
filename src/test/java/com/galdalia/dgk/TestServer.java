package com.galdalia.dgk;

import backend.BackendServer;

import com.galdalia.common.util.RequestFactory;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.QuickLoginReqEntry;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.ServiceFactory;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The replacement server, started once in-process on a free loopback port, with the app's
 * base-URL setting pointed at it before any client is made; and the steps the screen tests share.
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

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lays the list out, as a frame would, so its rows can be tapped.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
