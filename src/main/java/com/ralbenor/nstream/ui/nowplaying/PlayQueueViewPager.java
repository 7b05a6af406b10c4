package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The play queue's cover art, one page a track, taken from a list adapter. A page the user swipes
 * to is reported as selected; pages changed from code are not.
 */
public class PlayQueueViewPager extends ViewPager implements ListLikeViewer {

    private ListAdapter _listAdapter;
    private ListLikeViewer.OnItemClickListener _itemClickListener;
    private ListLikeViewer.OnScrollStateListener _scrollStateListener;
    private boolean _userDragging;
    // The list's count as of its last change notice: the queue may grow before its adapter tells.
    private int _count;

    private final DataSetObserver _observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            _count = _listAdapter == null ? 0 : _listAdapter.getCount();
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final PagerAdapter _pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return _count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View page = _listAdapter.getView(position, null, container);
            // A helper with no page for the input it plays (UIHelper's own getView) gives an empty one.
            if (page == null) page = new View(container.getContext());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_itemClickListener != null) {
                        _itemClickListener.onItemClick(PlayQueueViewPager.this, v, position, _listAdapter.getItemId(position));
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Pages are rebuilt on every change, since the queue may have changed under them.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public PlayQueueViewPager(Context context) {
        this(context, null);
    }

    public PlayQueueViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    _userDragging = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    _userDragging = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (_userDragging && _scrollStateListener != null) {
                    _scrollStateListener.onItemSelected(PlayQueueViewPager.this, position);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (_listAdapter != null) {
            _listAdapter.unregisterDataSetObserver(_observer);
        }
        _listAdapter = adapter;
        _count = adapter == null ? 0 : adapter.getCount();
        if (adapter != null) {
            adapter.registerDataSetObserver(_observer);
        }
        setAdapter(_pagerAdapter);
        _pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelection(int position) {
        setCurrentItem(position, false);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        setCurrentItem(position, true);
    }

    @Override
    public void setOnItemClickListener(ListLikeViewer.OnItemClickListener listener) {
        _itemClickListener = listener;
    }

    @Override
    public void setOnScrollStateListener(ListLikeViewer.OnScrollStateListener listener) {
        _scrollStateListener = listener;
    }
}
