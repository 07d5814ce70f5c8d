/*
 * Draws LETTERS in equal rows down the view's height and maps each touch to the row under it. The
 * listener hears about down and move events but not about up, and the view consumes every touch.
 */
package com.common.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.common.common.utils.CommonUtils;

/**
 * The letter index beside the area list: A to Z from top to bottom; touching or dragging over a
 * letter reports it.
 */
public class LoginSelectCnBar extends View {

    private static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public LoginSelectCnBar(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#54545a"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CommonUtils.dip2px(context, 10));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All rows share the height equally.
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Centred across the width; the baseline is the row top plus (rowHeight + textSize) /
            // 2, so rows of 20 px with text of 10 px put letter i on the baseline 20 * i + 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + (rowHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The share of the height times the number of letters, truncated toward zero, so a result
        // of -0.5 just above the top still gives row 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Dragging past either edge gives an index out of range, which is dropped; ACTION_UP
        // reports nothing.
        if (event.getAction() != MotionEvent.ACTION_UP && index >= 0 && index < LETTERS.length && listener != null) {
            listener.onTouchingLetterChanged(LETTERS[index]);
        }
        // Returning true, even for the down event, keeps the move events coming to this view.
        return true;
    }
}
