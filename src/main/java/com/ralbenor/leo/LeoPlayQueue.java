package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPlayQueue;

import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeoPlayQueue extends _LeoPlayQueue {

    public LeoPlayQueue(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPlayQueue(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPlayQueue(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoPlayQueue(LeoProduct product) {
        this("inputs/playqueue", "Play Queue", product);
    }

    /** The track the queue is at (its "current" ussi), or null. */
    public LeoTrack getCurrentTrack() {
        String current = getCurrent();
        for (LeoTrack track : getTracksList()) {
            if (track.getUssi().equals(current)) return track;
        }
        return null;
    }

    public int getCurrentTrackIndex() {
        List<LeoTrack> tracks = getTracksList();
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getUssi().equals(getCurrent())) return i;
        }
        return -1;
    }

    public List<LeoPlayQueueItem> getTracks() {
        List<LeoPlayQueueItem> items = new ArrayList<>();
        for (LeoTrack track : getTracksList()) {
            items.add(new LeoPlayQueueItem(track));
        }
        return items;
    }

    /** 1 when every queued track is Tidal, 2 UPnP, 4 Leo, 8 Qobuz; 0x10 when they mix sources, else 0 (as when empty). */
    public int getTrackTypes() {
        int types = 0;
        for (LeoTrack track : getTracksList()) {
            types |= track.isTidal() ? 1 : track.isUPnP() ? 2 : track.isLeo() ? 4 : track.isQobuz() ? 8 : 0x20;
        }
        return Integer.bitCount(types) > 1 ? 0x10 : types & 0x0F;
    }

    /** Keeps the queue (tracks and current) in step with the product and tells the app when it changes. */
    public void startPlayQueueMonitoring() {
        addOnChangeListener(new OnSSEResult<LeoPlayQueue>() {
            @Override
            public void result(LeoPlayQueue queue, JSONObject data, Throwable error) {
                if (data == null) {
                    NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, LeoPlayQueue.this, new LeoKitNotification.TrackType.Data(getTrackTypes()));
                } else {
                    update(new OnResult<LeoRootObject>() {
                        @Override
                        public void result(LeoRootObject value, Throwable e) {
                            NotificationCentre.instance().postNotification(LeoKitNotification.TrackType.Update, LeoPlayQueue.this, new LeoKitNotification.TrackType.Data(getTrackTypes()));
                        }
                    });
                }
            }
        });
        ensureComplete(null, true);
    }

    public void setCurrent(String ussi, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?current=/" + ussi, ResultHandler.ifNonNull(handler));
    }

    public void clear(OnResult<Boolean> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=clear", ResultHandler.ifNonNull(handler));
    }

    public void moveTrack(int from, int to, OnResult<Boolean> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=move&what=" + from + "&where=" + to, ResultHandler.ifNonNull(handler));
    }

    public void playGenericTracks(List<? extends GenericTrack> tracks, OnResult<Boolean> handler) {
        queueGenericTracks(tracks, getProductItem(), false, true, 0, handler);
    }

    /**
     * Adds the tracks to the queue: next, last, or replacing it and playing from index. The
     * product's own tracks go by ussi; others as their own unmap gives them, or, where it gives
     * none, by their URI and metadata.
     */
    public void queueGenericTracks(List<? extends GenericTrack> tracks, LeoProduct product, boolean next, boolean playNow, int index, OnResult<Boolean> handler) {
        JSONArray body = new JSONArray();
        try {
            for (GenericTrack track : tracks) {
                boolean own = track instanceof LeoTrack && product.equals(((LeoTrack) track).getProductItem());
                JSONObject item = own ? new JSONObject() : track.unmap(product);
                if (own) {
                    item.put("ussi", ((LeoTrack) track).getUssi());
                } else if (item == null) {
                    item = new JSONObject();
                    item.put("uri", track.getTrackURI()).put("name", track.getText()).put("artist", track.getArtistString())
                            .put("album", track.getAlbumString()).put("duration", track.getDurationSeconds())
                            .put("artwork", track.getCoverImageURL()).put("mimeType", track.getAudivoMime());
                }
                body.put(item);
            }
        } catch (JSONException e) {
            if (handler != null) handler.result(false, e);
            return;
        }
        product.postMetaPath(getFetchPath() + (playNow ? "?clear=true&play=true&index=" + index : next ? "?where=next" : "?where=last"), body.toString(), ResultHandler.ifNonNull(handler));
    }

    public void observe(final OnResult<LeoPlayQueue> onUpdated) {
        addOnChangeListener(new OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoPlayQueue.this, error);
            }
        });
    }

    /** The entry for the current track, or null. */
    public LeoPlayQueueItem getCurrentItem() {
        LeoTrack track = getCurrentTrack();
        return track == null ? null : new LeoPlayQueueItem(track);
    }

    public int size() {
        return getTracksList().size();
    }

    /** Replaces the queue with the album's tracks and plays them. */
    public void playAlbum(LeoAlbum album, final OnResult<Boolean> handler) {
        album.tracks(new OnResult<List<LeoTrack>>() {
            @Override
            public void result(List<LeoTrack> tracks, Throwable error) {
                if (error != null) {
                    if (handler != null) handler.result(false, error);
                } else {
                    playGenericTracks(tracks, handler);
                }
            }
        });
    }

    public void deleteTrackAt(int index, OnResult<Boolean> handler) {
        getProductItem().deletePath(getTracksList().get(index).getFetchPath(), ResultHandler.ifNonNull(handler));
    }

    public void setCurrentTrack(int index, OnResult<Boolean> handler) {
        setCurrent(getTracksList().get(index).getUssi(), handler);
    }
}
