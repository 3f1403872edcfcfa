package app.loan.contract;

import com.galdalia.dgk.BaseView;

/**
 * The web page and its statistics pings.
 */
public interface RatingContract {

    interface RatingView extends BaseView<RatingPresenter> {
    }

    interface RatingPresenter {

        void invoke();

        void setScore(int pid);

        void setDiscount(int pid);

        void setRatingLevel(int pid);
    }
}
