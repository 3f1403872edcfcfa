package com.galdalia.dgk.global;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galdalia.dgk.net.utils.AppContextHolder;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It seeds AppContextHolder before anything reads it, keeps a main-thread
 * handler, and keeps the activities added to it so that exitApp can close them all.
 */
public class App extends Application {

    public static Handler mainHandler;
    private static App instance;
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every open activity.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Ends the session and starts again from the launcher, which chooses the face to show.
     */
    public void restartToMain() {
        clearUserInfo();
        exitApp();
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Ends the session and opens the trade-in login screen.
     */
    public void logoutToLogin() {
        clearUserInfo();
        exitApp();
        startActivity(new Intent().setClassName(this, "hzgo.ui.activity.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Clears the stored session; "OldAccount" stays, because it prefills the login screen.
     */
    public void clearUserInfo() {
        PreferencesUtils.putString("token", "");
        PreferencesUtils.putString("ucode", "");
        PreferencesUtils.putInt("uid", 0);
        PreferencesUtils.putString("account", "");
        PreferencesUtils.putInt("IsOcr", 0);
        PreferencesUtils.putInt("HasOrder", 0);
    }
}
