package app.loan.contract;

import com.galdalia.dgk.BaseView;

import hzgo.entry.ConditionBean;

import java.util.ArrayList;

/**
 * A product category's condition groups.
 */
public interface FilterContract {

    interface FilterView extends BaseView<FilterPresenter> {
        void showConditions(ArrayList<ConditionBean> conditions);

        void showTotal(Integer price);
    }

    interface FilterPresenter {

        void invoke();

        void filter(int[] selectedIndexes);

        void loadProductConditions(String productType);
    }
}
