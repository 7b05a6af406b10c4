package com.ralbenor.leo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Adds "filter=Field:op:value" to a request path; several filters join with commas, like sorts.
 */
public class Filter implements RequestPathModifier {

    public static final String EQUALS = "eq";
    public static final String CONTAINS = "ct";
    public static final String GREATER_THAN = "gt";
    public static final String IS_NULL = "nu";

    private final String _modification;

    public Filter(FilterField field, String operation, String value) {
        String v;
        try {
            v = URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            v = value;
        }
        _modification = field + ":" + operation + ":" + v;
    }

    public Filter(FilterField field, String operation) {
        this(field, operation, null);
    }

    @Override
    public String applyModifierToPath(String path) {
        int filterSection = path.indexOf("filter=");
        if (filterSection < 0) {
            return path + (path.contains("?") ? "&filter=" : "?filter=") + _modification;
        }
        int end = path.indexOf("&", filterSection + 7);
        return end < 0 ? path + "," + _modification
                : path.substring(0, end) + "," + _modification + path.substring(end);
    }
}
