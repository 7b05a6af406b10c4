/*
 * Base class for models loaded from JSON: it holds a string id and a creation date, maps the JSON
 * key "id" to the modelId property and accepts integral numbers for it, and can fetch itself from
 * urlPath() and parse the reply in place. Subclasses must supply filter terms; the base image,
 * path and favorite-state methods return null or false. The nested Data class is a per-type
 * descriptor that loads favorites collections and single models by reflection on the model class.
 */
package com.ralbenor.tidal;

import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.KeyValueBase;
import com.ralbenor.util.MapUtils;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings({"unused",})
public abstract class TDLModel extends KeyValueBase {

  private static final String AUDIO_MODE_DOLBY_ATMOS = "DOLBY_ATMOS";
  private static final String AUDIO_MODE_SONY_360_REALITY = "SONY_360RA";
  private static final String AUDIO_MODE_STEREO = "STEREO";

  private static final String TAG = TDLModel.class.getSimpleName();

  private String _modelId;
  private String _created;

  // Maps the JSON key "id" to the property name "modelId".
  private static final Map<String, String> KEY_TO_PROP_MAP = MapUtils.map("id", "modelId");

  public static final Data<TDLModel> data = new Data<TDLModel>() {
    @Override
    protected Class<TDLModel> _class() {
      return TDLModel.class;
    }
  };

  public Data<? extends TDLModel> data() {
    return data;
  }

  public TDLModel() {
    // The default id is an empty string, not null.
    this("");
  }

  public TDLModel(String id) {
    _modelId = id;
  }

  public String getCreated() {
    return _created;
  }

  public void setCreated(String date) {
    _created = date;
  }

  // Integer, Short and Byte ids become their decimal string form; any other value, including a
  // String, goes to the base implementation.
  public void setValue(String key, Object value) {
    if ("modelId".equals(key))
      if (value instanceof Integer)
        setModelId((Integer) value);
      else if (value instanceof Short)
        setModelId((Short) value);
      else if (value instanceof Byte)
        setModelId((Byte) value);
      else
        super.setValue(key, value);
    else
      super.setValue(key, value);
  }

  // The integral id types count as assignable to modelId; every other key and value pair is
  // decided by the base class.
  public boolean canAssign(String key, Object value) {
    return "modelId".equals(key)
        && (value instanceof Integer || value instanceof Short || value instanceof Byte)
        || super.canAssign(key, value);
  }

  public void setModelId(Integer i) {
    _modelId = Integer.toString(i);
  }

  public void setModelId(Short s) {
    _modelId = Short.toString(s);
  }

  public void setModelId(Byte b) {
    _modelId = Byte.toString(b);
  }

  public void setModelId(String id) {
    _modelId = id;
  }

  public String getModelId() {
    return _modelId;
  }

  // Strings that TDLCollection's filter searches; an item is kept if any one of them matches.
  public abstract String[] getFilterTargetTerms();

  @Override
  public Map<String, String> keyToPropertyMap() {
    return KEY_TO_PROP_MAP;
  }

  public String imageURL() {
    return null;
  }

  public String hiResImageURL() {
    return null;
  }

  public String urlPath() {
    return null;
  }

  public boolean isFavorited() {
    return false;
  }

  public void saveFavorite(TidalAPI.CallCompletionHandler<Object> handler) {
    TidalAPI.instance().saveToFavorites(this, handler);
  }

  public void delFavorite(TidalAPI.CallCompletionHandler<Object> handler) {
    TidalAPI.instance().deleteFromFavorites(this, handler);
  }

  @SuppressWarnings("unchecked")
  public <T extends TDLModel> void get(final TidalAPI.CallCompletionHandler<T> completion) {
    // urlPath() is null in this class, so fetching needs a subclass that overrides it. On content
    // the model parses the reply into itself and passes itself to completion; otherwise completion
    // gets the error and null.
    TDLHTTPRequester.get(urlPath(), new JsonObjectCompletionHandler() {
      public void onComplete(JSONObjectResponse response) {
        if (response.hasContent()) {
          parseModel(response.getObject());
          if (completion != null) completion.onTidalAPICallComplete(null, (T) TDLModel.this);
        } else {
          if (completion != null) completion.onTidalAPICallComplete(response.getError(), null);
        }
      }
    });
  }

  protected List<AudioMode> getAudioModes(JSONArray audioModesArray) {
    List<AudioMode> audioModes = new ArrayList<>();
    if (audioModesArray != null) {
      for (int i = 0; i < audioModesArray.length(); i++) {
        try {
          // Unknown mode names are ignored, and non-string entries throw a ClassCastException that
          // is caught, so they are skipped as well.
          switch ((String)audioModesArray.get(i)) {
            case AUDIO_MODE_STEREO:
              audioModes.add(AudioMode.Stereo);
              break;
            case AUDIO_MODE_SONY_360_REALITY:
              audioModes.add(AudioMode.Sony360Reality);
              break;
            case AUDIO_MODE_DOLBY_ATMOS:
              audioModes.add(AudioMode.DolbyAtmos);
              break;
          }
        } catch (Exception ignored) {
        }
      }
    }

    // Always add Stereo if audio modes are empty.
    if (audioModes.isEmpty())
      audioModes.add(AudioMode.Stereo);

    return  audioModes;
  }

  // Each model type exposes one Data instance; _class() supplies the concrete type used for
  // reflection.
  public abstract static class Data<T extends TDLModel> {
    protected abstract Class<T> _class();

    public String idParameterName() {
      return null;
    }

    public TDLCollection<T> favorites() {
      return null;
    }

    public String favoritesUrlPath() {
      return null;
    }

    /**
     * Builds a collection for this type at favoritesUrlPath() and starts loading its first page,
     * returning the collection before the reply arrives.
     */
    public TDLCollection<T> favorites(TidalAPI.CallCompletionHandler<TDLCollection<T>> completion) {
      TDLCollection<T> collection = new TDLCollection<>();
      collection.setModelClass(_class());
      collection.setRequestPath(favoritesUrlPath());
      collection.request(completion);
      return collection;
    }

    public TDLModel request(String id, TidalAPI.CallCompletionHandler<T> completion) {
      TDLModel model = null;
      try {
        // The model type needs a public constructor taking a String id; if creation fails,
        // completion gets the exception and null is returned without a request.
        model = _class().getConstructor(String.class).newInstance(id);
      } catch (Exception e) {
        if (completion != null) completion.onTidalAPICallComplete(e, null);

      }
      if (model != null) model.get(completion);
      return model;
    }
  }
}
