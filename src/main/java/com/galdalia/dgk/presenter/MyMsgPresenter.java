/*
 * Drives a paged message list for an activity and marks messages as read. start, refresh and
 * loadMoreMessages set or advance the page counter, then call loadMessages with a type that
 * decides how the response is merged. List requests run on an io thread, deliver on the main
 * thread, stop with the activity's lifecycle and show a loading indicator. The message list is
 * owned here: it is handed to the view once through showMessages and later changed in place.
 * markAsRead sends a message id, and the view shows that message only if the request succeeds.
 */
package com.galdalia.dgk.presenter;

import android.support.annotation.NonNull;

import com.galdalia.dgk.contract.MessageContract;
import com.galdalia.dgk.entry.BaseReqEntry;
import com.galdalia.dgk.entry.request.MsgReqEntry;
import com.galdalia.dgk.entry.response.Message;
import com.galdalia.dgk.global.App;
import com.galdalia.dgk.net.ApiClient;
import com.galdalia.dgk.net.net.common.DefaultObserver;
import com.galdalia.dgk.net.net.common.LoadingTransformer;
import com.galdalia.common.util.RequestFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyMsgPresenter implements MessageContract.Presenter {

    private static final String TAG = "MyMsgPresenter";
    private final MessageContract.View view;
    private final RxAppCompatActivity activity;
    /**
     * Page number sent with the next list request: 1 after start or refresh, and one higher for
     * each load-more.
     */
    private int page;
    /**
     * After showMessages the view holds this list, so refresh and append change it in place and
     * only notify the view.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Set once the view has been handed the message list by a first load.
     */
    private boolean listShown;

    public MyMsgPresenter(@NonNull MessageContract.View view, RxAppCompatActivity activity) {
        this.view = view;
        this.activity = activity;
        // setPresenter is called on the view here, so the view must not be null.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        page = 1;
        // Type 0 replaces the list contents and hands the list to the view.
        loadMessages(0);
    }

    @Override
    public void refresh() {
        // Resetting to page 1 makes a refresh reload from the first page, whatever page load-more
        // had reached.
        page = 1;
        loadMessages(1);
    }

    @Override
    public void loadMoreMessages() {
        // The counter is advanced before the request, so the first load-more after start requests
        // page 2. A failed request steps it back, so the next load-more asks for that page again.
        page++;
        loadMessages(2);
    }

    /**
     * @param type 0 首次加载，1 刷新，2 加载更多
     */
    @Override
    public void loadMessages(int type) {
        // A default request plus the current page number.
        BaseReqEntry entry = RequestFactory.getInstance().createDefaultRequest();
        entry.setPage(page);
        ApiClient.getInstance().getMessages(entry)
                .compose(activity.bindToLifecycle())
                .compose(LoadingTransformer.bindLoading(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object t) {
                        // The observer yields Object, so the list is cast unchecked.
                        handleMessages((List<Message>) t);
                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                        // On failure a load-more's page step is undone. For example, a failed
                        // request for page 2 sets page back to 1. For every type, the view then
                        // shows its empty state.
                        if (!isSuccess) {
                            if (type == 2) page--;
                            view.showEmptyState();
                        }
                    }

                    public void handleMessages(List<Message> respList) {
                        switch (type) {
                            case 0:
                                // On a first load the contents are replaced and the list is marked
                                // as shown, because showMessages is what gives the view its list.
                                messages.clear();
                                messages.addAll(respList);
                                listShown = true;
                                view.showMessages((ArrayList<Message>) messages);
                                break;
                            case 1:
                                // A refresh replaces the contents of the shared list in place.
                                messages.clear();
                                messages.addAll(respList);
                                // After a failed first load the view has no list yet; it gets one.
                                if (!listShown) {
                                    listShown = true;
                                    view.showMessages((ArrayList<Message>) messages);
                                }
                                view.showRefreshedMessages();
                                break;
                            case 2:
                                // A non-empty page is appended and the view is told to show the
                                // new rows. An empty page leaves the list unchanged and tells the
                                // view there is nothing more.
                                if (respList.size() > 0) {
                                    messages.addAll(respList);
                                    view.appendMessages();
                                } else {
                                    view.showNoMoreMessages();
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 将通知标记为已读状态
     * @param message 未读消息
     */
    @Override
    public void markAsRead(Message message) {
        MsgReqEntry entry = new MsgReqEntry();
        // Only the message id is sent.
        entry.setMsgId(message.Id);
        BaseReqEntry reqEntry = RequestFactory.getInstance().createRequest(entry);
        // This request is not composed with LoadingTransformer, so no loading indicator is shown
        // while it runs.
        ApiClient.getInstance().markMessageRead(reqEntry).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    protected void onTokenAbate() {
                        App.getInstance().restartToMain();
                    }

                    @Override
                    public void onData(Object t) {
                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                        // The detail opens only after the server confirms the mark; on failure
                        // nothing is shown.
                        if (isSuccess) {
                            // 标记为已读成功
                            view.showMessageDetail(message);
                        }
                    }
                });
    }

}
