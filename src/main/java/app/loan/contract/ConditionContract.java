package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.ConditionBean;

import java.util.ArrayList;

/**
 * A phone's condition groups, and the price the server gives for the chosen options.
 */
public interface ConditionContract {

    interface ConditionView extends BaseView<ConditionPresenter> {
        void showConditions(ArrayList<ConditionBean> conditions);

        void showCount(Integer price);
    }

    interface ConditionPresenter {

        void invoke();

        void applyConditions(int[] selectedIndexes);
    }
}
