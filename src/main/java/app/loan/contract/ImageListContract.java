package app.loan.contract;

import android.graphics.drawable.Drawable;
import com.galdalia.dgk.BaseView;

import java.util.ArrayList;

/**
 * The home tab: its category tiles and banner images.
 */
public interface ImageListContract {

    interface ImageView2 extends BaseView<ImagePresenter> {
        void showImages(ArrayList<Drawable> images);

        void appendImages(ArrayList<Drawable> images);
    }

    interface ImagePresenter {

        void invoke();

        void takePhoto();

        void addImage();

        void removeImage(int pos);
    }
}
