/*
 * Supplies the now-playing text and the queue row view while the current input is multiroom. It
 * keeps the connection's current input helper only when that helper is a UnitiMRInputHelper. The
 * title and both subtitles are chosen by switching on that helper's player state, and a missing
 * helper is treated as state UNKNOWN. The combined title joins the artist with the subtitle.
 */
package com.ralbenor.nstream.ui.nowplaying;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiMRInputHelper;
import com.ralbenor.util.StringUtils;

public class UIHelperMultiroom extends UIHelperUniti {
    /**
     * Null whenever the current input helper is not a multiroom helper; every getter below checks
     * it before use.
     */
    private UnitiMRInputHelper _inputHelper;

    public UIHelperMultiroom(ProductId ucm, UIManager uiManager) {
        super(ucm, uiManager);

        initHelperOnConnection();
    }

    @Override
    public void initHelperOnConnection() {
        // Looked up again on each call, so a call after the connection changes replaces the cached
        // helper or clears it.
        UnitiInputHelper iHelper=getUCM().getCurrentInputHelper();
        if(iHelper instanceof UnitiMRInputHelper) {
            _inputHelper=(UnitiMRInputHelper)iHelper;
        } else {
            _inputHelper=null;
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // May return null, so the label and image are set only on a non-null view.
        View v=prepareQueueView(view, viewGroup, false);

        if(v!=null) {
            TextView textView1= (TextView) v.findViewById(R.id.label1);
            ImageView imageView=(ImageView)v.findViewById(R.id.imageView);

            if(textView1!=null) {
                // The row shows no text; only the multiroom background image marks it.
                textView1.setText("");
            }

            ImageLoadGuard.setImageViewStyledResource(imageView, R.attr.ui__image_now_playing_background_multiroom);
        }

        return v;
    }

    @Override
    public String nowPlayingCombinedTitle() {
        // With no multiroom helper there is no artist to show, so the title is empty.
        if(_inputHelper==null) {
            return "";
        }

        // While PLAYING this is the album; in other states it is a status string or empty.
        String subtitle=nowPlayingSubtitle();

        String title=_inputHelper.getArtist();

        if(StringUtils.isEmpty(title)) {
            // An empty artist shows the no-track text and drops the subtitle, so a status subtitle
            // never appears on its own here.
            title=(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_now_playing_no_track_playing));
        } else if(!StringUtils.isEmpty(subtitle)) {
            // Example: artist "A" and album "B" give "A / B"; an empty subtitle leaves just "A".
            title=String.format("%s / %s",title,subtitle);
        }

        return title;
    }

    @Override
    public String nowPlayingTitle() {
        UnitiMRInputHelper.UnitiMRPlayerState state;

        if(_inputHelper==null) {
            state= UnitiMRInputHelper.UnitiMRPlayerState.UNKNOWN;
        } else {
            state=_inputHelper.getConnectionState();
        }

        // Reaching PLAYING implies _inputHelper is non-null, because a null helper is mapped to
        // UNKNOWN above.
        switch(state) {
            case PLAYING: {
                return _inputHelper.getArtist();
            }
            default: {
                return super.nowPlayingTitle();
            }
        }
    }

    @Override
    public String nowPlayingSubtitle() {
        Resources resources=NStreamApplication.getResourceContext().getResources();

        UnitiMRInputHelper.UnitiMRPlayerState state;

        if(_inputHelper==null) {
            state= UnitiMRInputHelper.UnitiMRPlayerState.UNKNOWN;
        } else {
            state=_inputHelper.getConnectionState();
        }

        switch(state) {
            case PLAYING: {
                return _inputHelper.getAlbum();
            }
            case CONNECTING: {
                return resources.getString(R.string.ui_str_nstream_connection_connecting_banner);
            }
            case NOT_CONNECTED: {
                return resources.getString(R.string.ui_str_nstream_multiroom_ready);
            }
            case CONNECTED_NO_AUDIO: {
                return resources.getString(R.string.ui_str_nstream_multiroom_connected);
            }
            // UNKNOWN also covers a missing helper; it gives empty text, the same as any state not
            // listed.
            case UNKNOWN: {
                return "";
            }
            default: {
                return "";
            }
        }
    }

    @Override
    public String nowPlayingSubtitle2() {
        Resources resources=NStreamApplication.getResourceContext().getResources();

        UnitiMRInputHelper.UnitiMRPlayerState state;

        if(_inputHelper==null) {
            state= UnitiMRInputHelper.UnitiMRPlayerState.UNKNOWN;
        } else {
            state=_inputHelper.getConnectionState();
        }

        switch(state) {
            case PLAYING: {
                return _inputHelper.getTrack();
            }
            case CONNECTING: {
                // While CONNECTING, the connecting banner is already shown as the first subtitle,
                // so this line stays empty.
                return "";
            }
            case NOT_CONNECTED: {
                return resources.getString(R.string.ui_str_nstream_multiroom_start_multiroom_audio_from_master);
            }
            case CONNECTED_NO_AUDIO: {
                return resources.getString(R.string.ui_str_nstream_multiroom_waiting_for_audio);
            }
            case UNKNOWN: {
                return "";
            }
            default: {
                return "";
            }
        }
    }
}
