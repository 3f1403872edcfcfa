/*
 * Declares the home tab: the presenter loads category tiles, banners and the products for a tile
 * position, and the view is handed category and banner images as ready Drawables.
 */
package app.loan.contract;

import android.graphics.drawable.Drawable;
import com.galdalia.dgk.BasePresenter;
import com.galdalia.dgk.BaseView;

import java.util.ArrayList;

/**
 * The home tab: its category tiles and banner images.
 */
public interface HomeContract {

    interface View extends BaseView<Presenter> {
        void showCategories(ArrayList<Drawable> images);

        void showBanners(ArrayList<Drawable> images);
    }

    interface Presenter extends BasePresenter {
        void loadCategories();

        void loadBanners();

        void loadProducts(int pos);
    }
}
