package com.ralbenor;

import com.prirador.domain.entities.media.AudioMode;

import org.json.JSONObject;

import java.util.List;

/**
 * A playable track from any source (UPnP server, LEO store, TIDAL, Qobuz), as play queues and
 * playlists take it.
 */
public interface GenericTrack {
    String getText();
    String getArtistString();
    String getAlbumString();
    String getGenreString();
    String getPerformerString();
    String getComposerString();
    String getConductorString();
    String getDateString();
    int getDurationSeconds();
    int getTrackOrdinalInt();
    String getCoverImageURL();
    String getTrackURI();
    /**
     * The short format name a UPnP playlist stores, see GenericTrackHelper.
     */
    String getAudivoMime();
    String getObjID();
    String getUUID();
    boolean isReady();
    boolean allowStreaming();
    List<AudioMode> getAudioModes();
    /**
     * The track as the JSON a LEO play queue takes.
     */
    JSONObject unmap(Object options);
}
