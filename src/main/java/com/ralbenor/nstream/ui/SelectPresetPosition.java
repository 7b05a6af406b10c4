/*
 * Holds one preset slot's display data: its 1-based slot position, title, optional subtitle, image
 * location and fallback drawable id. It also converts that data to and from an Android Bundle
 * under fixed keys, so slots can travel inside fragment arguments. getBundle and the Bundle
 * constructor use the same five keys, so a round trip restores every field.
 */
package com.ralbenor.nstream.ui;

import android.os.Bundle;

public class SelectPresetPosition {
    private int _position;
    private String _title;
    private String _subtitle;
    private String _imageId;
    private int _defaultImage;

    private static final String ARG_PARAM_PRESET_POSITION = "ARG_PARAM_PRESET_POSITION";
    private static final String ARG_PARAM_PRESET_TITLE = "ARG_PARAM_PRESET_TITLE";
    private static final String ARG_PARAM_PRESET_SUBTITLE = "ARG_PARAM_PRESET_SUBTITLE";
    private static final String ARG_PARAM_IMAGE_ID = "ARG_PARAM_IMAGE_ID";
    private static final String ARG_PARAM_DEFAULT_IMAGE = "ARG_PARAM_DEFAULT_IMAGE";

    public SelectPresetPosition(int position, String title, String subtitle, String imageId, int defaultImageId) {
        _position = position;
        _title = title;
        _subtitle = subtitle;
        _imageId = imageId;
        _defaultImage = defaultImageId;
    }
    /**
     * Reads the keys written by getBundle. An absent key yields 0 for the int fields and null for
     * the string fields.
     */
    public SelectPresetPosition(Bundle bundle) {
        _position = bundle.getInt(ARG_PARAM_PRESET_POSITION);
        _title = bundle.getString(ARG_PARAM_PRESET_TITLE);
        _subtitle = bundle.getString(ARG_PARAM_PRESET_SUBTITLE);
        _imageId = bundle.getString(ARG_PARAM_IMAGE_ID);
        _defaultImage = bundle.getInt(ARG_PARAM_DEFAULT_IMAGE);
    }
    /**
     * Builds a new Bundle on each call, so a caller can nest the result under its own key.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PARAM_PRESET_POSITION, _position);
        bundle.putString(ARG_PARAM_PRESET_TITLE, _title);
        bundle.putString(ARG_PARAM_PRESET_SUBTITLE, _subtitle);
        bundle.putString(ARG_PARAM_IMAGE_ID, _imageId);
        bundle.putInt(ARG_PARAM_DEFAULT_IMAGE, _defaultImage);
        return bundle;
    }

    public int getPosition() { return _position; }
    public String getTitle() { return _title; }
    public String getSubtitle() { return _subtitle; }
    public String getImageId() { return _imageId; }
    public int getDefaultImage() { return _defaultImage; }
}
