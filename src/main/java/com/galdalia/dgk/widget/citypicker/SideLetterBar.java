/*
 * Draws the locate mark and the index letters evenly down its height and turns a touch's height
 * back into a letter. A press or move onto a new letter reports it to the listener and shows it in
 * the overlay. Lifting or cancelling hides the overlay and clears the choice, so the same letter
 * can be reported again on the next touch.
 */
package com.galdalia.dgk.widget.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条：按下或滑过一个字母时报告该字母，并在浮层中显示
 */
public class SideLetterBar extends View {

    /**
     * The first entry is the list's locate letter, which getLetterPosition maps to row 0; I, O, U
     * and V are not in the bar.
     */
    private static final String[] LETTERS = {CityListAdapter.LOCATE_LETTER, "A", "B", "C", "D", "E", "F", "G", "H",
            "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView overlay;
    private OnLetterChangedListener listener;
    private int chosen = -1;

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each of the 23 entries gets an equal cell, with its baseline a quarter cell above the
        // cell's bottom. Height 460 gives cells of 20, so the first baseline is at 15.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This uses the same cells as drawing: y 45 on a 460-high bar gives 45/460*23 = 2.25,
        // index 2, "B". A touch far enough outside the bar gives an index out of range, which is
        // ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
        } else if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            if (overlay != null) {
                overlay.setText(LETTERS[index]);
                overlay.setVisibility(VISIBLE);
            }
        }
        // Every event is consumed, so the bar keeps receiving the moves of a drag.
        return true;
    }

    public interface OnLetterChangedListener {

        void onLetterChanged(String letter);
    }
}
