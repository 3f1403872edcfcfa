/*
 * Drives the trade-in app's screens under Robolectric against the loopback backend from
 * TestServer, asserting on toasts, views, started intents and stored preferences. Each test either
 * seeds a session directly through ApiClient and the keep helper, or logs in through the login
 * screen itself. Screen work that waits on a server reply goes through await with a Callable
 * condition, such as finishing, filled or a toast text. Sessions live in PreferencesUtils under
 * keys like "token", "uid" and "IsOcr", which later screens and API calls read.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.fragment.MineFragment;
import app.ui.fragment.OrderFragment;
import app.util.BasicParamsManager;

import backend.BackendServer;

import com.galdalia.dgk.R;
import com.galdalia.dgk.TestServer;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import hzgo.api.ApiClient;
import hzgo.entry.BaseReqEntry;
import hzgo.entry.LoginEvent;
import hzgo.entry.OrderEvent;
import hzgo.entry.request.PwdLoginReqEntry;
import hzgo.entry.request.QuickLoginReqEntry;
import hzgo.entry.response.AppConfig;
import hzgo.entry.response.LoginResp;
import hzgo.entry.response.OrderPage;
import hzgo.entry.response.PushBean;
import hzgo.ui.activity.AssessPhoneActivity;
import hzgo.ui.activity.AssessProductActivity;
import hzgo.ui.activity.AssessResultActivity;
import hzgo.ui.activity.DetailProgressActivity;
import hzgo.ui.activity.ExampleActivity;
import hzgo.ui.activity.FillinAddActivity;
import hzgo.ui.activity.LoginActivity;
import hzgo.ui.activity.MainActivity;
import hzgo.ui.activity.OrderDetailActivity;
import hzgo.ui.activity.OrderListActivity;
import hzgo.ui.activity.OrderProgressActivity;
import hzgo.ui.activity.RealNameActivity;
import hzgo.ui.activity.SplashActivity;
import hzgo.ui.activity.WebPageActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeInScreensTest {

    /**
     * The seeded account used for password logins; its digits also drive the masked name expected
     * on the Mine tab.
     */
    private static final String USER = "13800138000";
    /**
     * Shared backend, read directly only by the web page test to count recorded statistics events.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        // Runs before every test so screens that ask for runtime permissions can go on.
        TestServer.allowPermissions();
    }

    /**
     * Only EditText views work here; any other view under the id throws ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Condition for await that turns true once the screen has called finish, the sign used for a
     * completed login or submit.
     */
    private static Callable<Boolean> finishing(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /**
     * Condition that turns true once the list has an adapter with at least one row; checking for a
     * null adapter first avoids a NullPointerException while data loads.
     */
    private static Callable<Boolean> filled(final RecyclerView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        };
    }

    /**
     * Stores a session as the login screen does after the server accepts it.
     */
    private static void keep(String account, LoginResp data) {
        // Writes the same keys the tests later read, so a session from this helper looks like one
        // made on the login screen.
        PreferencesUtils.putString("account", account);
        PreferencesUtils.putInt("uid", data.Uid);
        PreferencesUtils.putString("token", data.Utoken);
        PreferencesUtils.putInt("IsOcr", data.IsOcr);
    }

    /**
     * Blocks on blockingFirst until the server replies, so the session is stored before any screen
     * starts.
     */
    private static void passwordSession() {
        PwdLoginReqEntry login = new PwdLoginReqEntry();
        login.setAccount(USER);
        login.setPwd("abc123456");
        // A rejected login fails inside blockingFirst, and the test then stops before keep runs.
        keep(USER, ApiClient.getService().passwordLogin(BasicParamsManager.getInstance().fillEntry(login)).blockingFirst());
    }

    /**
     * Asks for a code, reads it back through TestServer.lastCode, then logs in with it. This makes
     * a session for a number that may have no seeded account.
     */
    private static void codeSession(String phone) {
        BaseReqEntry codeRequest = new BaseReqEntry();
        codeRequest.setAccount(phone);
        // The code has to be issued before lastCode can return it, so this call blocks first.
        ApiClient.getService().getQuickLoginVcode(BasicParamsManager.getInstance().fillEntry(codeRequest)).blockingFirst();
        QuickLoginReqEntry login = new QuickLoginReqEntry();
        login.setAccount(phone);
        login.setVcode(TestServer.lastCode(phone));
        keep(phone, ApiClient.getService().quickLogin(BasicParamsManager.getInstance().fillEntry(login)).blockingFirst());
    }

    @Test
    public void codeLoginRefusesABadPhoneAndStoresTheSession() {
        // Switching to code login shows the code field, which a later step refills.
        final LoginActivity screen = start(LoginActivity.class, new Intent());
        screen.findViewById(R.id.tv_change_vcodelogin).performClick();
        // Seven digits is too short for a phone number, so the screen refuses it with a toast and
        // no request.
        type(screen, R.id.et_phone, "1380013");
        screen.findViewById(R.id.btn_vcode).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        final String phone = "13900000031";
        type(screen, R.id.et_phone, phone);
        screen.findViewById(R.id.btn_vcode).performClick();
        // The code only exists once the server has handled the send request, so the test waits for
        // it.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestServer.lastCode(phone) != null;
            }
        });
        // A wrong code is refused, and the number is not kept as the account.
        type(screen, R.id.et_vcode, String.format("%04d", (Integer.parseInt(TestServer.lastCode(phone)) + 1) % 10000));
        screen.findViewById(R.id.btn_login).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failed attempt the test expects the stored account to still be blank.
        assertEquals("", PreferencesUtils.getString("account"));
        type(screen, R.id.et_vcode, TestServer.lastCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        await(finishing(screen));
        assertFalse(PreferencesUtils.getString("token").isEmpty());
        // Besides the token, a successful code login is expected to remember the number under
        // OldAccount.
        assertEquals(phone, PreferencesUtils.getString("OldAccount"));
    }

    @Test
    public void passwordLoginLogsInAKnownUser() {
        LoginActivity screen = start(LoginActivity.class, new Intent());
        type(screen, R.id.et_phone, USER);
        type(screen, R.id.et_vcode, "abc123456");
        screen.findViewById(R.id.btn_login).performClick();
        await(finishing(screen));
        // Both values come from the seeded record of USER.
        assertEquals(1, PreferencesUtils.getInt("uid"));
        assertEquals(1, PreferencesUtils.getInt("IsOcr"));
    }

    @Test
    public void realNameRefusesAnInvalidIdAndSavesAValidOne() {
        codeSession("13900000032");
        RealNameActivity screen = start(RealNameActivity.class, new Intent());
        type(screen, R.id.hz_et_name, "李四");
        // This ID number differs from the accepted one below only in its final character, so the
        // screen's format check must catch that character.
        type(screen, R.id.hz_et_cardid, "110105194912310021");
        screen.findViewById(R.id.hz_btn_submitauth).performClick();
        assertEquals("身份证号码格式有误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.hz_et_cardid, "11010519491231002X");
        screen.findViewById(R.id.hz_btn_submitauth).performClick();
        await(finishing(screen));
        assertEquals(1, PreferencesUtils.getInt("IsOcr"));
        // Logs in again silently with the stored session to confirm the server also recorded the
        // real name, not just the local preference.
        LoginResp again = ApiClient.getService()
                .silentLogin(BasicParamsManager.getInstance().createEntry()).blockingFirst();
        assertEquals(1, again.IsOcr);
    }

    @Test
    public void orderListsShowTheUsersOrdersAndOpenDetailAndProgress() {
        passwordSession();
        OrderListActivity lists = start(OrderListActivity.class, new Intent());
        RecyclerView unfinished = (RecyclerView) lists.findViewById(R.id.hz_unfinish_rv);
        RecyclerView finished = (RecyclerView) lists.findViewById(R.id.hz_finish_rv);
        // Both lists fill from one order request, but each is awaited so neither row lookup runs
        // on an empty adapter.
        await(filled(unfinished));
        await(filled(finished));
        View visit = row(unfinished, 0);
        assertEquals("等待上门回收", ((TextView) visit.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("订单已完成", ((TextView) row(finished, 0).findViewById(R.id.tv_order_state)).getText().toString());
        visit.performClick();
        // getNextStartedActivity pops the intent the row click queued, and the test then starts
        // the detail screen with it.
        Intent detail = shadowOf(lists).getNextStartedActivity();
        assertEquals("HZ20261208100000002", detail.getStringExtra("OrderNo"));

        final OrderDetailActivity detailScreen = start(OrderDetailActivity.class, detail);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detailScreen, R.id.hz_detail_submittime).length() > 0;
            }
        });
        // Times and address come from the seeded order of that number.
        assertEquals("2026-12-08 10:00:00", text(detailScreen, R.id.hz_detail_submittime));
        assertEquals("上海市黄浦区人民大道1号", text(detailScreen, R.id.hz_detail_linkadd));

        OrderProgressActivity progress = start(OrderProgressActivity.class, new Intent());
        RecyclerView all = (RecyclerView) progress.findViewById(R.id.hz_progress_rv);
        await(filled(all));
        row(all, 0).performClick();
        // The progress list's first row opens the step screen, which is started here with the
        // intent that click queued.
        final DetailProgressActivity step = start(DetailProgressActivity.class, shadowOf(progress).getNextStartedActivity());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(step, R.id.hz_detail_submittime).length() > 0;
            }
        });
        assertEquals("2026-12-01 10:00:00", text(step, R.id.hz_detail_submittime));
    }

    @Test
    public void orderListsFollowLoginAndOrderEvents() {
        // Without a session neither list has had a result when the events come.
        OrderListActivity lists = start(OrderListActivity.class, new Intent());
        // With no session stored, these events arrive before either list has had a reply, and they
        // must not break the screen.
        EventBus.getDefault().post(new LoginEvent(false));
        OrderPage.OrderItem placed = new OrderPage.OrderItem();
        // CHECK is only a status placed on the item so the event carries a plausible order.
        placed.OrderStatus = "CHECK";
        EventBus.getDefault().post(new OrderEvent(placed));

        passwordSession();
        EventBus.getDefault().post(new LoginEvent(true));
        RecyclerView unfinished = (RecyclerView) lists.findViewById(R.id.hz_unfinish_rv);
        await(filled(unfinished));
        // Logging out is expected to empty the list and show its "no orders" text at once, with no
        // await.
        EventBus.getDefault().post(new LoginEvent(false));
        assertEquals(View.VISIBLE, lists.findViewById(R.id.hz_tv_unfinish_no).getVisibility());
        // A new order after logout is expected to add exactly one row and hide the empty text
        // again.
        EventBus.getDefault().post(new OrderEvent(placed));
        assertEquals(1, unfinished.getAdapter().getItemCount());
        assertEquals(View.GONE, lists.findViewById(R.id.hz_tv_unfinish_no).getVisibility());
    }

    @Test
    public void webPageLoadsItsUrlAndSendsItsPing() {
        passwordSession();
        // events() returns a copy, so this count is a snapshot taken before the page starts; the
        // first new event will sit at this index.
        final int events = server.events().size();
        WebPageActivity screen = start(WebPageActivity.class, new Intent()
                .putExtra("WebPageTitle", "月光宝")
                .putExtra("WebPageUrl", "https://static.provider.example/p/4")
                .putExtra("RegisterUrl", "https://static.provider.example/p/4/register")
                .putExtra("loan_id", 4));
        // The screen should load WebPageUrl, not RegisterUrl.
        assertEquals("https://static.provider.example/p/4",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.events().size() == events + 1;
            }
        });
        // The recorded event carries the loan_id extra, 4, as its ProductId.
        assertEquals(4, server.events().get(events).getAsJsonObject().get("ProductId").getAsInt());
    }

    @Test
    public void exampleAndSplashOpenAndTheSplashGoesOn() {
        assertEquals("示例", text(start(ExampleActivity.class, new Intent()), R.id.tv_title));
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // Advancing the main looper by 3000 ms lets the splash's delayed start of the tab host
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Skipped before the delay ends, the splash opens the tab host once.
        ActivityController<SplashActivity> skipped = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        skipped.get().findViewById(R.id.button2).performClick();
        // The activity is destroyed before the delay ends, so any launch still queued would add a
        // second intent.
        skipped.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(MainActivity.class.getName(), shadowOf(skipped.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so null here shows the delayed
        // launch did not follow the skip.
        assertNull(shadowOf(skipped.get()).getNextStartedActivity());
    }

    @Test
    public void tabHostSwitchesTabsAndMineShowsTheAccountAndLogsOut() {
        passwordSession();
        // A cached config names a newer version, and the launch carries a push's page.
        AppConfig config = ApiClient.getService().getAppConfig(BasicParamsManager.getInstance().createEntry()).blockingFirst();
        // A newer version with a URL that cannot be fetched makes the host show the update dialog,
        // and a download then fails.
        config.getVersionConfig().setLatestVersion("1.1");
        config.getVersionConfig().setUpdateUrl("no-such-url");
        // Saving the changed config locally is what the host reads on launch.
        PreferencesUtils.saveObject(config);
        PushBean push = new PushBean();
        push.JumpType = "H5";
        push.JumpUrl = "https://static.provider.example/guide.html";
        Bundle bundle = new Bundle();
        // The push sits in a Bundle inside the launch intent under the same key, and the host is
        // expected to open its H5 page right away.
        bundle.putSerializable("JPUSH_EXTRA_BUNDLE", push);
        FragmentActivity host = start(MainActivity.class, new Intent().putExtra("JPUSH_EXTRA_BUNDLE", bundle));
        assertEquals(push.JumpUrl, shadowOf(host).getNextStartedActivity().getStringExtra("WebPageUrl"));
        // The first shown dialog is the update prompt, whose message is the config's update text.
        assertEquals(config.getVersionConfig().getUpdateMsg(),
                ((TextView) ShadowDialog.getShownDialogs().get(0).findViewById(android.R.id.message)).getText().toString());
        // The download fails: its dialog closes and says so.
        ((android.support.v7.app.AlertDialog) ShadowDialog.getShownDialogs().get(0))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Taken right after the click, so this is the download progress dialog, which must close
        // when the download fails.
        final android.app.Dialog progress = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // The home tab is selected when the host opens.
        assertTrue(host.findViewById(R.id.iv_home).isSelected());
        host.findViewById(R.id.rl_order).performClick();
        // Tab switches go through fragment transactions, which only run once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.findViewById(R.id.iv_order).isSelected());
        // Fragments are looked up by position: 1 for orders and 2 for Mine.
        OrderFragment orders = (OrderFragment) host.getSupportFragmentManager().getFragments().get(1);
        assertTrue(orders.isVisible());
        host.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) host.getSupportFragmentManager().getFragments().get(2);
        assertTrue(mine.isVisible());
        // 13800138000 keeps its first three and last four digits with the middle four masked:
        // 138****8000.
        assertEquals("138****8000", text(host, R.id.tv_username));
        assertEquals("已认证", text(host, R.id.tv_auth_state));

        // The tab host refreshes the session on start; that reply is in before the logout.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty ucode shows the refresh reply has been stored. Without this wait,
                // that reply could land after the logout and write the session back before the
                // token check.
                return !PreferencesUtils.getString("ucode").isEmpty();
            }
        });
        host.findViewById(R.id.hz_mine_logout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferencesUtils.getString("token"));
        // After logout the Mine tab shows the login prompt in place of the number.
        assertEquals("点击登录", text(host, R.id.tv_username));
    }

    @Test
    public void aCategoryOpensItsAssessment() {
        // No session is needed to browse categories.
        FragmentActivity host = start(MainActivity.class, new Intent());
        RecyclerView tiles = (RecyclerView) host.findViewById(R.id.hz_rv_home_product);
        // The home grid is expected to hold eight category tiles.
        assertEquals(8, tiles.getAdapter().getItemCount());
        row(tiles, 0).performClick();
        assertEquals(AssessPhoneActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row(tiles, 1).performClick();
        Intent product = shadowOf(host).getNextStartedActivity();
        assertEquals(AssessProductActivity.class.getName(), product.getComponent().getClassName());
        // Categories other than the first open the generic assessment and pass the tile's name.
        assertEquals("电脑", product.getStringExtra("ProductName"));
    }

    @Test
    public void phoneConditionsGetAPriceFromTheServer() {
        passwordSession();
        AssessPhoneActivity screen = start(AssessPhoneActivity.class, new Intent());
        RecyclerView groups = (RecyclerView) screen.findViewById(R.id.hz_rv_assess);
        // Each condition group row holds its own nested list; this picks the second option of the
        // first group.
        RecyclerView frame = (RecyclerView) row(groups, 0).findViewById(R.id.rv_assess_condition);
        row(frame, 1).performClick();
        screen.findViewById(R.id.hz_btn_assess).performClick();
        // The anonymous Callable below reads the screen through this final copy.
        final AssessPhoneActivity assessing = screen;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below still gets it.
                return shadowOf(assessing).peekNextStartedActivity() != null;
            }
        });
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssessResultActivity.class.getName(), result.getComponent().getClassName());
        // The expected price is written as 1200 times 0.9, rounded: 1080, the figure the result
        // screen must show as 1080元.
        assertEquals(Math.round(1200 * 0.9), result.getIntExtra("AssessPrice", 0));
        AssessResultActivity resultScreen = start(AssessResultActivity.class, result);
        assertEquals("1080元", text(resultScreen, R.id.hz_tv_resultprice));
    }

    @Test
    public void productAssessmentTakesConditionsAndPhotos() {
        passwordSession();
        AssessProductActivity screen = start(AssessProductActivity.class,
                new Intent().putExtra("ProductName", "电脑").putExtra("ProductNameId", 2));
        RecyclerView groups = (RecyclerView) screen.findViewById(R.id.hz_rv_assess);
        // The computer category is expected to show five condition groups.
        assertEquals(5, groups.getAdapter().getItemCount());
        RecyclerView brands = (RecyclerView) row(groups, 1).findViewById(R.id.rv_assess_condition);
        row(brands, 2).performClick();

        RecyclerView photos = (RecyclerView) screen.findViewById(R.id.hz_rv_productimg);
        row(photos, 0).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands back one image Uri as if the picker returned it; the photo list then has two rows.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(2, photos.getAdapter().getItemCount());

        screen.findViewById(R.id.hz_btn_assess).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FillinAddActivity.class.getName(), next.getComponent().getClassName());
        // The choice in condition group 1 is expected in slot 1 of the MobileInfo array sent on.
        assertEquals(2, next.getIntArrayExtra("MobileInfo")[1]);
        // The ProductNameId extra goes on to the next screen as an int under the ProductName key.
        assertEquals(2, next.getIntExtra("ProductName", 0));
    }

    @Test
    public void fillInRefusesMissingDataAndPlacesTheOrder() {
        passwordSession();
        // Started without price or condition extras, the form must refuse to submit even with
        // contact fields filled.
        FillinAddActivity missing = start(FillinAddActivity.class, new Intent());
        type(missing, R.id.hz_et_linkman, "张三");
        type(missing, R.id.hz_et_linkadd, "人民大道1号");
        ((TextView) missing.findViewById(R.id.hz_tv_ssq)).setText("上海市上海市黄浦区");
        missing.findViewById(R.id.hz_btn_submitorder).performClick();
        assertEquals("请返回至首页,重新估价", ShadowToast.getTextOfLatestToast());

        // Extras as an assessment would send: price 1080, condition grades and product 1.
        final FillinAddActivity screen = start(FillinAddActivity.class, new Intent()
                .putExtra("AssessPrice", 1080).putExtra("MobileInfo", new int[]{1, 0, 0, 0}).putExtra("ProductName", 1));
        screen.findViewById(R.id.hz_btn_submitorder).performClick();
        // Name, region and address are still empty here, so the form asks for them.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        // The contact phone is prefilled from the stored account, which passwordSession set to
        // USER.
        assertEquals(USER, text(screen, R.id.hz_et_linkphone));
        type(screen, R.id.hz_et_linkman, "王五");
        screen.findViewById(R.id.hz_tv_ssq).performClick();
        // The region chooser opens three dialogs in turn: province, city, district. Taking the
        // first item of each gives 北京市北京市东城区.
        for (int level = 0; level < 3; level++) {
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(chooser).clickOnItem(0);
        }
        assertEquals("北京市北京市东城区", text(screen, R.id.hz_tv_ssq));
        type(screen, R.id.hz_et_linkadd, "长安街1号");
        screen.findViewById(R.id.hz_btn_submitorder).performClick();
        // A successful order is expected to return to the tab host.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(screen).peekNextStartedActivity();
                return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        OrderPage page = ApiClient.getService().getOrderList(BasicParamsManager.getInstance().createEntry()).blockingFirst();
        // The server appends each saved order to its list and keeps that order in the list reply,
        // so the newest order is the last unfinished item.
        OrderPage.OrderItem placed = page.Unfinished.get(page.Unfinished.size() - 1);
        assertEquals("COMMIT", placed.OrderStatus);
        // Price comes back as the string of the AssessPrice extra, 1080.
        assertEquals("1080", placed.Price);
    }
}
