package com.ralbenor.nstream.ui.nowplaying;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.mobeta.android.dslv.DragSortListView;

/**
 * The play queue as a list over the full now-playing view. Tapping a row plays that track; when
 * the list can reorder rows, a move goes to the helper, which moves the track in the product's
 * queue.
 */
public class PlayQueueListController {

    private static final long ANIMATION_DURATION = 250;

    private Context _context;
    private View _container;
    private ListLikeViewer _list;
    private ImageView _coverArt;
    private UIHelper _dataSource;
    private boolean _showing;

    public void onCreateView(Context context, View container, ListLikeViewer list, ImageView coverArt) {
        _context = context;
        _container = container;
        _list = list;
        _coverArt = coverArt;
        if (_list != null) {
            _list.setOnItemClickListener(new ListLikeViewer.OnItemClickListener() {
                @Override
                public void onItemClick(ListLikeViewer listView, View itemView, int position, long trackId) {
                    if (_dataSource != null) {
                        _dataSource.userSetNowPlayingIndex(position);
                    }
                }
            });
        }
        if (_container != null) {
            _container.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        reloadData();
    }

    public void setDataSource(UIHelper dataSource) {
        _dataSource = dataSource;
        if (_list == null) {
            return;
        }
        _list.setAdapter(dataSource);
        if (_list instanceof DragSortListView) {
            ((DragSortListView) _list).setDropListener(dataSource != null && dataSource.playQueueEditable() ? dataSource : null);
        }
        if (dataSource != null) {
            _list.setSelection(dataSource.nowPlayingIndex());
        }
    }

    /**
     * Shows or hides the list, fading when animated. Returns the animation started, or null.
     */
    public Animation show(boolean show, boolean animated) {
        _showing = show;
        if (_container == null) {
            return null;
        }
        _container.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && _dataSource != null && _list != null) {
            _list.setSelection(_dataSource.nowPlayingIndex());
        }
        if (!animated) {
            return null;
        }
        Animation animation = new AlphaAnimation(show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
        animation.setDuration(ANIMATION_DURATION);
        _container.startAnimation(animation);
        return animation;
    }

    public void playlistChanged() {
        reloadData();
        trackNumberChanged();
    }

    public void reloadData() {
        if (_dataSource != null) {
            _dataSource.notifyDataSetChanged();
        }
    }

    public void trackNumberChanged() {
        if (_showing && _list != null && _dataSource != null) {
            _list.smoothScrollToPosition(_dataSource.nowPlayingIndex());
        }
    }
}
