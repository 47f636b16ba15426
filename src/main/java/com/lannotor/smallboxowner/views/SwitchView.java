/*
 * Custom-drawn on/off toggle whose state lives in opened. A click flips the state before the
 * normal click handling runs, and every change triggers a redraw.
 */
package com.lannotor.smallboxowner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p>功能：开关，点击时先切换状态再调用点击监听，默认打开</p>
 */
public class SwitchView extends View {

    private boolean opened = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // Redraws so the track color and knob side match the new state.
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Flipped before super runs, so an OnClickListener reading isOpened sees the new state.
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 52x30 dp, for example 104x60 px at density 2; resolveSize still honors exact
        // or at-most sizes from the parent.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The track is at most 1.75 times the height wide, so with h of 60 it is at most 105 px
        // and any extra width stays empty on the right.
        float w = Math.min(getWidth(), h * 1.75f);
        mRect.set(0, 0, w, h);
        mPaint.setColor(opened ? Color.rgb(67, 160, 71) : Color.rgb(189, 189, 189));
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob sits at the right end when open and the left when closed, its radius 3 px under
        // half the height; with h 60 and w 105 open, its center x is 75 and radius 27.
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }
}
