package com.ralbenor.nstream.ui.browse;

import android.graphics.Bitmap;

/**
 * Holds the cover image last picked for an album being edited. The browser activities store the
 * bitmap returned by the image picker here, and the metadata editor reads it back.
 */
public class AlbumCoverImageFinder {
    public static Bitmap previouslyPicked;
}
