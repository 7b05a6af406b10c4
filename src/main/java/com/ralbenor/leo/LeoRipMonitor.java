/*
 * Tracks CD ripping on a product: it wraps the rip model, translates state values given in the
 * pre-15 numbering, and posts a BEGIN or END notification whenever an update moves the rip into or
 * out of progress. Whether the pre-15 numbering applies is decided on each full load by the
 * absence of a result field, and getState uses that flag so every reader sees the current
 * numbering. It also maps the metadata authority string to an id, builds a cache-busting artwork
 * URL and sends rip commands through the product item.
 */
package com.ralbenor.leo;

import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoRipMonitor;
import com.ralbenor.util.StringUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoRipMonitor extends _LeoRipMonitor {
    @SuppressWarnings("unused")
    private static final String TAG = "LeoRipMonitor";

    /**
     * Set on each full load when the JSON lacks a result field; partial updates leave it as it
     * was.
     */
    private boolean _pre15 = false;

    //region Property Enums
    public static final int AUTHORITY_UNKNOWN = 0;
    public static final int AUTHORITY_ROVI = 1;
    public static final int AUTHORITY_ROON = 2;
    public static final int AUTHORITY_MUSIC_BRAINZ = 3;
    public static final int AUTHORITY_FREEDB = 4;
    public static final int AUTHORITY_LEGACY = 5;
    public static final int AUTHORITY_DEFAULT = 6;

    /**
     * Raw values in the pre-15 numbering; getState translates them to the STATE_ values below.
     */
    public static final int PRE15_STATE_UNKNOWN = -1;
    public static final int PRE15_STATE_IDLE = 0;
    public static final int PRE15_STATE_TOC = 1;
    public static final int PRE15_STATE_LOOKUP = 2;
    public static final int PRE15_STATE_RIPPING = 3;
    public static final int PRE15_STATE_IMPORT = 4;
    public static final int PRE15_STATE_CALIBRATING = 5;

    /**
     * State values as returned by getState, whichever numbering the data used.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_DISCOVERING = 2;
    public static final int STATE_READING_TOC = 3;
    public static final int STATE_LOOKING_UP_METADATA = 4;
    public static final int STATE_RIPPING = 5;
    public static final int STATE_IMPORTING = 6;
    public static final int STATE_CANCELLING = 7;   // Not pre-15
    public static final int STATE_FINISHED = 8;

    public static final int RESULT_UNKNOWN = -1;
    public static final int RESULT_PENDING = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_COMPLETED_WITH_BAD_DATA = 2;
    public static final int RESULT_CANCELLED = 3;
    public static final int RESULT_FAILED = 4;

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CANCELLED = 3;

    public static final int STOP_RIP_NO_REASON = 0;
    public static final int STOP_RIP_COMPLETE = 1;
    public static final int STOP_RIP_CANCEL_REQUESTED = 2;
    public static final int STOP_RIP_STOP_REQUESTED = 3;
    public static final int STOP_RIP_TRACK_SKIPPED = 4;
    public static final int STOP_RIP_TRACK_TIMEOUT = 5;
    public static final int STOP_RIP_TRACK_FAILED = 6;
    public static final int STOP_RIP_NO_TRACKS = 7;
    public static final int STOP_RIP_NO_SUCCESSFUL_TRACKS = 8;
    public static final int STOP_RIP_NO_TOC = 9;
    public static final int STOP_RIP_DISC_EJECTED = 10;
    public static final int STOP_RIP_NO_CD_DRIVE = 11;
    public static final int STOP_RIP_CD_DRIVE_LOST = 12;
    public static final int STOP_RIP_NO_SCRATCH = 13;
    public static final int STOP_RIP_SCRATCH_LOST = 14;
    public static final int STOP_RIP_NO_STORE = 15;
    public static final int STOP_RIP_STORE_LOST = 16;
    public static final int STOP_RIP_STANDBY = 17;
    public static final int STOP_RIP_POWER_LOST = 18;
    public static final int STOP_RIP_NO_RIPPING_ADAPTER = 19;
    public static final int STOP_RIP_UNEXPECTED_TRACK_NOTIFY = 20;
    public static final int STOP_RIP_UNEXPECTED_CANCEL_NOTIFY = 21;
    //endregion

    //region Constructors
    public LeoRipMonitor(JSONObject json, boolean process) throws JSONException {
        super(json, process);
    }

    public LeoRipMonitor(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoRipMonitor(String path, String name, LeoProduct product) {
        super(path, name, product);
    }

    public LeoRipMonitor(LeoProduct product) {
        this("rip", "", product);
    }
    //endregion

    /** Posted when a rip begins and when it ends. */
    public enum Notification { BEGIN, END }

    //region Data Handling
    @Override
    public void loadDataFromJSON(JSONObject json) throws JSONException {
        // Captured before loading so the old and new states can be compared; it is read with the
        // flag from the previous load.
        boolean wasRipping = isRipping();
        super.loadDataFromJSON(json);
        // Set after the superclass load but before notifying, so the new state is read with the
        // new numbering.
        _pre15 = !json.has("result");
        _notifyRipping(wasRipping);
    }

    @Override
    public void updateDataFromJSON(JSONObject json) throws JSONException {
        boolean wasRipping = isRipping();
        super.updateDataFromJSON(json);
        _notifyRipping(wasRipping);
    }

    private void _notifyRipping(boolean wasRipping) {
        // Posts only when ripping status flips, so repeated updates within one phase post nothing.
        if (wasRipping != isRipping()) {
            NotificationCentre.instance().postNotification(isRipping() ? Notification.BEGIN : Notification.END, this, null);
        }
    }

    /** A rip is under way: from preparing until it has finished. */
    public boolean isRipping() {
        // Reads the mapped state, so pre-15 values are judged in the new numbering; any state
        // other than idle or finished, including an unknown -1, counts as ripping.
        long state = getState();
        return state != STATE_IDLE && state != STATE_FINISHED;
    }

    /**
     * Counts the child items loaded under this model.
     */
    public int getTrackCount() {
        return getChildrenList().size();
    }
    //endregion

    //region Property Getter Overrides
    @Override
    public long getState(){
        long state = super.getState();

        // If we are pre-15 then map the pre-15 state values to the new state enum values
        if (_pre15) {
            // Calibrating is checked first because shifting its value 5 by two would give 7,
            // cancelling; it becomes discovering, 2, instead.
            if (state == PRE15_STATE_CALIBRATING){
               state = STATE_DISCOVERING;
            }
            else if (state > STATE_IDLE){
                state += 2;
            }
        }

        return state;
    }
    //endregion

    //region Authority Helpers
    public int getAuthorityId(){
        // Matching is exact and case-sensitive; any string not listed yields AUTHORITY_UNKNOWN.
        switch(StringUtils.NonNull(getAuthority())){
            case "rovi":
                return AUTHORITY_ROVI;
            case "musicbrainz":
                return AUTHORITY_MUSIC_BRAINZ;
            case "freedb":
                return AUTHORITY_FREEDB;
            case "legacy":
                return AUTHORITY_LEGACY;
            case "default":
                return AUTHORITY_DEFAULT;
            default:
                return AUTHORITY_UNKNOWN;
        }
    }
    //endregion

    //region Public Utility Methods
    public String getRippingArtworkUrl(){
        // A fresh random nonce per call gives each URL distinct query text so caches do not return
        // an earlier image.
        String nonce = String.valueOf((new Random()).nextInt());

        return getProductItem().getFullEndpoint(getFetchPath() + ".png?nocache=" + nonce);
    }
    //endregion

    //region Cd Rip Handlers
    public void startCDRip(){
        // These commands are sent with a null callback, so callers get no reply or error from
        // them.
        String endpoint = getFetchPath() + "?cmd=rip";
        getProductItem().getPath(endpoint, null);
    }

    public void stopCDRip(){
        String endpoint = getFetchPath() + "?cmd=stop";
        getProductItem().getPath(endpoint, null);
    }

    public void abortCDRip(){
        String endpoint = getFetchPath() + "?cmd=cancel";
        getProductItem().getPath(endpoint, null);
    }

    public void clearRipResults(){
        String endpoint = getFetchPath() + "?cmd=clear_results";
        getProductItem().getPath(endpoint, null);
    }
    //endregion

    //region Model Observation
    public void observe(final LeoRootObject.OnResult<LeoRipMonitor> onUpdated) {
        // Every change event reports this same object, with any error passed through.
        addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject object, JSONObject change, Throwable error) {
                onUpdated.result(LeoRipMonitor.this, error);
            }
        });
    }
    //endregion
}
