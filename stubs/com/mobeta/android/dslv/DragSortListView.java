// Stand-in for DragSortListView (com.mobeta.android.dslv, not served here): a ListView whose rows
// can be moved; a move is reported to the DropListener when the row may be dragged.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragAllowedListener {
        boolean canDrag(int idx);
    }

    private DropListener dropListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /** Moves the row at from to to, as a finished drag does. */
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
