package com.ralbenor.nstream.ui.nowplaying;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The cover art of the full now-playing view, one page a queued track. Swiping to a page plays
 * that track; a track change from the product scrolls to its page.
 */
public class PlayQueueArtworkController {

    private static final long ANIMATION_DURATION = 250;

    private ListLikeViewer _view;
    private UIHelper _dataSource;
    private boolean _disableNextTrackChangeAnimation;
    private boolean _showing = true;

    public void setView(ListLikeViewer view) {
        _view = view;
        if (_view == null) {
            return;
        }
        _view.setOnScrollStateListener(new ListLikeViewer.OnScrollStateListener() {
            @Override
            public void onItemSelected(ListLikeViewer listView, int position) {
                if (_dataSource != null && position != _dataSource.nowPlayingIndex()) {
                    _dataSource.userSetNowPlayingIndex(position);
                }
            }
        });
        if (_dataSource != null) {
            _view.setAdapter(_dataSource);
            _view.setSelection(_dataSource.nowPlayingIndex());
        }
    }

    public void setDataSource(UIHelper dataSource) {
        _dataSource = dataSource;
        if (_view != null) {
            _view.setAdapter(dataSource);
            if (dataSource != null) {
                _view.setSelection(dataSource.nowPlayingIndex());
            }
        }
    }

    public void setDisableNextTrackChangeAnimation(boolean disable) {
        _disableNextTrackChangeAnimation = disable;
    }

    /**
     * Shows or hides the artwork, fading when animated. Returns the animation started, or null.
     */
    public Animation show(boolean show, boolean animated) {
        _showing = show;
        if (_view == null) {
            return null;
        }
        _view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (!animated) {
            return null;
        }
        Animation animation = new AlphaAnimation(show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
        animation.setDuration(ANIMATION_DURATION);
        _view.setAnimation(animation);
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
        if (_view != null) {
            _view.invalidate();
        }
    }

    public void trackNumberChanged() {
        if (_view == null || _dataSource == null) {
            return;
        }
        int index = _dataSource.nowPlayingIndex();
        if (_disableNextTrackChangeAnimation || !_showing) {
            _disableNextTrackChangeAnimation = false;
            _view.setSelection(index);
        } else {
            _view.smoothScrollToPosition(index);
        }
    }
}
