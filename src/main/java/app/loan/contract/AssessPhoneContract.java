package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.ConditionBean;

import java.util.ArrayList;

/**
 * A phone's condition groups, and the price the server gives for the chosen options.
 */
public interface AssessPhoneContract {

    interface View extends BaseView<Presenter> {
        void showConditions(ArrayList<ConditionBean> conditions);

        void showAssessPrice(Integer price);
    }

    interface Presenter extends BasePresenter {
        void applyConditions(int[] selectedIndexes);
    }
}
