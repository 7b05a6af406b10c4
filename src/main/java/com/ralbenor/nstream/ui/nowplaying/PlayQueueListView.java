package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * The play queue as a list whose rows can be moved.
 */
public class PlayQueueListView extends DragSortListView implements ListLikeViewer {

    public PlayQueueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemClickListener(final ListLikeViewer.OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener((AdapterView.OnItemClickListener) null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PlayQueueListView.this, view, position, id);
            }
        });
    }

    /**
     * Reports the first row shown once a scroll comes to rest.
     */
    @Override
    public void setOnScrollStateListener(final ListLikeViewer.OnScrollStateListener listener) {
        if (listener == null) {
            setOnScrollListener(null);
            return;
        }
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    listener.onItemSelected(PlayQueueListView.this, getFirstVisiblePosition());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
