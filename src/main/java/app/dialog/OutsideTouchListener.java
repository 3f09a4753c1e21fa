/*
 * Forwards touches that land outside a dialog's content area to the dialog itself, so its own
 * outside-touch handling can react. The constructor stores the window frame's left and top offset
 * and the scaled window touch slop. onTouch rebuilds the content bounds in event coordinates on
 * every call and lets touches inside those bounds continue through normal dispatch.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect windowFrame) {
        this.dialog = dialog;
        this.left = windowFrame.left;
        this.top = windowFrame.top;
        ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        this.touchSlop = configuration.getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // Content position is relative to the window, so the frame offset is added. Example: frame
        // left 20, content left 8, width 100 gives x from 28 to 128.
        int contentLeft = this.left + contentView.getLeft();
        int contentRight = contentLeft + contentView.getWidth();
        int contentTop = this.top + contentView.getTop();
        int contentBottom = contentTop + contentView.getHeight();
        RectF viewBounds = new RectF(contentLeft, contentTop, contentRight, contentBottom);

        // With the bounds above, a touch at x 10 is outside and is forwarded.
        boolean isEventInsideContent = viewBounds.contains(motionEvent.getX(), motionEvent.getY());

        if (isEventInsideContent) {
            // False leaves inside touches to the view's normal dispatch.
            return false;
        }

        // A copy is changed, not the caller's event, and it is recycled after use.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        event.setAction(MotionEvent.ACTION_OUTSIDE);
        // Older versions get a down event placed beyond the touch slop instead of ACTION_OUTSIDE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            event.setAction(MotionEvent.ACTION_DOWN);
            // Moves the down point one pixel past the slop on both axes, e.g. slop 16 gives (-17,
            // -17).
            event.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();

        // The dialog's answer becomes the listener's result, so an unhandled outside touch is
        // reported as unhandled.
        boolean handled = dialog.onTouchEvent(event);
        event.recycle();
        return handled;
    }
}
