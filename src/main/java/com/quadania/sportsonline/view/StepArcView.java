/*
 * Draws a 270-degree gray track, an orange progress arc over it and the current step count as
 * centered text. setCurrentCount stores the full and current counts and asks for a redraw. onDraw
 * recomputes the square bounds from the view's current size on every pass.
 */
package com.quadania.sportsonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * StepArcView : 步数圆弧,中间显示当前步数
 */
public class StepArcView extends View {

    /**
     * The track and the progress arc share this paint; onDraw sets its color before each arc.
     */
    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mTotal;
    private int mCurrent;

    public StepArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is 10dp, converted to pixels with the screen density.
        mArcPaint.setStrokeWidth(10 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(36 * density);
        mTextPaint.setColor(Color.parseColor("#F57C00"));
    }

    /**
     * 设置步数
     *
     * @param total   圆弧满格的步数
     * @param current 当前步数
     */
    public void setCurrentCount(int total, int current) {
        mTotal = total;
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        // The square's side is the shorter edge minus one stroke width, so the half-stroke on each
        // side stays inside the view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mRect.set(left, top, left + size, top + size);

        mArcPaint.setColor(Color.parseColor("#E0E0E0"));
        // Starting at 135 degrees (down-left) and sweeping 270 degrees leaves a 90-degree gap at
        // the bottom.
        canvas.drawArc(mRect, 135, 270, false, mArcPaint);
        if (mTotal > 0 && mCurrent > 0) {
            mArcPaint.setColor(Color.parseColor("#F57C00"));
            // The sweep is capped at a full arc, and the check above prevents division by a zero
            // total. For example, total 8000 with current 2000 gives 270 × 2000 / 8000 = 67.5
            // degrees, and current 10000 still gives 270.
            canvas.drawArc(mRect, 135, 270f * Math.min(mCurrent, mTotal) / mTotal, false, mArcPaint);
        }

        // Moving the baseline by half of ascent plus descent centers the text vertically; ascent
        // is negative, so the baseline ends up below the middle.
        float baseline = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(String.valueOf(mCurrent), getWidth() / 2f, baseline, mTextPaint);
    }
}
