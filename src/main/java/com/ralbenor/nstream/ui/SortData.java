/*
 * Stores a sort direction for each key, where true means ascending, plus the currently selected
 * key. The comparator field turns these into an ordering over KeyValueObject items. The data can
 * be encoded to JSON with "selected" and "map" fields and rebuilt from that text, with fallback
 * keys added as ascending. sortForKey flips or switches the selection and then asks a Reloadable
 * to refresh.
 */
package com.ralbenor.nstream.ui;

import com.ralbenor.KeyValueObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SortData<T extends KeyValueObject> extends HashMap<String, Boolean> {

    private static final String TAG = "SortData";
    protected String _selected;

    public SortData(String selected, boolean rising) {
        _selected = selected;
        put(selected, rising);
    }

    /**
     * Loads every map entry, leaving _selected at the last key iterated, and then lets an explicit
     * "selected" value override it. A missing "map" makes getJSONObject throw; any JSONException
     * clears the entries and skips the fallback step. Example: null text with fallback "name" and
     * "date" selects "name" and stores both as true.
     */
    public SortData(String encoded, String ...fallback) {
        super();
        try {
            if (encoded != null) {
                JSONObject json = new JSONObject(encoded);
                JSONObject map = json.getJSONObject("map");
                if (map != null) {
                    Iterator<String> it = map.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        put(key, map.getBoolean(key));
                        _selected = key;
                    }
                }
                _selected = json.optString("selected", _selected);
            }

            if ((fallback != null) && (fallback.length > 0)) {
                if (_selected == null) {
                    _selected = fallback[0];
                }
                for (String key : fallback) {
                    if (!containsKey(key)) {
                        put(key, true);
                    }
                }
            }
        } catch (JSONException ex) {
            clear();
        }
    }

    public String selected() {
        return _selected;
    }

    public void setSelected(String selected) {
        _selected = selected;
    }

    public final Comparator<T> comparator = new Comparator<T>() {

        @Override
        public int compare(T t, T t1) {
            // With no selected key, every pair compares as equal.
            if (_selected == null) {
                return 0;
            }

            KeyValueObject object = t, object1 = t1;
            String path = _selected;

            // Follow a dotted key path into nested objects; fall back to the full key on the originals
            int dot = path.indexOf('.');
            // For "album.title", the "album" values on both sides must be KeyValueObjects to
            // descend to "title". A key starting with a dot gives index 0 and is looked up as a
            // plain key.
            while (dot > 0) {
                String sub = path.substring(0,dot);
                Object value = object.getValue(sub);
                Object value1 = object1.getValue(sub);
                if (!(value instanceof KeyValueObject) || !(value1 instanceof KeyValueObject)) {
                    object = t;
                    object1 = t1;
                    path = _selected;
                    break;
                }
                object = (KeyValueObject) value;
                object1 = (KeyValueObject) value1;
                path = path.substring(dot+1);
                dot = path.indexOf('.');
            }

            Object value = object.getValue(path);
            Object value1 = object1.getValue(path);
            int ret = SortData.this.compare(value, value1);
            // A false entry for the selected key negates the result, turning ascending into
            // descending.
            return !get(_selected) ? -ret : ret;
        }
    };

    /**
     * Nulls sort before non-null values, and two Strings compare case-insensitively. Values that
     * are not Comparable, or whose compareTo throws (for example on mismatched types), count as
     * equal.
     */
    public int compare(Object object, Object object1) {
        int ret = 0;
        if (object == null) {
            if (object1 != null) {
                ret = -1;
            }
        } else if (object1 == null) {
            ret = 1;
        } else {
            if (
                    !(object instanceof Comparable<?>) ||
                            !(object1 instanceof Comparable<?>)
            ) {
                return ret;
            }
            try {
                if ((object instanceof String) && (object1 instanceof String)) {
                    ret = ((String)object).compareToIgnoreCase((String)object1);
                } else {
                    Comparable comparable = (Comparable)object;
                    ret = comparable.compareTo(object1);
                }

            } catch (Exception ex) { }
        }

        return ret;
    }

    /**
     * Returns null if building the JSON fails; putOpt leaves out "selected" when it is null.
     */
    public String encode() {
        String string = null;
        try {
            JSONObject json = new JSONObject();
            JSONObject map = new JSONObject();
            json.putOpt("selected", _selected);
            for (Map.Entry<String, Boolean> entry : entrySet()) {
                map.put(entry.getKey(), entry.getValue().booleanValue());
            }
            json.put("map", map);
            string = json.toString();
        } catch (JSONException ex) {}
        return string;
    }

    public interface Reloadable<T extends KeyValueObject> {
        public void reloadAfterSortDataChanged(SortData<T> sortData);
    }

    /**
     * Choosing the already selected key flips its direction, while choosing another key keeps that
     * key's stored direction. For example, with "name" selected and true, sortForKey("name")
     * stores false, and a later sortForKey("date") uses date's own entry. The reload callback runs
     * last.
     */
    public void sortForKey(String key, Reloadable reloadable) {
        boolean isSelectedKey = key.equals(selected());
        boolean ascending = get(key);

        if (isSelectedKey) {
            put(key, !ascending);
        }

        setSelected(key);
        reloadable.reloadAfterSortDataChanged(this);
    }
}
