/*
 * ScrollView whose children never take focus through the focus search it would otherwise pass down
 * to them.
 */
package hzgo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 子控件不会请求焦点的ScrollView
 */

public class NonFocusingScrollView extends ScrollView {
    //ScrollView的构造函数
    public NonFocusingScrollView(Context context) {
        super(context);
    }

    //AttributeSet属性操作
    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonFocusingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //直接返回true,不把焦点交给子控件
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Reporting success ends the request here, so no descendant is asked to take focus in any
        // direction.
        return true;
    }

}
