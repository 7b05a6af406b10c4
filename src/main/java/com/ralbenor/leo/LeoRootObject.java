package com.ralbenor.leo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralbenor.KeyValueBase;
import com.ralbenor.KeyValueObject;
import com.ralbenor.leo.model._LeoRootObject;
import com.ralbenor.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LeoRootObject
 * Base class for hierarchical objects.
 * Provides map-managed object creation, change listeners and key-value access.
 *
 */
public abstract class LeoRootObject extends _LeoRootObject implements KeyValueObject {
	/**
	 * Warns on a leading slash because getFetchPath adds its own, so "/x" would be fetched as
	 * "//x".
	 */
	private static final String TAG = "LeoRootObject";

	public interface OnResult<T> {
		void result(T value, Throwable error);
	}

	public interface OnListResult<C> {
		void result(List<C> list, int offset, int size, Throwable error);
	}

	public LeoRootObject(JSONObject json) throws JSONException {
		super(json);
	}
	public LeoRootObject(JSONObject json, boolean asHalfling) throws JSONException {
		super(json,asHalfling);
	}

	private OnSSEResult<? extends LeoRootObject> _onBackgroundUpdate = null;
	private Set<OnSSEResult<? extends LeoRootObject>> _onChangeListeners = new HashSet<>();
	public LeoRootObject(String ussi, String name, LeoProduct productItem) {
		super(ussi, name, productItem);
		if (ussi != null && ussi.startsWith("/")) {
			Log.w(TAG,"Warning: USSI begins with a leading slash. This may cause unexpected problems: "
			+getClass().getSimpleName() + " : " + ussi);
		}
	}
	/**
	 * Returns the object already in the product's map for this ussi if it has the requested type,
	 * so each ussi maps to one shared instance. The json must contain "ussi" or a JSONException is
	 * thrown. A new instance needs a public (String, String, LeoProduct) constructor; if
	 * reflection fails the error is logged and nothing is added to the map.
	 */
	@SuppressWarnings("unchecked")
	public <T extends LeoRootObject> T  createOrReturnObject(Class<T> class_type,JSONObject json)   throws JSONException {
		String ussi = json.getString("ussi");
		Map<String, LeoRootObject> mapTable = getProductItem().mapTable;
		LeoRootObject leoObject;
		// Lookup and insert happen under the map's lock so two callers cannot both create an
		// object for the same ussi.
		synchronized (mapTable) {
			leoObject = mapTable.get(ussi);
			if (class_type.isInstance(leoObject)) {
				if (leoObject.isHalfling()) {
					leoObject.loadDataFromJSON(json);
				}
			} else  {
				try {
					leoObject = class_type.getConstructor(String.class, String.class, LeoProduct.class).newInstance(ussi, "",
						                                                                                           getProductItem());
					leoObject.loadDataFromJSON(json);
					mapTable.put(ussi, leoObject);
				} catch (NoSuchMethodException e) {
					Log.e(TAG,"Attempt to create a " + class_type.getName() + " in createOrReturnObject got " +  e.getMessage());
				}
				catch (IllegalAccessException e) {
					Log.e(TAG,"Attempt to create a " + class_type.getName() + " in createOrReturnObject got " +  e.getMessage());
				}
				catch (InvocationTargetException e) {
					Log.e(TAG,"Attempt to create a " + class_type.getName() + " in createOrReturnObject got " +  e.getMessage());
				}
				catch (InstantiationException e) {
					Log.e(TAG, "Attempt to create a " + class_type.getName()+" in createOrReturnObject got " + e.getMessage());
				}
			}
		}
		return (T) leoObject;
	}

