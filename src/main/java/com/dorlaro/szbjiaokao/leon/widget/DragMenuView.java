/*
 * A text view that follows the finger once a touch moves past the system touch slop, kept inside
 * its parent, and that reports a plain tap to its own listener instead. All touch handling lives
 * in onTouchEvent: the down event records the start, each move checks the slop and shifts the view
 * by the raw delta since the last event, and the up event fires the callback only when no drag has
 * started.
 */
package com.dorlaro.szbjiaokao.leon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dorlaro.szbjiaokao.R;

/**
 * 可拖动的悬浮“好评”按钮；拖动时跟着手指移动（不出父布局），没拖动的点击回调 onClick
 */
public class DragMenuView extends AppCompatTextView {

    public interface OnClickListener {
        /**
         * x, y: the tap point on the screen.
         */
        void onClick(int x, int y);
    }

    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private OnClickListener onClickListener;

    public DragMenuView(Context context) {
        this(context, null);
    }

    public DragMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // touchSlop is the scaled distance in pixels that a touch may move before it counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The layout may give its own text and background; these are the defaults.
        if (TextUtils.isEmpty(getText())) {
            setText("好评");
        }
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.wg_bg_drag_menu);
        }
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.wg_white));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because setX and setY move the view itself,
                // which would shift view-relative coordinates under the finger; returning true
                // keeps the later move and up events coming here.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getRawX() - downX) > touchSlop
                        || Math.abs(event.getRawY() - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // On the first drag move lastX still equals downX, so the view jumps by the
                    // whole distance travelled, slop included, rather than by just the last step.
                    float x = getX() + event.getRawX() - lastX;
                    float y = getY() + event.getRawY() - lastY;
                    // Example: with a parent 1080 wide, a view 120 wide and a computed x of 1000,
                    // min(960, 1000) gives 960; a negative x gives 0, and a parent narrower than
                    // the view also pins x to 0.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), x)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), y)));
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && onClickListener != null) {
                    // Passes raw screen coordinates, truncated to int.
                    onClickListener.onClick((int) event.getRawX(), (int) event.getRawY());
                }
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, go to the default TextView handling.
                return super.onTouchEvent(event);
        }
    }
}
