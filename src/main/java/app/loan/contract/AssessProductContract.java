/*
 * Declares both sides of a product-category assessment screen: the presenter loads a type's
 * condition groups and filters by selected indexes, and the view shows conditions and a price.
 */
package app.loan.contract;

import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import hzgo.entry.ConditionBean;

import java.util.ArrayList;

/**
 * A product category's condition groups.
 */
public interface AssessProductContract {

    interface View extends BaseView<Presenter> {
        void showConditions(ArrayList<ConditionBean> conditions);

        void showAssessPrice(Integer price);
    }

    interface Presenter extends BasePresenter {
        void filter(int[] selectedIndexes);

        void loadProductConditions(String productType);
    }
}
