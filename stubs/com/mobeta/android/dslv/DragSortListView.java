// Stand-in for DragSortListView (com.mobeta.android.dslv, not served here): a ListView whose rows
// can be moved by a finger: a row held (a long press) follows the finger and is dropped at the row
// where the finger lets go; the move is reported to the DropListener (positions without the list's
// headers) when the row may be dragged.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragAllowedListener {
        boolean canDrag(int idx);
    }

    private DropListener dropListener;
    /** The row under the finger since it went down, and the row being dragged (or none). */
    private int held = INVALID_POSITION;
    private int dragged = INVALID_POSITION;
    private float downX, downY;
    private MotionEvent lastEvent;

    /** The finger held still on a row that may move: the row is picked up, and the list stops its own press. */
    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            int from = held - getHeaderViewsCount();
            if (dropListener == null || from < 0 || from >= getCount() - getHeaderViewsCount() - getFooterViewsCount()
                    || (dropListener instanceof DragAllowedListener && !((DragAllowedListener) dropListener).canDrag(from))) {
                return;
            }
            dragged = held;
            if (lastEvent != null) {
                MotionEvent cancel = MotionEvent.obtain(lastEvent);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                DragSortListView.super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
    };

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                held = pointToPosition((int) ev.getX(), (int) ev.getY());
                dragged = INVALID_POSITION;
                downX = ev.getX();
                downY = ev.getY();
                remember(ev);
                postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != INVALID_POSITION) {
                    lift(dragged, ev.getY() - downY);
                    return true;
                }
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) {
                    removeCallbacks(pickUp);
                }
                remember(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pickUp);
                if (dragged != INVALID_POSITION) {
                    lift(dragged, 0);
                    int from = dragged;
                    dragged = INVALID_POSITION;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                        if (to == INVALID_POSITION) {
                            to = ev.getY() < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
                        }
                        to = Math.max(getHeaderViewsCount(), Math.min(to, getCount() - getFooterViewsCount() - 1));
                        moveItem(from - getHeaderViewsCount(), to - getHeaderViewsCount());
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void remember(MotionEvent ev) {
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(ev);
    }

    /** Shows the held row moved by dy, with the finger. */
    private void lift(int position, float dy) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null) {
            row.setTranslationY(dy);
        }
    }

    /** Moves the row at from to to (positions without the headers), as a finished drag does. */
    public boolean moveItem(int from, int to) {
        if (dropListener == null || from == to) {
            return false;
        }
        if (dropListener instanceof DragAllowedListener && !((DragAllowedListener) dropListener).canDrag(from)) {
            return false;
        }
        dropListener.drop(from, to);
        return true;
    }
}
