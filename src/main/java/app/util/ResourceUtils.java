/*
 * Static helpers that read resources through the App application instance, post work to
 * App.mainHandler, detach a view from its parent, and format a float to two decimals. Values come
 * from the application's resources and configuration, not from any activity's.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galdalia.dgk.global.App;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceUtils {

    private ResourceUtils() {
    }

    //----------------------------------- UI util ----------------

    /**
     * 将任务发送到主线程执行
     */
    public static void postOnMainThread(Runnable mission) {
        // post always queues the task, so even a call made on the main thread runs it later rather
        // than inline.
        App.mainHandler.post(mission);
    }

    /**
     * 从父类中移除该view
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // Only a ViewGroup parent can remove a child; under any other parent the view stays
            // attached.
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup grandParent = (ViewGroup) parent;
                grandParent.removeView(view);
            }
        }
    }

    //----------------------------------- value util ----------------

    public static Drawable getDrawable(int id) {
        return App.getInstance().getResources().getDrawable(id);
    }

    public static String getString(int id) {
        return App.getInstance().getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return App.getInstance().getResources().getStringArray(id);
    }

    public static List<String> getStringList(int id) {
        // Returns a new mutable list, for example three entries for a three-item array, which
        // callers may change without affecting the resources.
        List<String> idCardTypeList = new ArrayList<>();
        Collections.addAll(idCardTypeList, getStringArray(id));
        return idCardTypeList;
    }

    public static int getColor(int id) {
        return App.getInstance().getResources().getColor(id);
    }

    public static int getDimensionPixelSize(int id) {
        return App.getInstance().getResources().getDimensionPixelSize(id);
    }

    /**
     * 保留两位小数
     */
    public static String formatDecimal(float decimal) {
        // The pattern always prints two decimals and at least one integer digit, with no grouping:
        // 3.5f gives "3.50" and 1234.5f gives "1234.50". The decimal separator follows the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(decimal);
    }
}
