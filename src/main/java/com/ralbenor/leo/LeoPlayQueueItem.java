package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoPlayQueueItem;

import org.json.JSONException;
import org.json.JSONObject;

/** One entry of the play queue, with the track it plays. */
public class LeoPlayQueueItem extends _LeoPlayQueueItem {

    private LeoTrack _track;

    public LeoPlayQueueItem(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoPlayQueueItem(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoPlayQueueItem(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoPlayQueueItem(LeoTrack track) {
        this(track.getUssi(), track.getName(), track.getProductItem());
        _track = track;
        setServerId(track.getServerId());
    }

    public LeoTrack getTrack() {
        return _track;
    }

    /** Makes this entry the queue's current one. */
    public void setCurrent() {
        getProductItem().PLAY_QUEUE.setCurrent(getUssi(), null);
    }
}
