/*
 * Wraps a ViewPager of cover-art pages and gives it a list-like API by forwarding each call to the
 * inner pager, which must implement ListLikeViewer. onFinishInflate sets the page margin and
 * captures that pager, so the forwarding methods only work once inflation has finished. Page
 * scroll state is used to keep redrawing while pages move.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.ralbenor.nstream.R;
import com.ralbenor.ui.PagerContainer;

public class PlayQueueViewPagerContainer extends PagerContainer implements ListLikeViewer {

    private ListLikeViewer _listPager;

    public PlayQueueViewPagerContainer(Context context) {
        super(context);
    }

    public PlayQueueViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayQueueViewPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
            super.onFinishInflate();
            ViewPager pager = getViewPager();
            int margin = getContext().getResources().getDimensionPixelSize(R.dimen.ui_nowplaying__cover_art_page_margin);
            pager.setPageMargin(margin);

            // The container registers itself as the page listener, so page scroll state changes
            // reach onPageScrollStateChanged below.
            pager.setOnPageChangeListener(this);
            // The cast fails during inflation if the pager in the layout does not implement
            // ListLikeViewer.
            _listPager = (ListLikeViewer)pager;
        }

    @Override
    public void setAdapter(ListAdapter adapter) {
        _listPager.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        _listPager.setOnItemClickListener(listener);
    }

    @Override
    public void setOnScrollStateListener(OnScrollStateListener l) {
        _listPager.setOnScrollStateListener(l);
    }

    @Override
    public void setSelection(int index) {
        _listPager.setSelection(index);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        _listPager.smoothScrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The flag is true while dragging or settling and false once the pager is idle.
        _needsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
    }
}
