/*
 * Common surface for list-like views used by the now-playing code: adapter, selection, scrolling,
 * visibility, animation, and item-click and scroll callbacks. The SCROLL_LIST constants name the
 * idle, dragging and settling scroll states.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListAdapter;

public interface ListLikeViewer {
    int SCROLL_LIST_IDLE = 0;
    int SCROLL_LIST_DRAGGING = 1;
    int SCROLL_LIST_SETTLING = 2;

    interface OnItemClickListener {
        void onItemClick(ListLikeViewer listView, View itemView, int position, long trackId);
    }

    interface OnScrollStateListener {
        void onItemSelected(ListLikeViewer listView, int position);
    }

    void setAdapter(ListAdapter adapter);

    void setSelection(int position);

    Context getContext();

    void setOnItemClickListener(OnItemClickListener listener);

    void smoothScrollToPosition(int position);

    void setVisibility(int visibility);

    void setOnScrollStateListener(OnScrollStateListener listener);

    void setAnimation(Animation animation);

    void invalidate();
}
