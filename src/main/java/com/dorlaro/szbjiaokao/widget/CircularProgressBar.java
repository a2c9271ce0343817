/*
 * Draws a ring-shaped progress indicator: the constructor prepares two stroke paints of the same
 * width, setProgress clamps the value and requests a redraw, and onDraw fits a square inside the
 * padding, then paints the full background ring and the progress arc over it.
 */
package com.dorlaro.szbjiaokao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorlaro.szbjiaokao.R;

/**
 * 圆环进度条：灰色底环上从12点钟方向顺时针画进度，进度 0-100
 */
public class CircularProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. 24 px at density 3; both rings use it.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.wg_ring_bg));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.wg_primary));
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are clamped, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // The oval is inset by half the stroke so the stroke stays inside the square: a 300 px
        // square with a 24 px stroke spans 12 to 288.
        rect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // The sweep is 3.6 degrees per point: 25 gives 90 degrees, ending at 3 o'clock.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progressPaint);
    }
}
