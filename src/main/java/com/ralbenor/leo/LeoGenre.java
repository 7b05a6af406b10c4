package com.ralbenor.leo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralbenor.leo.model._LeoGenre;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoGenre extends _LeoGenre {

    public LeoGenre(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoGenre(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoGenre(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public final static SortFilterField NAME = new SortFilterField("GenreName");
    public final static SortOption NAME_ASCENDING = new SortOption(NAME, true);

    /**
     * A genre has no artwork of its own: its cover is the artwork of its first album that has one.
     * The result comes on the main thread; a null bitmap (no album artwork) leaves the caller's
     * placeholder.
     */
    public void loadCoverArt(Context context, int placeholderId, final OnResult<Bitmap> completion) {
        String url = null;
        for (LeoAlbum album : getAlbumList()) {
            if (album.getArtworkUrl() != null && !album.getArtworkUrl().isEmpty()) {
                url = album.getArtworkUrl();
                break;
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null) {
            main.post(() -> completion.result(null, null));
            return;
        }
        final String artworkUrl = url;
        new Thread(() -> {
            try {
                Bitmap bitmap = Picasso.get().load(artworkUrl).get();
                main.post(() -> completion.result(bitmap, null));
            } catch (IOException e) {
                main.post(() -> completion.result(null, e));
            }
        }).start();
    }
}
