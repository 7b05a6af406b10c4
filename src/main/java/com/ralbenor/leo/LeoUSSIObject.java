package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoUSSIObject;
import com.ralbenor.util.StringUtils;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Base class LeoObjects which can be managed as favourites.
 */
public class LeoUSSIObject extends _LeoUSSIObject {
    private static final String TAG = "LeoUSSIObject";

    public final static FilterField DEVICE_ONLINE = new FilterField("DeviceOnline");

    /**
     * Filter that keeps only items whose device is online, value "1".
     */
    public final static Filter FILTER_DEVICE_ONLINE = new Filter(DEVICE_ONLINE, Filter.EQUALS, "1");

    public LeoUSSIObject(JSONObject json, boolean assumeDataIsComplete) throws JSONException {
        super(json, assumeDataIsComplete);
    }

    public LeoUSSIObject(JSONObject json) throws JSONException {
        super(json);
    }


    public LeoUSSIObject(String path, String name, LeoProduct product) {
        super(path, name, product);
    }


    /**
     * Adds the name to the superclass JSON; a null name is left out.
     */
    public JSONObject unmap(Object forValuesOfObject) {
        JSONObject json = super.unmap(forValuesOfObject);
        try {
            json.putOpt("name", getName());
        } catch (JSONException ignore) {}
        return json;
    }

    /**
     Delete the object from the server
     @param onDelete callback for when the object is deleted. If an Error occurs it will be populated.
     */
    public void delete(final OnResult<Boolean> onDelete)
    {
        getProductItem().getPath(getFetchPath() + "?cmd=delete", LeoRootObject.ResultHandler.ifNonNull(onDelete));
    }

    /**
     The identifier of this object, the last path component of its ussi
     */

    public String identifier() {
        return StringUtils.lastPathComponent(getUssi());
    }


    /**
     * Returns the first case-insensitive match of the regex within the ussi, or null if none. The
     * pattern is compiled on every call.
     */
    private static String identifier(String regex, String ussi) {
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(ussi);

        String result = null;
        if (matcher.find()) {
            result = ussi.substring(matcher.start(), matcher.end());
        }

        return result;
    }


    // Favourites

    /**
     Whether this item is a favourite or not
     */
    public boolean isFavourite() {
        return getProductItem().FAVOURITES.getFavouriteForFavouriteUSSI(getUssi()) != null;
    }

    /**
     Adds this object to or removes it from the favourites.

     - Parameter isFavourite: whether the object is added or removed from the list of favourite
     */
    public void setFavourite(boolean isFavourite) {
        setFavourite(isFavourite, 0, false);
    }

    /**
     Adds this object at a specified index to the favourites, or removes it.

     - Parameter isFavourite: whether the object is added or removed from the list of favourite
     - Parameter index: the index to insert into
     - Parameter atEnd: passed on to the favourites when adding
     */
    public void setFavourite(boolean isFavourite, int index, boolean atEnd) {
        // Adding does nothing if the item is already a favourite. The local flag is set only once
        // the favourites list reports success.
        if (isFavourite) {
            if (!isFavourite()) {
                getProductItem().FAVOURITES.setFavourite(this, null, index, atEnd, new LeoFavourites.UpdateListener() {
                    @Override
                    public void onFavouriteUpdated(boolean success) {
                        if (success) {
                            LeoUSSIObject.super.setFavourite(true);
                        }
                    }
                });
            }

        } else {
            // A favourite is looked up first by favourite USSI, then by the object's own ussi.
            // Only the first match is cleared.
            LeoFavourites favourites = getProductItem().FAVOURITES;
            LeoFavourite favourite = favourites.getFavouriteForFavouriteUSSI(getUssi());
            if (favourite != null) {
                favourites.clearFavourite(favourite);
            } else {
                favourite = favourites.getfavouriteForUssi(getUssi());
                if (favourite != null) {
                    favourites.clearFavourite(favourite);
                }
            }
        }
    }

    /**
     * Two objects are equal when they share the same product and the same ussi; hashCode uses the
     * same two fields so the two stay consistent.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object instanceof LeoUSSIObject) {
            LeoUSSIObject other = (LeoUSSIObject)object;
            return Objects.equals(other.getProductItem(), getProductItem()) && Objects.equals(other.getUssi(), getUssi());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getProductItem(), getUssi());
    }

    /**
     * Always null here.
     */
    public String getArtworkUrl()
    {
        return null;
    }
}
