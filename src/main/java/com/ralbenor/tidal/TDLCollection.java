/*
 * Loads a server-side list of TDLModel objects page by page over HTTP and keeps it in two lists:
 * _requestItems holds every loaded item in server order, and _items is either that same list or,
 * while a filter is set, a separate list of the matching subset. Responses pass through
 * parseResponse, which applies top-level JSON keys through setValue and returns the "items" array.
 * appendItems builds one model per entry via _modelClass and hands it to _appendObject, which
 * keeps both lists in step. _requestPath and _modelClass must be set before any request;
 * _requesting guards against overlapping loads, and _etag lets reRequest skip unchanged data.
 */
package com.ralbenor.tidal;

import android.util.SparseArray;

import com.ralbenor.KeyValueBase;
import com.ralbenor.util.MapUtils;
import com.ralbenor.util.StringUtils;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class TDLCollection<T extends TDLModel> extends KeyValueBase {
  private static final String TAG = TDLCollection.class.getSimpleName();

  // Page size that request(int, ...) forces into _limit before fetching, so each page asks for up
  // to 50 items.
  private static final int TIDAL_MAX_PAGE_SIZE = 50;
  // Single shared empty list that getItems returns when nothing has been loaded, so callers never
  // receive null.
  private static final List<TDLModel> NULL_LIST = new ArrayList<>();

  // Visible items: the same object as _requestItems when no filter is set, otherwise a separate
  // list of matching items; the remove and move methods test this identity to decide whether the
  // backing list needs updating too.
  protected List<T> _items;
  protected List<T> _requestItems;
  protected int _limit;
  // _offset is the start of the last single-page request; _totalNumberOfItems is the expected
  // total, lowered to the loaded count when a short or empty page shows the end was reached.
  protected int _offset, _totalNumberOfItems;
  protected boolean _requesting;
  // Etag of the last successful page or reload, sent back by reRequest in If-None-Match.
  protected String _etag;
  protected String _filter;
  protected Pattern _filterPattern;
  protected Class<? extends TDLModel> _modelClass;
  protected String _requestPath;


  public int getTotalNumberOfItems() {
    return _totalNumberOfItems;
  }

  public TDLCollection() {
    _limit = 10;
    _etag = "";
  }

  // With items the collection starts fully loaded: offset and total equal the count, so
  // request(handler) returns at once without a network call; with none it matches the default
  // constructor.
  @SafeVarargs
  public TDLCollection(T... items) {
    if (items.length == 0) {
      _limit = 10;
    } else {
      _items = _requestItems = new ArrayList<>(Arrays.asList(items));
      _offset = _totalNumberOfItems = items.length;
      _limit = 0;
    }
    _etag = "";
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setValue(String key, Object value) {
    // For "items": a JSONArray is appended, a list whose first element is a model replaces the
    // contents, an empty list empties both lists, and any other value sets both lists to null and
    // zeroes the total.
    if ("items".equals(key)) {
      if (value instanceof List) {
        List requestItems = (List) value;
        if (requestItems.size() == 0) {
          _requestItems = new ArrayList<>();
          _items = StringUtils.isEmpty(_filter) ? _requestItems : new ArrayList<T>();
        } else if (requestItems.get(0) instanceof TDLModel) {
          setItems(requestItems);
        } else {
          _totalNumberOfItems = (_items = (_requestItems = null)) == null ? 0 : 0;
        }
      } else if (value instanceof JSONArray) {
        appendItems((JSONArray) value);
      } else {
        _totalNumberOfItems = (_items = (_requestItems = null)) == null ? 0 : 0;
      }
    } else
      super.setValue(key, value);
  }

  public List<T> getItems() {
    return _items == null ? (List<T>) NULL_LIST : _items;
  }

  @SuppressWarnings("unchecked")
  public void setItems(List<T> items) {
    _requestItems = items;
    _totalNumberOfItems = items == null ? 0 : items.size();
    if (StringUtils.isEmpty(_filter))
      _items = _requestItems;
    else {
      // Clearing _filter first makes setFilter see a changed filter, so it rebuilds _items from
      // the new _requestItems instead of doing nothing.
      String filter = _filter;
      _filter = null;
      setFilter(filter);
    }
  }

  public void setRequestPath(String path) {
    _requestPath = path;
  }

  public String getRequestPath() {
    return _requestPath;
  }

  public boolean isRequesting() {
    return _requesting;
  }

  public void setLimit(int limit) {
    _limit = limit;
  }

  public int getLimit() {
    return _limit;
  }

  public void setTotalNumberOfItems(int numFavorites) {
    _totalNumberOfItems = numFavorites;
  }

  public Class<? extends TDLModel> getModelClass() {
    return _modelClass;
  }

  public void setModelClass(Class<? extends TDLModel> requestedClass) {
    _modelClass = requestedClass;
  }

  public String getEtag() {
    return _etag;
  }

  @SuppressWarnings("unchecked")
  public void request(final int numToRequire, final TidalAPI.CallCompletionHandler<TDLCollection<T>> completion) {
    // _limit is set even when completion is null, and countedRequests relies on it for its page
    // arithmetic.
    setLimit(TIDAL_MAX_PAGE_SIZE);
    if (completion == null) return;
    int loaded = _requestItems != null ? _requestItems.size() : 0;
    // Fetch only when nothing is in flight and either nothing is loaded or fewer items are loaded
    // than both the target and the known total; otherwise completion fires at once with no error.
    // With 50 loaded, a target of 120 and a total of 200, this goes straight to
    // countedRequests(120).
    if (!_requesting && (loaded == 0 || (loaded < numToRequire && loaded < _totalNumberOfItems))) {
      if (loaded != 0) {
        countedRequests(Math.min(numToRequire, _totalNumberOfItems), completion);
        return;
      }
      _requesting = true;
      TDLHTTPRequester.get(offsetRequestPath(0), new JsonObjectCompletionHandler() {
        public void onComplete(JSONObjectResponse response) {
          JSONArray allValues;
          _requesting = false;
          if (response.getError() != null) {
            completion.onTidalAPICallComplete(response.getError(), TDLCollection.this);
            return;
          }
          allValues = parseResponse(response);
          // Computed after parseResponse, which may have changed _totalNumberOfItems through
          // setValue, so the target never exceeds the total. Example: target 200, total 180 and a
          // first page of 50 give required 180, leaving 130 for countedRequests.
          int required = Math.min(numToRequire, _totalNumberOfItems);
          // An empty or missing items array ends the load without touching the lists.
          if (allValues == null || allValues.length() == 0) {
            completion.onTidalAPICallComplete(response.getError(), TDLCollection.this);
            return;
          }

          if (allValues.length() >= required) {
            appendItems(allValues);
            completion.onTidalAPICallComplete(response.getError(), TDLCollection.this);
          } else {
            appendItems(allValues);

            // fetch the remaining pages
            countedRequests(required, completion);
          }
        }
      }
      );
    } else
      completion.onTidalAPICallComplete(null, this);
  }

  // This is an 'n' count (processed async) sequence of http calls
  private void countedRequests(final int numToRequire, final TidalAPI.CallCompletionHandler<TDLCollection<T>> completion) {
    // Callers reach this only when the target exceeds the loaded count, so at least one request is
    // issued; all pages are requested back to back without waiting for replies.
    _requesting = true;
    int offset = _requestItems.size();
    // Example: 50 loaded, target 180 and limit 50 give ceil(130 / 50) = 3 requests, at offsets 50,
    // 100 and 150.
    final int actualTotalRequests = (int) Math.ceil((double) (numToRequire - offset) / _limit);
    // Replies may arrive in any order, so each page is stored under its request index until all
    // have arrived.
    final SparseArray<JSONArray> itemsList = new SparseArray<>(actualTotalRequests);
    final List<Throwable> errors = new ArrayList<>(1);
    for (int i = 0; i < actualTotalRequests; i++) {
      final int responseIndex = i;
      TDLHTTPRequester.get(offsetRequestPath(offset), new JsonObjectCompletionHandler() {
          public void onComplete(JSONObjectResponse response) {
            JSONArray nextPage;
            int responseCount;

            // After the first failure later replies are dropped, so completion is called once for
            // that error and pages already received are never applied.
            if (!errors.isEmpty()) return;

            if (response.getError() == null) {
              nextPage = parseResponse(response);
              itemsList.append(responseIndex, nextPage);

              // apply the pages in order once all of them have arrived
              if ((responseCount = itemsList.size()) == actualTotalRequests) {
                for (int i = 0; i < responseCount; i++) {
                  nextPage = itemsList.get(i);
                  if (nextPage != null) appendItems(nextPage);
                  itemsList.remove(i);
                  // A missing or short page marks the end of the server data, and a loaded count
                  // above the expected total means the total was stale; either way the total is
                  // reset to the loaded count.
                  if (nextPage == null || nextPage.length() < _limit || _requestItems.size() > _totalNumberOfItems)
                    _totalNumberOfItems = _requestItems.size();
                }

                _requesting = false;
                completion.onTidalAPICallComplete(null, TDLCollection.this);
              }
            } else {
              _requesting = false;
              errors.add(response.getError());

              completion.onTidalAPICallComplete(response.getError(), TDLCollection.this);
            }
          }
        }
      );
      // The offset advances synchronously inside the loop, so each request is already built with
      // its own page offset before any reply comes back.
      offset += _limit;
    }
  }

  // Fetches one further page starting at the current loaded count, for incremental paging.
  public void request(final TidalAPI.CallCompletionHandler<TDLCollection<T>> handler) {
    if (handler == null) return;

    final int thisOffset;

    // && binds tighter than ||, so this returns the collection unchanged when everything is
    // loaded, a load is in flight, or no path is set.
    if (_requestItems != null && _offset >= _totalNumberOfItems || _requesting || _requestPath == null) {
      if (handler != null) handler.onTidalAPICallComplete(null, this);
      return;
    }

    thisOffset = _offset = _requestItems == null ? 0 : _requestItems.size();
    _requesting = true;

    TDLHTTPRequester.get(offsetRequestPath(thisOffset), new JsonObjectCompletionHandler() {
      public void onComplete(JSONObjectResponse response) {
        // If the loaded count changed while this page was in flight, for example through
        // addObject, its offset no longer lines up with the list and the page is rejected with an
        // error and a null collection.
        boolean okToUse = thisOffset == (_requestItems == null ? 0 : _requestItems.size());
        _requesting = false;
        if (!response.hasContent() || !okToUse) {
          if (handler != null) {
            if (response.hasContent())
              handler.onTidalAPICallComplete(new Exception("Invalid offset for Tidal collection"), null);
            else
              handler.onTidalAPICallComplete(response.getError(), null);
          }
          return;
        }
        JSONArray responseArray = parseResponse(response);
        if (responseArray != null && responseArray.length() > 0)
          appendItems(responseArray);
        else {
          // An empty page still creates the lists, which tells a finished empty collection apart
          // from one never loaded, and fixes the total at the loaded count.
          if (_requestItems == null) {
            _requestItems = new ArrayList<>();
            _items = StringUtils.isEmpty(_filter) ? _requestItems : new ArrayList<T>();
          }
          _totalNumberOfItems = _requestItems.size();
        }
        _etag = response.getEtag();
        if (handler != null) handler.onTidalAPICallComplete(response.getError(), TDLCollection.this);
      }
    }
    );
  }

  // Applies every top-level key except "items" for which hasValue is true, then returns the
  // "items" array or null, leaving the merge to the caller.
  private JSONArray parseResponse(JSONObjectResponse response) {
    Iterator<String> keys;
    JSONObject responseObject;

    responseObject = response.getObject();
    keys = responseObject.keys();
    String key;
    while (keys.hasNext()) {
      key = keys.next();
      if (!key.equals("items") && hasValue(key)) setValue(key, responseObject.opt(key));
    }
    return responseObject.optJSONArray("items");
  }

  // True once the loaded count reaches the expected total; false while nothing is loaded.
  public boolean requestComplete() {
    return _requestItems != null && _requestItems.size() >= _totalNumberOfItems;
  }

  public void reRequest(final TidalAPI.CallCompletionHandler<TDLCollection<T>> completion) {
    // Reload from the server if items in Tidal have changed
    // _etag gets reset when collection is successfully downloaded

    _requesting = true;

    // The stored etag goes in If-None-Match so the server can answer without a body when nothing
    // changed.
    Map<String, String> matchingTagHeaders = MapUtils.map("If-None-Match", _etag);
    _offset = 0;

    TDLHTTPRequester.get(offsetRequestPath(_offset), MapUtils.map("headers", matchingTagHeaders), new JsonObjectCompletionHandler() {
      public void onComplete(JSONObjectResponse response) {
        JSONObject responseObject;
        JSONArray responseArray;

        // No content, a non-200 status or an unchanged etag all mean nothing to reload: the lists
        // stay as they were and completion gets the response error and a null collection.
        if (!response.hasContent() || (response.getStatusCode() != 200 || response.getEtag().equals(_etag))) {
          completion.onTidalAPICallComplete(response.getError(), null);
        } else {
          responseObject = response.getObject();
          // Both lists are dropped so appendItems rebuilds them from scratch; only the first page
          // is reloaded.
          _items = (_requestItems = null) == null ? null : null;

          Iterator<String> keys = responseObject.keys();
          String key;
          while (keys.hasNext()) {
            key = keys.next();
            if (!key.equals("items") && hasValue(key)) setValue(key, responseObject.opt(key));
          }

          responseArray = responseObject.optJSONArray("items");
          if (responseArray != null && responseArray.length() > 0)
            appendItems(responseArray);
          else {
            if (_requestItems == null) {
              _requestItems = new ArrayList<>();
              _items = StringUtils.isEmpty(_filter) ? _requestItems : new ArrayList<T>();
            }
            _totalNumberOfItems = _requestItems.size();
          }
          _etag = response.getEtag();
          if (completion != null) completion.onTidalAPICallComplete(response.getError(), TDLCollection.this);

        }
        // _requesting is cleared only after completion has run, so a load started from inside
        // completion is treated as overlapping.
        _requesting = false;
      }
    }
    );
  }

  // Appends the current _limit and the given offset as query parameters, using & when the path
  // already has a query. Example: "/favorites" with limit 50 and offset 100 becomes
  // "/favorites?limit=50&offset=100"; _requestPath must be non-null.
  public String offsetRequestPath(int offset) {
    String path;

    path = _requestPath + (_requestPath.indexOf('?') >= 0
        ? "&limit=" + _limit + "&offset=" + offset
        : "?limit=" + _limit + "&offset=" + offset);
    return path;
  }

  public void appendItems(JSONArray newItems) {
    JSONObject entry;
    String created;

    // Creates the lists on first use, sized to the expected total; an OutOfMemoryError from a huge
    // total leaves them null and nothing is appended.
    if (_requestItems == null) {
      try {
        _items = (_requestItems = new ArrayList<>(_totalNumberOfItems)) == null
            ? null
            : StringUtils.isEmpty(_filter) ? _requestItems : new ArrayList<T>();
      } catch (OutOfMemoryError e) {
        return;
      }
    }
    if (newItems == null) return;

    TDLModel model;

    for (int i = 0; i < newItems.length(); i++) {
      try {
        // Entries that are not JSON objects are skipped, and an entry that fails to build or parse
        // is dropped without stopping the rest.
        if ((entry = newItems.optJSONObject(i)) == null || entry == JSONObject.NULL) continue;
        model = _modelClass.newInstance();
        // "created" is read from the outer entry and applied after parsing, so it is kept even
        // when the model data comes from a nested "item" object.
        created = entry.optString("created", null);
        // the model data may be wrapped in an "item" object
        JSONObject item = entry.optJSONObject("item");
        model.parseModel(item != null ? item : entry);
        if (created != null) model.setCreated(created);
        _appendObject((T) model);
      } catch (Exception e) {
      }
    }
  }

  // An empty filter makes _items the backing list again. A new filter has diacritics replaced, is
  // quoted so regex characters match literally, and matches case-insensitively anywhere in any of
  // an item's filter terms, which get the same replacement; a filter equal to the stored one
  // changes nothing. The stored _filter is the replaced form.
  public void setFilter(String filter) {
    if (StringUtils.isEmpty(filter)) {
      _items = _requestItems;
      _filterPattern = Pattern.compile(".*");
    } else if (!filter.equals(_filter)) {
      filter = StringUtils.replaceDiacritics(filter);
      _filterPattern = Pattern.compile(Pattern.quote(filter), Pattern.CASE_INSENSITIVE);
      // With nothing loaded, _items stays null until appendItems or addObject creates the lists.
      if (_requestItems == null)
        _items = null;
      else if (_requestItems.size() == 0)
        _items = new ArrayList<>();
      else {
        _items = new ArrayList<>(_requestItems.size());
        for (T eachItem : _requestItems) {
          String[] filterTerms = eachItem.getFilterTargetTerms();
          for (int i = 0; i < filterTerms.length; i++) {
            if (_filterPattern.matcher(StringUtils.replaceDiacritics(filterTerms[i])).find()) {
              _items.add(eachItem);
              break;
            }
          }
        }
      }
    }
    _filter = filter;
  }

  public String getFilter() {
    return _filter;
  }

  public int getFilteredTotalNumberOfItems() {
    // The filtered count is reported only when a filter is set, no load is running, paging has
    // reached the total and _items exists; otherwise it could be partial, so the expected total is
    // returned.
    return _filter == null || _requesting || _offset < _totalNumberOfItems || _items == null
        ? _totalNumberOfItems
        : _items.size();
  }

  public void addObject(T object) {
    // Creates the lists as appendItems does; the total grows by one even when the object is
    // filtered out of _items.
    if (_requestItems == null)
      _items = (_requestItems = new ArrayList<>()) == null
          ? null
          : StringUtils.isEmpty(_filter) ? _requestItems : new ArrayList<T>();
    _appendObject(object);
    _totalNumberOfItems++;
  }


  public void removeObject(T object) {
    // Nothing changes unless the object is in the visible list; with a filter it is also removed
    // from the backing list so both stay in step.
    if (_items == null || !_items.remove(object)) return;
    if (_items != _requestItems) _requestItems.remove(object);
    _totalNumberOfItems--;
  }

  public void removeObjectAtIndex(int index) {
    if (index >= 0 && _items != null && index < _items.size()) {
      // The backing copy is removed first, while the index still points at the object.
      if (_items != _requestItems) _requestItems.remove(_items.get(index));
      _items.remove(index);
      _totalNumberOfItems--;
    }
  }

  public void moveObject(int from, int to) {
    if (_items == null || to == from || to < 0 || from < 0 || from >= _items.size()) return;

    // With a filter set, the move is mirrored in _requestItems: the object is reinserted before
    // the item at the target view position, or at the end when the target is the last view
    // position or beyond.
    if (_items != _requestItems) {
      T fromObject = _items.get(from);
      T toObject = to >= _items.size() - 1 ? null : _items.get(to);
      int fromReqIndex = _requestItems.indexOf(fromObject);
      int toReqIndex = toObject == null ? -1 : _requestItems.indexOf(toObject);
      _requestItems.remove(fromReqIndex);
      if (toReqIndex == -1) _requestItems.add(fromObject);
      else _requestItems.add(toReqIndex, fromObject);
    }
    T movedObject = _items.remove(from);
    // The target index applies after removal, so a target past the new end appends. Example: [a,
    // b, c] with from 0 and to 2 becomes [b, c], then [b, c, a].
    if (to >= _items.size()) _items.add(movedObject);
    else _items.add(to, movedObject);
  }

  // Always adds to _requestItems; without a filter this also updates _items because they are the
  // same list, and with one the object joins _items only if any filter term matches.
  private void _appendObject(T object) {
    _requestItems.add(object);
    if (StringUtils.isEmpty(_filter)) return;
    String[] filterTerms = object.getFilterTargetTerms();
    for (int i = 0; i < filterTerms.length; i++) {
      if (_filterPattern.matcher(StringUtils.replaceDiacritics(filterTerms[i])).find()) {
        _items.add(object);
        break;
      }
    }

  }
}
