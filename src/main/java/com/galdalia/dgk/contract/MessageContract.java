/*
 * Message list contract with paging and read marking: the presenter loads a page, refreshes, loads
 * more and marks one message as read. The view gets the list once through showMessages, and after
 * that only no-data refresh, append, no-more and empty signals, plus the detail of one message.
 */
package com.galdalia.dgk.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;
import com.galdalia.dgk.entry.response.Message;

import java.util.ArrayList;

public interface MessageContract {

    interface View extends BaseView<Presenter> {

        void showMessages(ArrayList<Message> messages);

        void showMessageDetail(Message message);

        void showRefreshedMessages();

        void showEmptyState();

        void appendMessages();

        void showNoMoreMessages();

    }

    interface Presenter extends BasePresenter {
        /**
         * Takes the page number from the caller, while refresh and loadMoreMessages take none.
         */
        void loadMessages(int page);

        void markAsRead(Message message);

        void refresh();

        void loadMoreMessages();
    }
}
