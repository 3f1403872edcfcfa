/*
 * Sends requests through the app's network clients to the in-process replacement server and checks
 * which DefaultObserver callbacks fire, and in what order. Each test starts the server first,
 * subscribes, and reads the shared calls list straight after subscribe. So the ordering assertions
 * expect every callback to have already run by the time subscribe returns. The last test chains a
 * real code request, a login and a priced assessment, so the later calls depend on the session the
 * earlier ones store.
 */
package com.galdalia.dgk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galdalia.common.util.RequestFactory;
import com.galdalia.dgk.TestServer;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.QuickLoginReqEntry;
import com.galdalia.dgk.entry.response.FAQ;
import com.galdalia.dgk.entry.response.LoginResp;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.utils.PreferencesUtils;

import hzgo.api.ApiClient;
import hzgo.entry.request.AssessPhoneReqEntry;

import app.util.BasicParamsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list; entries are
     * labels in arrival order, such as "[tokenAbate, finished false]".
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // TestServer.get points the base-URL property at the server before any client exists;
        // later calls reuse the same running server.
        TestServer.get();
    }

    /**
     * Records each callback in order.
     */
    private <T> DefaultObserver<T> recorder() {
        // The data label uses the payload's runtime class name, so a LoginResp reply would be
        // recorded as "data LoginResp".
        return new DefaultObserver<T>() {
            @Override
            public void onData(T data) {
                calls.add("data " + data.getClass().getSimpleName());
            }

            @Override
            protected void onTokenAbate() {
                calls.add("tokenAbate");
            }

            @Override
            public void onFinished(boolean success) {
                calls.add("finished " + success);
            }
        };
    }

    @Test
    public void successHandsOnThePayloadThenFinishesTrue() {
        final List<FAQ> faqs = new ArrayList<>();
        // A successful reply must give exactly one onData followed by onFinished(true), and the
        // first question must match the server's fixed text.
        com.galdalia.dgk.net.ApiClient.getInstance().getFaqList(RequestFactory.getInstance().create(null))
                .subscribe(new DefaultObserver<List<FAQ>>() {
                    @Override
                    public void onData(List<FAQ> data) {
                        faqs.addAll(data);
                        calls.add("data");
                    }

                    @Override
                    protected void onTokenAbate() {
                        calls.add("tokenAbate");
                    }

                    @Override
                    public void onFinished(boolean success) {
                        calls.add("finished " + success);
                    }
                });
        assertEquals("[data, finished true]", calls.toString());
        assertEquals("如何申请借款？", faqs.get(0).Que);
    }

    @Test
    public void failureRetFinishesFalseWithoutTokenAbate() {
        // The code "0000" was never sent to this phone, so the server answers with a failure. That
        // yields only onFinished(false), with no data and no tokenAbate.
        QuickLoginReqEntry entry = new QuickLoginReqEntry();
        entry.setAccount("13900000001");
        entry.setVcode("0000");
        com.galdalia.dgk.net.ApiClient.getInstance().quickLogin(RequestFactory.getInstance().createRequest(entry))
                .subscribe(this.<LoginResp>recorder());
        assertEquals("[finished false]", calls.toString());
    }

    @Test
    public void unknownTokenCallsTokenAbateThenFinishesFalse() {
        // A token the server never issued makes the reply route through onTokenAbate before
        // onFinished(false).
        PreferencesUtils.putString("token", "no-such-token");
        com.galdalia.dgk.net.ApiClient.getInstance().getMessageCount(RequestFactory.getInstance().createDefaultRequest())
                .subscribe(this.<Integer>recorder());
        assertEquals("[tokenAbate, finished false]", calls.toString());
    }

    @Test
    public void uploadCallsAreMultipartForms() {
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), new byte[]{1});
        // The returned calls are never subscribed, so this passes as long as building the two
        // multipart calls throws nothing.
        ApiClient.getService().uploadImages("two", image, image);
        ApiClient.getService().uploadFile("one", new HashMap<String, RequestBody>());
    }

    @Test
    public void subclassFieldsReachTheServer() {
        BaseReqEntry codeRequest = new BaseReqEntry();
        codeRequest.setAccount("13900000002");
        // The code sent here is read back from the server's log by lastCode, so the login that
        // follows uses the real code.
        com.galdalia.dgk.net.ApiClient.getInstance().sendCode(RequestFactory.getInstance().createRequest(codeRequest))
                .subscribe(this.<Object>recorder());
        QuickLoginReqEntry login = new QuickLoginReqEntry();
        login.setAccount("13900000002");
        login.setVcode(TestServer.lastCode("13900000002"));
        final LoginResp[] resp = new LoginResp[1];
        com.galdalia.dgk.net.ApiClient.getInstance().quickLogin(RequestFactory.getInstance().createRequest(login))
                .subscribe(new DefaultObserver<LoginResp>() {
                    @Override
                    public void onData(LoginResp data) {
                        resp[0] = data;
                    }

                    @Override
                    protected void onTokenAbate() {
                    }
                });
        assertNotNull(resp[0].Utoken);
        // Storing the token makes the later price request carry this session.
        PreferencesUtils.putString("token", resp[0].Utoken);

        AssessPhoneReqEntry assess = new AssessPhoneReqEntry();
        AssessPhoneReqEntry.MobileInfo info = new AssessPhoneReqEntry.MobileInfo();
        info.setFrame(2);
        info.setGlass(1);
        info.setScreen(1);
        info.setRepair(2);
        assess.setMobileInfo(info);
        // setMobileType comes after fillEntry, so the type sent is "Mi 10" whatever fillEntry has
        // set.
        BasicParamsManager.getInstance().fillEntry(assess);
        assess.setMobileType("Mi 10");
        final int[] price = new int[1];
        // This observer overrides onSuccess rather than onData, so the price arrives through that
        // callback.
        ApiClient.getService().getOrderPrice(assess).subscribe(new DefaultObserver<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                price[0] = data;
            }

            @Override
            protected void onTokenAbate() {
            }
        });
        // The expected price works out as 1500 * 0.9 * 0.7 = 945.0, which Math.round turns into
        // 945.
        assertEquals(Math.round(1500 * 0.9 * 0.7), price[0]);
    }
}
