/*
 * Opens each secondary screen with Robolectric against the shared replacement server and uses
 * TestServer.await to wait for the asynchronous replies. Each test then checks what the screen
 * shows, what it sent to the server, and which screen it starts next. Because the server lives for
 * the whole run, counters such as feedback() and events() are read before acting, so the
 * assertions only see entries this test adds. Permissions are granted in setUp so no permission
 * screen comes between screens.
 */
package com.galdalia.dgk.ui;

import static com.galdalia.dgk.TestServer.await;
import static com.galdalia.dgk.TestServer.row;
import static com.galdalia.dgk.TestServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.galdalia.common.util.RequestFactory;
import com.galdalia.dgk.R;
import com.galdalia.dgk.TestServer;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.response.AppConfig;
import com.galdalia.dgk.entry.response.Product;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.ui.activity.AboutUsActivity;
import com.galdalia.dgk.ui.activity.CityPickerActivity;
import com.galdalia.dgk.ui.activity.ExampleActivity;
import com.galdalia.dgk.ui.activity.FAQActivity;
import com.galdalia.dgk.ui.activity.FeedbackActivity;
import com.galdalia.dgk.ui.activity.LoanDetailActivity;
import com.galdalia.dgk.ui.activity.MyMsgActivity;
import com.galdalia.dgk.ui.activity.WebPageActivity;
import com.galdalia.dgk.widget.citypicker.CityFormatter;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanScreensTest {

    /**
     * This is the same static instance TestServer keeps for every test in the JVM, so its stored
     * feedback and events accumulate across tests.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
        TestServer.allowPermissions();
    }

    /**
     * The check returns false until the screen has set an adapter, because the adapter may only
     * appear once the reply arrives.
     */
    private static Callable<Boolean> itemCount(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        };
    }

    @Test
    public void faqListsTheServersQuestionsAndOpensAnAnswer() {
        FAQActivity screen = start(FAQActivity.class, new Intent());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_faq);
        await(itemCount(list, 3));
        // row lays the list out at 480 by 1600 so the first row exists as a view that can be
        // clicked.
        View first = row(list, 0);
        assertEquals("如何申请借款？", ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_answer).getVisibility());
        assertTrue(((TextView) first.findViewById(R.id.tv_answer)).getText().toString().startsWith("选择产品后"));
        // Recycled for another question the row shows it closed, and back on the first, open.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(first);
        // Rebinding the same holder to position 1 and back to 0 shows that the open state follows
        // the position, not the reused view.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, first.findViewById(R.id.fl_answer).getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.fl_answer).getVisibility());
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTypedText() {
        FeedbackActivity screen = start(FeedbackActivity.class, new Intent());
        // The count is taken before the empty submit so it can prove that nothing was sent.
        int stored = server.feedback().size();
        screen.findViewById(R.id.btn_submit_feedback).performClick();
        assertEquals("您还没有填写建议内容", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, server.feedback().size());

        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加更多产品");
        ((EditText) screen.findViewById(R.id.et_contact)).setText("13800138000");
        screen.findViewById(R.id.btn_submit_feedback).performClick();
        // This final copy lets the anonymous Callable read the count.
        final int before = stored;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.feedback().size() == before + 1;
            }
        });
        // The new entry lands at index before, and its Suggest field carries the typed text
        // unchanged.
        assertEquals("希望增加更多产品", server.feedback().get(before).getAsJsonObject().get("Suggest").getAsString());
    }

    @Test
    public void myMessagesMarksATappedMessageReadAndOpensItsPage() {
        // The unread count is read before the screen opens, and the same request is reused while
        // polling, so the tap must lower the count by exactly one.
        final BaseReqEntry countRequest = RequestFactory.getInstance().createDefaultRequest();
        int unread = ApiClient.getInstance().getMessageCount(countRequest).blockingFirst();
        MyMsgActivity screen = start(MyMsgActivity.class, new Intent());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_msg);
        await(itemCount(list, 3));
        View first = row(list, 0);
        assertEquals("新品上线", ((TextView) first.findViewById(R.id.tv_msg_title)).getText().toString());
        first.performClick();
        final int expected = unread - 1;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ApiClient.getInstance().getMessageCount(countRequest).blockingFirst() == expected;
            }
        });
        // Besides marking the message read, the tap starts WebPageActivity with the message's page
        // in WebPageUrl.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://static.provider.example/p/2", opened.getStringExtra("WebPageUrl"));
    }

    @Test
    public void aRefreshAfterAFailedFirstLoadShowsTheMessages() {
        // The server does not recognise this token, so the first load fails and the empty view
        // shows.
        PreferencesUtils.putString("token", "expired");
        MyMsgActivity screen = start(MyMsgActivity.class, new Intent());
        final View empty = screen.findViewById(R.id.ll_emptyview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // The expired session is gone; the pull-to-refresh is answered.
        screen.onRefresh();
        await(itemCount((RecyclerView) screen.findViewById(R.id.rv_msg), 3));
        // Once the rows arrive, the empty view must be hidden again.
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void loadMoreStopsOnAnEmptyPage() {
        MyMsgActivity screen = start(MyMsgActivity.class, new Intent());
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_msg);
        await(itemCount(list, 3));
        // Load-more is triggered directly instead of by scrolling. The total then falls from 3 to
        // 2 rather than growing.
        screen.onLoadMoreStart();
        // The second page is empty: the footer row goes and no further page is asked for.
        await(itemCount(list, 2));
    }

    @Test
    public void loanDetailShowsTheProductAndOpensItsApplyPage() {
        // The product comes from page 1 of the same list call, so the detail screen gets what the
        // list would pass under "loan_detail".
        BaseReqEntry page = RequestFactory.getInstance().create(null);
        page.setPage(1);
        Product product = ApiClient.getInstance().getProductList(page).blockingFirst().get(0);
        LoanDetailActivity screen = start(LoanDetailActivity.class, new Intent().putExtra("loan_detail", product));
        assertEquals("闪电贷", ((TextView) screen.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("7~30天", ((TextView) screen.findViewById(R.id.tv_detail_timelimit)).getText().toString());
        assertEquals("年满18周岁", ((TextView) screen.findViewById(R.id.tv_detail_apply_term)).getText().toString());
        screen.findViewById(R.id.btn_apply).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(product.LinkUrl, opened.getStringExtra("WebPageUrl"));
        // The default of -1 makes a missing loan_id extra fail the check instead of reading as 0.
        assertEquals(1, opened.getIntExtra("loan_id", -1));
    }

    @Test
    public void webPageLoadsItsUrlAndSendsTheVisitPing() {
        // Logging in stores a session token before the page opens. The event count is taken after
        // login, so only the page's own ping is counted.
        TestServer.logIn("13900000011");
        final int events = server.events().size();
        WebPageActivity screen = start(WebPageActivity.class, new Intent()
                .putExtra("WebPageTitle", "随心花")
                .putExtra("WebPageUrl", "https://static.provider.example/p/3")
                .putExtra("RegisterUrl", "https://static.provider.example/p/3/register")
                .putExtra("loan_id", 3));
        // The WebView shadow records the last URL the screen asked it to load.
        assertEquals("https://static.provider.example/p/3",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("随心花", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.events().size() == events + 1;
            }
        });
        // Exactly one event is added, of kind urlload, and its ProductId is the loan_id extra, 3.
        assertEquals("urlload", server.events().get(events).getAsJsonObject().get("Kind").getAsString());
        assertEquals(3, server.events().get(events).getAsJsonObject().get("ProductId").getAsInt());
    }

    @Test
    public void aboutUsShowsTheVersionAndTheServersConfig() {
        RequestFactory.getInstance().createDefaultRequest();
        final AboutUsActivity screen = start(AboutUsActivity.class, new Intent());
        // The version line shows the installed version, 1.0.0.
        assertEquals("版本号：1.0.0", ((TextView) screen.findViewById(R.id.tv_about_version)).getText().toString());
        screen.findViewById(R.id.btn_check_update).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button is disabled by the time the check-update reply has been handled, so
                // the toast asserted next is already shown.
                return !screen.findViewById(R.id.btn_check_update).isEnabled();
            }
        });
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
        // The config the screen fetched is stored in preferences, including the service-terms page
        // URL.
        assertEquals("https://static.provider.example/term/service_term.html",
                PreferencesUtils.getObject(AppConfig.class).getServiceTeams());
    }

    @Test
    public void cityPickerFiltersBySearchAndReturnsThePickedCity() {
        CityPickerActivity screen = start(CityPickerActivity.class, new Intent().putExtra("select_city", "北京"));
        // With "北京" passed as the current city, the full list has 41 rows.
        assertEquals(41, ((ListView) screen.findViewById(R.id.listview_all_city)).getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.et_search)).setText("shen");
        ListView results = (ListView) screen.findViewById(R.id.listview_search_result);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(null, 1, 1);
        // The screen sets result code 10001 with the city under "show_city", then finishes.
        assertEquals(10001, shadowOf(screen).getResultCode());
        assertEquals("深圳", shadowOf(screen).getResultIntent().getStringExtra("show_city"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exampleScreenOpens() {
        ExampleActivity screen = start(ExampleActivity.class, new Intent());
        assertEquals("示例", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void locatedCityIsNamedAsTheCityListNamesIt() {
        // The trailing 市 is dropped from the city. Where the district ends in 县, that district
        // without the suffix is returned instead, and null input gives "".
        assertEquals("深圳", CityFormatter.format("深圳市", "南山区"));
        assertEquals("长兴", CityFormatter.format("湖州市", "长兴县"));
        assertEquals("", CityFormatter.format(null, null));
    }
}
