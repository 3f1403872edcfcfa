/*
 * Follows the app's start-up path against the shared server: splash routing, the landing screen,
 * login, the tab host with its home, loan and mine tabs, logout from settings, and opening a push
 * notification. The helper next waits until a screen has started another and returns that screen's
 * class name. It takes the intent off the queue, so repeated calls see later starts in order. The
 * helper count waits for a list to reach a given total. Several tests store a config, account or
 * token in preferences first, because the screens decide their route from that stored state.
 */
package com.galdalia.dgk.ui;

import static com.galdalia.dgk.TestServer.await;
import static com.galdalia.dgk.TestServer.row;
import static com.galdalia.dgk.TestServer.start;
import static com.galdalia.dgk.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdalia.common.util.RequestFactory;
import com.galdalia.dgk.R;
import com.galdalia.dgk.TestServer;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.ui.activity.FAQActivity;
import com.galdalia.dgk.ui.activity.FeedbackActivity;
import com.galdalia.dgk.ui.activity.FirstMainActivity;
import com.galdalia.dgk.ui.activity.LoanDetailActivity;
import com.galdalia.dgk.ui.activity.LoginActivity;
import com.galdalia.dgk.ui.activity.MainActivity;
import com.galdalia.dgk.ui.activity.MyMsgActivity;
import com.galdalia.dgk.ui.activity.SettingActivity;
import com.galdalia.dgk.ui.activity.SplashActivity;
import com.galdalia.dgk.ui.activity.WebPageActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanStartTest {

    @Before
    public void setUp() {
        TestServer.get();
        TestServer.allowPermissions();
    }

    /**
     * Each poll advances the main looper's clock by 500 ms so delayed posts run. peek leaves the
     * started intent in place, and the final get removes it.
     */
    private static String next(final Activity screen) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static Callable<Boolean> count(final RecyclerView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is false while no adapter is set, as the list fills only after the
                // reply.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        };
    }

    /**
     * The route the splash takes for the stored state, once the config reply is in.
     */
    private static String route(SplashActivity splash, AppConfig cached) {
        // A null argument removes the cached config, so the splash acts as if none is stored;
        // otherwise the given config is saved before routing.
        if (cached == null) {
            PreferencesUtils.removeObject(AppConfig.class);
        } else {
            PreferencesUtils.saveObject(cached);
        }
        splash.goWhere(true);
        return next(splash);
    }

    @Test
    public void splashRoutesByConfigAndSession() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // A first run lands on FirstMainActivity. IsPretend is read with a default of true, so
        // false proves the splash wrote it.
        assertEquals(FirstMainActivity.class.getName(), next(splash));
        assertFalse(PreferencesUtils.getBoolean("IsPretend", true));

        AppConfig config = PreferencesUtils.getObject(AppConfig.class);
        // With IsPretend set and the pretend version equal to the installed 1.0.0, the splash
        // routes to the hzgo MainActivity. It does the same with no cached config at all.
        PreferencesUtils.putBoolean("IsPretend", true);
        config.getVersionConfig().setPretendVersion("1.0.0");
        assertEquals(hzgo.ui.activity.MainActivity.class.getName(), route(splash, config));
        assertEquals(hzgo.ui.activity.MainActivity.class.getName(), route(splash, null));

        // Setting MarketPass to "PASS" routes back to the landing screen and resets IsPretend to
        // false.
        config.getVersionConfig().setMarketPass("PASS");
        assertEquals(FirstMainActivity.class.getName(), route(splash, config));
        assertFalse(PreferencesUtils.getBoolean("IsPretend", true));

        // With a logged-in session and Certified set, the splash goes straight to the tab host.
        TestServer.logIn("13900000043");
        PreferencesUtils.putBoolean("Certified", true);
        assertEquals(MainActivity.class.getName(), route(splash, config));
    }

    @Test
    public void landingLoginAndTabHost() {
        FirstMainActivity landing = start(FirstMainActivity.class, new Intent());
        assertEquals("选择城市", text(landing, R.id.tv_left));
        assertTrue(((TextView) ((android.widget.TextSwitcher) landing.findViewById(R.id.ad_textview))
                .getCurrentView()).getText().toString().startsWith("用户"));
        // With no session yet, the go-loan button opens LoginActivity.
        landing.findViewById(R.id.btn_goloan).performClick();
        assertEquals(LoginActivity.class.getName(), next(landing));

        final LoginActivity login = start(LoginActivity.class, new Intent());
        // Tapping for a code with an empty phone field only shows a toast.
        login.findViewById(R.id.btn_vcode).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        final String phone = "13900000041";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_vcode).performClick();
        // The code arrives asynchronously, so the test waits until the server's log holds one for
        // this phone.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestServer.lastCode(phone) != null;
            }
        });
        ((EditText) login.findViewById(R.id.et_vcode)).setText(TestServer.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // A successful login returns to the landing screen and leaves a non-empty token in
        // preferences.
        assertEquals(FirstMainActivity.class.getName(), next(login));
        assertFalse(PreferencesUtils.getString("token").isEmpty());

        FirstMainActivity again = start(FirstMainActivity.class, new Intent());
        again.findViewById(R.id.btn_goloan).performClick();
        // With the session stored, the same button now opens the tab host and sets Certified.
        assertEquals(MainActivity.class.getName(), next(again));
        assertTrue(PreferencesUtils.getBoolean("Certified"));
    }

    @Test
    public void tabHostListsProductsBannersAndMine() {
        // As after the splash and a login: the config is cached and the account stored.
        PreferencesUtils.saveObject(ApiClient.getInstance()
                .getAppConfig(RequestFactory.getInstance().createDefaultRequest()).blockingFirst());
        PreferencesUtils.putString("account", "13900000042");
        MainActivity host = start(MainActivity.class, new Intent());
        RecyclerView home = (RecyclerView) host.findViewById(R.id.rv_home);
        // Two headers, the first page of five products and the load-more row.
        await(count(home, 8));
        // Laid out in the window, the header row spans the list.
        assertEquals(home.getWidth(), home.getLayoutManager().findViewByPosition(0).getWidth());
        // Scrolled to the end, the load-more row shows and asks for the next page.
        row(home, 7);
        ((com.galdalia.dgk.ui.fragment.HomeFragment) host.getSupportFragmentManager().getFragments().get(0))
                .onLoadMoreStart();
        // The next page raises the total from 8 to 9.
        await(count(home, 9));
        // Position 2 is the first product after the two headers. Tapping it passes that Product,
        // Id 1, to the detail screen.
        View first = row(home, 2);
        assertEquals("闪电贷", ((TextView) first.findViewById(R.id.tv_loan_name)).getText().toString());
        first.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(LoanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, ((Product) detail.getSerializableExtra("loan_detail")).Id);

        host.findViewById(R.id.rl_loan).performClick();
        assertTrue(host.findViewById(R.id.iv_loan).isSelected());
        RecyclerView loan = (RecyclerView) host.findViewById(R.id.rv_loan);
        // The loan tab's list fills to 7 rows once its reply arrives.
        await(count(loan, 7));
        assertEquals("安心借", ((TextView) row(loan, 1).findViewById(R.id.tv_loan_name)).getText().toString());

        host.findViewById(R.id.rl_mine).performClick();
        assertTrue(text(host, R.id.tv_unreadmsgcount).matches("未读消息\\d+条"));
        // The two arrays are paired by index, so each row's click must start the screen at the
        // same position.
        int[] rows = {R.id.mine_msg, R.id.mine_feedback, R.id.mine_faq, R.id.mine_setting};
        Class<?>[] screens = {MyMsgActivity.class, FeedbackActivity.class, FAQActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tabHostOffersANewerVersionAndEndsAFailedDownload() {
        AppConfig config = ApiClient.getInstance()
                .getAppConfig(RequestFactory.getInstance().createDefaultRequest()).blockingFirst();
        // Latest version 1.1 against the installed 1.0.0 triggers the update offer, and the bad
        // update URL makes the download fail.
        config.getVersionConfig().setLatestVersion("1.1");
        config.getVersionConfig().setUpdateUrl("no-such-url");
        PreferencesUtils.saveObject(config);
        PreferencesUtils.putString("account", "13900000044");
        start(MainActivity.class, new Intent());
        // 1.1 is newer than the installed 1.0.0.
        assertTrue(PreferencesUtils.getBoolean("has_new_version"));
        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the offer shows a progress dialog. Its closing is what the test waits for
        // before checking the failure toast.
        final android.app.Dialog progress = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsLogsOut() {
        PreferencesUtils.putString("token", "t");
        PreferencesUtils.putInt("uid", 3);
        PreferencesUtils.putBoolean("has_new_version", true);
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // The stored has_new_version flag makes the settings screen show its new-version marker.
        assertTrue(settings.findViewById(R.id.tv_hasnewver).isShown());
        settings.findViewById(R.id.btn_exitLogined).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button before the stored values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferencesUtils.getString("token"));
        assertEquals(0, PreferencesUtils.getInt("uid"));
        Application app = RuntimeEnvironment.getApplication();
        // After logout, the splash is started from the application context, not from the settings
        // screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushOpensThePageItNames() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package delivers the broadcast only within the app. An H5 jump starts
        // WebPageActivity with JumpUrl first, and the landing screen second.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA",
                        "{\"JumpType\":\"H5\",\"JumpTitle\":\"新手指南\",\"JumpUrl\":\"https://static.provider.example/guide.html\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://static.provider.example/guide.html", page.getStringExtra("WebPageUrl"));
        assertEquals(FirstMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A STATIC jump starts only the landing screen. The null check proves no other screen was
        // queued.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"JumpType\":\"STATIC\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FirstMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
