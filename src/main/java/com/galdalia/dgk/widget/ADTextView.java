/*
 * Rotates a list of lines in a TextSwitcher with a fade in and out, one line every interval
 * milliseconds, on the main looper. setTextList clears any pending step, resets the index, shows
 * the first line and posts the step runnable. That runnable advances the index, shows the line and
 * reposts itself. Both detaching from the window and a new setTextList remove the pending step, so
 * at most one chain is queued.
 */
package com.galdalia.dgk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.List;

/**
 * 滚动广告条：每隔 interval 毫秒换下一行文字
 */
public class ADTextView extends TextSwitcher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> texts;
    private int interval = 3000;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The index wraps round: with three lines it goes 0, 1, 2, 0.
            index = (index + 1) % texts.size();
            setText(texts.get(index));
            handler.postDelayed(this, interval);
        }
    };

    public ADTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    /**
     * Only later posts use a new interval; a step already queued keeps its old delay.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Shows the first line, then the next every interval, round and round. Each line's view is
     * handed to onInitTextView once, when it is made.
     */
    public void setTextList(List<String> texts, final OnInitTextView onInitTextView) {
        handler.removeCallbacks(next);
        this.texts = texts;
        index = 0;
        // The factory is installed only while the switcher has no children, so on later calls the
        // first listener keeps initialising the views.
        if (getChildCount() == 0) {
            setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView textView = new TextView(getContext());
                    onInitTextView.onInit(textView);
                    return textView;
                }
            });
        }
        // An empty or null list stops here, after the old chain was removed, so nothing rotates.
        if (texts == null || texts.isEmpty()) {
            return;
        }
        setCurrentText(texts.get(0));
        handler.postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface OnInitTextView {

        void onInit(TextView textView);
    }
}
