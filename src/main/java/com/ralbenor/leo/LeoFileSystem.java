package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoFileSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoFileSystem extends _LeoFileSystem {

    public LeoFileSystem(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoFileSystem(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoFileSystem(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    private static final String[] FORMATS = {"", "", "ext2", "ext3", "ext4", "HFS+", "APFS"};

    /** The file system's format as a name (e.g. "FAT32"), or its code when unknown. */
    public String getFormatAsString() {
        short format = getFormat();
        if (format >= 0 && format < FORMATS.length && !FORMATS[format].isEmpty()) return FORMATS[format];
        switch (format) {
            case 16: return "FAT16";
            case 17: return "FAT32";
            case 18: return "exFAT";
            case 32: return "NTFS";
            case 48: return "swap";
            case 64: return "CIFS";
            default: return Short.toString(format);
        }
    }

    /** Makes this product the owner of the file system. */
    public void own(OnResult<JSONObject> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=own", handler);
    }

    public void rename(String alias, OnResult<JSONObject> handler) {
        try {
            getProductItem().putPath(getFetchPath() + "?alias=" + java.net.URLEncoder.encode(alias, "UTF-8"), handler);
        } catch (java.io.UnsupportedEncodingException e) {
            if (handler != null) handler.result(null, e);
        }
    }
}