	public JSONObject unmap(Object context) {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("class",getClassType());
		}catch (JSONException e){}
		return json;
	}

	/**
	 * Ensures an object has data - performing an async update if necessary
	 * and notifies completion even if the object is already complete
	 * @param completion : Called when the object is standing proud with valid data
	 */
	public void ensureComplete(final OnResult<Boolean> completion) {
		ensureComplete(completion, false);
	}

	/**
	 * With force the data is always refetched. Otherwise the completion fires at once with true
	 * when already complete. Any exception thrown while starting the fetch is reported as (null,
	 * error) rather than propagated.
	 */
	public void ensureComplete(final OnResult<Boolean> completion, boolean force) {
		try {
			if (force || !isComplete()) {
				getProductItem().initObject(this, completion, force);
			} else {
				if (completion != null) {
					completion.result(true, null);
				}
			}
		} catch (Exception e) {
			if (completion != null) {
				completion.result(null, e);
			}
		}
	}

	/**
	 * Compares dot-separated parts numerically, so "1.10" is greater than "1.9". Every part must
	 * parse as an integer and theirVersion must be non-null. A null own version always compares as
	 * less (-1). When all shared parts are equal the longer version wins, e.g. "1.2" vs "1.2.0"
	 * gives -1.
	 */
	public int compareVersion(String theirVersion) {
		if (getVersion() == null) {
			return -1;
		}
		ArrayList<String> myParts = new ArrayList<String>(Arrays.asList(getVersion().split("\\.")));
		ArrayList<String> theirParts = new ArrayList<String>(Arrays.asList(theirVersion.split("\\.")));

		int result = 0;
		// set index to first non-equal ordinal or length of shortest version string
		int i = 0;
		for (int max = Math.min(myParts.size(), theirParts.size()); i < max && result == 0; i++)
			result = new Integer(myParts.get(i)).compareTo(new Integer(theirParts.get(i)));

		// compare first non-equal ordinal number
		if (result != 0) {
			return result;
		} else {
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			return new Integer(myParts.size()).compareTo(new Integer(theirParts.size()));
		}
	}

	/**
	 * Keeps this object updated from SSE events by registering a no-op change listener
	 */
	public synchronized void beginBackgroundUpdating() {
		// Repeated calls keep a single listener, so one endBackgroundUpdating undoes any number of
		// begins.
		if (_onBackgroundUpdate == null) {
			// The listener does nothing itself. Its presence keeps the SSE subscription open so
			// incoming events still update this object's data.
			_onBackgroundUpdate = new OnSSEResult<LeoRootObject>() {
				@Override
				public void result(LeoRootObject src, JSONObject patches, Throwable error) {
				}
			};
			this.addOnChangeListener(_onBackgroundUpdate);
		}
	}

	/**
	 * halt an on-going background update
	 */
	public synchronized void endBackgroundUpdating() {
		if (_onBackgroundUpdate != null) {
			removeOnChangeListener(_onBackgroundUpdate);
			_onBackgroundUpdate = null;
		}
	}

	private OnResult<JSONObject> _sseEventHandler;
	/**
	 * Registers a listener to be notified of changes to this object.
	 * The first listener subscribes to SSE events for this object's ussi.
	 *
	 * @param onChange : handler block to be notified of changes
	 */
	public synchronized void addOnChangeListener(OnSSEResult<? extends LeoRootObject> onChange) {
		synchronized (_onChangeListeners) {
			// Only the first listener subscribes to SSE for this ussi. The subscription is dropped
			// again when the last listener is removed or all are cleared.
			if (_onChangeListeners.size() == 0) {
				_sseEventHandler = new OnResult<JSONObject>() {
					@Override
					public void result(JSONObject sseEvent, Throwable error) {
						// Check sseEvent is for me. If so, update to reflect its parameters.
						// If that (partial) update fails, do a full update instead
						if (error == null && sseEvent != null &&
								getUssi().equals(sseEvent.optString("ussi"))) {
							JSONObject json = sseEvent.optJSONObject("parameters");
							if (json != null) {
								try {
									// Apply the event's parameters as a partial update. A parse
									// failure clears json so the branch below falls back to a full
									// refetch.
									LeoRootObject.this.updateDataFromJSON(json);
								} catch (JSONException e) {
									json = null;
								}
							}
							if (json != null) {
								_notifyLeoObjectChanged(json);
							} else {
								//If partial update fails then do a full update
								LeoRootObject.this.update(new OnResult<LeoRootObject>() {
									@Override
									public void result(LeoRootObject ruo, Throwable error) {
										// Listeners get null patches after a full update,
										// including when the refetch itself failed.
										_notifyLeoObjectChanged(null);
									}
								});

							}
						}
					}
				};
				getProductItem().setOnSSEEventListener(getUssi(), _sseEventHandler);
			}
			// Listeners are held in a set, so adding the same instance twice registers it once.
			if (!_onChangeListeners.contains(onChange)) {
				_onChangeListeners.add(onChange);
			}
		}
	}

	public synchronized void removeOnChangeListener(OnSSEResult<? extends LeoRootObject> onRemove) {
		synchronized (_onChangeListeners) {
			_onChangeListeners.remove(onRemove);
			if (_onChangeListeners.size() == 0 && _sseEventHandler != null) {
				getProductItem().removeOnSSEEventListener(getUssi(), _sseEventHandler);
				_sseEventHandler = null;
			}
		}
	}
	public synchronized void clearChangeListener() {
		synchronized (_onChangeListeners) {
			_onChangeListeners.clear();
			if (_sseEventHandler != null) {
				getProductItem().removeOnSSEEventListener(getUssi(), _sseEventHandler);
				_sseEventHandler = null;
			}
		}
	}

	/**
	 * forces an update to the data represented by this object
	 *
	 * @param resultHandler notified with this object, or null and the error on failure
	 */
	public void update(final OnResult<LeoRootObject> resultHandler) {
		// Always forces a refetch. The handler gets this object on success, or null and the error.
		ensureComplete(new OnResult<Boolean>() {
			@Override
			public void result(Boolean complete, Throwable error) {
				if (resultHandler != null) {
					resultHandler.result(error == null ? LeoRootObject.this : null, error);
				}
			}
		}, true);
	}

	protected void forceNotifyLeoObjectChanged(Object... paths) {
        // Goes through the product's simulated SSE path so listeners are notified the same way as
        // for device events.
        getProductItem().addSimulatedSSEEvent(this,paths);
	}

	/**
	 * notifies the registered change listeners that the object has changed
	 *
	 * @param partial the changed parameters, or null after a full update
	 */
	@SuppressWarnings("unchecked")
	private void _notifyLeoObjectChanged(JSONObject partial) {

        if (_onChangeListeners.size() > 0) {
            Set<OnSSEResult<? extends LeoRootObject>> sync;
			// Listeners are notified from a copy taken under the lock, so a listener may add or
			// remove listeners while being called.
			synchronized (this) {
				sync = new HashSet<>(_onChangeListeners);
			}
			for (OnSSEResult<? extends LeoRootObject> resultHandler : sync) {
				_notifyChanged((OnSSEResult<LeoRootObject>) resultHandler, partial);
			}
        }
	}

	public void notifyUpdate() {
		_notifyLeoObjectChanged(null);
	}

	/**
	 * Exceptions thrown by a listener are swallowed so one failing listener does not stop the rest
	 * from being notified.
	 */
	private <T extends LeoRootObject> void _notifyChanged(OnSSEResult<T> resultHandler, JSONObject partial) {
		try {
			resultHandler.result((T)this,partial,null);
		} catch (Exception e) {
			;
		}
	}

	public String getFetchPath() {
		return "/" +getUssi();
	}

	//Hook to allow different nodes to use alternate paths for fetching the 1st time after startup
	public String getInitFetchPath() {
		return getFetchPath();
	}

	public boolean isComplete() {
		return !isHalfling();
	}

	public String lastPathComponent() {
		return lastPathComponentRecursive(getUssi());
	}

	/**
	 * Returns the text after the last '/', e.g. "a/b/c" gives "c". A ussi without '/' is returned
	 * whole, and one ending in '/' gives "".
	 */
	private String lastPathComponentRecursive(String ussi) {
		int index = ussi.indexOf('/');
		if (index == -1) {
			return ussi;
		} else {
			return lastPathComponentRecursive(ussi.substring(index + 1));
		}
	}

	// KVO
	@Override
	public void setValue(String key, Object value) {
		KeyValueBase.setValue(this, key, value);
	}

	@Override
	public Object getValue(String key) {
		return KeyValueBase.getValue(this, key);
	}

	@Override
	public Class<?> getValueType(String key) {
		return KeyValueBase.getValueType(this, key);
	}

	@Override
	public boolean canAssign(String key, Object value) {
		return KeyValueBase.canAssign(this, key, value);
	}

	@Override
	public boolean hasValue(String key) {
		return KeyValueBase.hasValue(this, key);
	}

	@Override
	public Class<?> kvoBaseClass() {
		return _LeoRootObject.class;
	}

	/**
	 * Fetches tracks from each object in turn on the main looper and concatenates them. It stops
	 * after the last object, or once 500 or more tracks are gathered. Because a whole batch is
	 * added at once, the result can exceed 500.
	 */
	private static class DoTracks extends Handler {
		List<LeoTrack> tracks = new ArrayList<LeoTrack>();
		int count = 0;
		int index = 0;
		OnResult<List<LeoTrack>> completionBlock;
		boolean update;
		List<? extends LeoRootObject> objects;
		DoTracks(boolean update, List<? extends LeoRootObject> objects, OnResult<List<LeoTrack>> completionBlock) {
			super(Looper.getMainLooper());
			this.update = update;
			this.objects = objects;
			this.completionBlock = completionBlock;
		}

		@Override
		public void handleMessage(Message m) {
			nextTracks();
		}

		void nextTracks() {
			// Precondition: objects is non-empty, which the static tracks() checks before the
			// first call.
			objects.get(index++).tracks(update, new LeoRootObject.OnResult<List<LeoTrack>>() {
				@Override
				public void result(List<LeoTrack> value, Throwable error) {
					if (value != null) {
						tracks.addAll(value);
					}
					if (tracks.size() < 500 && index < objects.size()) {
						// The next object is fetched from a posted message rather than from inside
						// this callback.
						sendEmptyMessageDelayed(0, 0);
					} else {
						completionBlock.result(tracks, null);
					}
				}
			});
		}
	}
	public static void tracks(List<? extends LeoRootObject> objects, OnResult<List<LeoTrack>> completionBlock) {
		tracks(true, objects, completionBlock);
	}

	/**
	 * A null completionBlock means no work is started at all. A null or empty list completes at
	 * once with an empty list.
	 */
	public static void tracks(boolean update, List<? extends LeoRootObject> objects, OnResult<List<LeoTrack>> completionBlock) {
		if (completionBlock != null) {
			if (objects == null || objects.size() == 0) {
				completionBlock.result(new ArrayList<LeoTrack>(), null);
			} else {
				(new DoTracks(update, objects, completionBlock)).nextTracks();
			}
		}
	}

	public void tracks(OnResult<List<LeoTrack>> completionBlock) {
		tracks(true, completionBlock);
	}

	/**
	 * Default for objects without tracks: always an empty list.
	 */
	public void tracks(boolean update, OnResult<List<LeoTrack>> completionBlock) {
		if (completionBlock != null)
			completionBlock.result(new ArrayList<LeoTrack>(), null);
	}

	public static class ResultHandler implements OnResult<JSONObject> {
		private OnResult<Boolean> _userHandler;

		/**
		 * Returns null for a null handler, so callers may pass the result straight through.
		 */
		static ResultHandler ifNonNull(OnResult<Boolean> userHandler) {
			if (userHandler == null)
				return null;
			return new ResultHandler(userHandler);
		}

		private ResultHandler(OnResult<Boolean> userHandler) {
			_userHandler = userHandler;
		}

		@Override
		public void result(JSONObject json, Throwable error) {
			if (error != null) {
				_userHandler.result(false, error);
			} else {
				// A success carrying no JSON is still reported as a failure.
				if (json == null) {
					_userHandler.result(false, new NullPointerException());
				} else {
					_userHandler.result(true, null);
				}
			}
		}
	}
	/**
	 * Compares as sets, so order and duplicates are ignored, e.g. [a, a, b] and [b, a] are not
	 * different.
	 */
	public static <T> boolean isDifferent(Collection<T> c1, Collection<T> c2) {
		Collection<T> onlyInFirst = new HashSet<T>(c1);
		onlyInFirst.removeAll(c2);
		Collection<T> onlyInSecond = new HashSet<T>(c2);
		onlyInSecond.removeAll(c1);
		return !(onlyInFirst.isEmpty() && onlyInSecond.isEmpty());
	}

	/** Reads the items of a page that has been loaded into a list object. */
	public interface PageReader<L extends LeoRootObject, T> {
		List<T> items(L page);
	}

	/**
	 * Fetches one page of this list, with filters and sorts, and reads it into page (a fresh list
	 * object) so this object's data is not changed. The handler gets the items and the total
	 * count, or null and the error.
	 */
	protected <L extends LeoRootObject, T> void getPage(final int offset, int limit, Filter[] filters, SortOption[] sorts,
			final L page, final PageReader<L, T> reader, final OnListResult<T> onComplete) {
		String path = getFetchPath() + "?offset=" + offset + (limit > 0 ? "&limit=" + limit : "");
		for (Filter filter : filters == null ? new Filter[0] : filters) {
			if (filter != null) path = filter.applyModifierToPath(path);
		}
		for (SortOption sort : sorts == null ? new SortOption[0] : sorts) {
			if (sort != null) path = sort.applyModifierToPath(path);
		}
		getProductItem().getPath(path, new OnResult<JSONObject>() {
			@Override
			public void result(JSONObject json, Throwable error) {
				List<T> items = null;
				int total = 0;
				try {
					if (error == null) {
						page.loadDataFromJSON(json);
						items = reader.items(page);
						total = json.optInt("totalCount", items.size());
					}
				} catch (Exception e) {
					error = e;
				}
				onComplete.result(items, offset, total, error);
			}
		});
	}

	public interface OnSSEResult<T> {
		void result(T src, JSONObject patches, Throwable error);
	}
}
