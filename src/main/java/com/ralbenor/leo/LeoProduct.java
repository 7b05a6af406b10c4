package com.ralbenor.leo;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.model._LeoProduct;
import com.ralbenor.leoapi.domain.entities.SubSystems;
import com.ralbenor.leoapi.domain.entities.network.Network;
import com.ralbenor.leoapi.domain.entities.power.Power;
import com.ralbenor.types.IpAddress;
import com.ralbenor.versioncompare.Version;
import com.volley.JSONObjectResponse;
import com.volley.JsonObjectCompletionHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CoroutineDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of a Leo device.
 */
public class LeoProduct extends _LeoProduct implements NotificationCentre.NotificationReceiver {
    public enum Notification {
        DID_UPDATE_ALBUM
    }

    static final private String TAG = "LeoProduct";

    public static final int DEFAULT_PORT = 15081;


    /**
     * Refreshes the album and genre lists when albums change.
     */
    @Override
    public void onReceive(NotificationCentre.Notification n) {
        // Both lists are refreshed with no completion, so failures are not reported here.
        if (n.getType() == Notification.DID_UPDATE_ALBUM) {
            ALBUMS.update(null);
            GENRES.update(null);
        }
    }



    /**
     * These subsystems are built during field initialisation, after the super constructor but
     * before the constructor body. While they are built, SYSTEM, POWER, NETWORK and _deviceInfo
     * are still null.
     */
    public final LeoAlbums ALBUMS = new LeoAlbums(this);

    public final LeoArtists ARTISTS = new LeoArtists(this);
    public final LeoAutomation AUTOMATION = new LeoAutomation(this);

    public final LeoBackup BACKUP = new LeoBackup(this);

    public final LeoDevices DEVICES = new LeoDevices(this);

    public final LeoFavourites FAVOURITES = new LeoFavourites(this);

    public final LeoUpdate FIRMWARE = new LeoUpdate(this);

    public final LeoGenres GENRES = new LeoGenres(this);



    public final LeoGooglecast GOOGLECAST = new LeoGooglecast(this);

    public final LeoImport IMPORT = new LeoImport(this);
    public final LeoInputs INPUTS = new LeoInputs(this);

    public final LeoLevels LEVELS = new LeoLevels(this);

    public final LeoLocale LOCALE = new LeoLocale(this);

    public final LeoMultiroom MULTIROOM = new LeoMultiroom(this);

    public final LeoNowPlaying NOW_PLAYING = new LeoNowPlaying(this);

    public final LeoOptions OPTIONS = new LeoOptions(this);

    public final LeoPlayQueue PLAY_QUEUE = new LeoPlayQueue(this);


    public final LeoPlaylists PLAYLISTS = new LeoPlaylists(this);

    public final LeoRipMonitor RIP_MONITOR = new LeoRipMonitor(this);
    public final LeoSpotify SPOTIFY = new LeoSpotify(this);
    public final LeoStores STORES = new LeoStores(this);
    public final LeoTidal TIDAL = new LeoTidal(this);
    public final LeoQobuz QOBUZ = new LeoQobuz(this);



    public final LeoTracks TRACKS = new LeoTracks(this);

    public final LeoOutputs OUTPUTS = new LeoOutputs(this);
    public final LeoAnalogueOutput ANALOGUE = new LeoAnalogueOutput(this);
    public final LeoDigitalOutput DIGITAL = new LeoDigitalOutput(this);
    public final LeoAnalogueOutput PREAMP = new LeoPreampOutput(this);






    public final LeoSystem SYSTEM;
    public final LeoPower POWER;
    public final LeoUserInterface USER_INTERFACE = new LeoUserInterface(this);
    public final LeoRemoteControl REMOTE_CONTROL = new LeoRemoteControl(this);
    public final LeoNetwork NETWORK;
    public final LeoAlarms ALARMS = new LeoAlarms(this);
    public final LeoInputBluetooth BLUETOOTH = new LeoInputBluetooth(this);

    public final LeoAnalytics ANALYTICS = new LeoAnalytics(this);
    public final LeoCapabilities CAPABILITIES = new LeoCapabilities(this);
    public final Map<String, LeoRootObject> mapTable = new HashMap<String, LeoRootObject>();





    /**
     * Stores unique data about this product.
     */
    private final ConcurrentHashMap<String, String> dataStore = new ConcurrentHashMap<String, String>();

    /**
     * Stores the requests that are in process by the Leo HTTP requester.
     */
    private final List<LeoHTTPRequester> _leoRequestQueue = new ArrayList<LeoHTTPRequester>();

    /**
     * The id of the product.
     */
    private ProductId _productId;

    /**
     * The IP address for the leo product.
     */
    private IpAddress _ipAddress;

    /**
     * The notification manager for this leo product.
     */
    private SSENotificationManager _notificationManager;

    private RequestQueue _requestQueue;

    private RequestQueue _getRequestQueue;

    protected DeviceInfo _deviceInfo;

    /**
     * This is the retry policy for the volley requests.
     */
    private RetryPolicy _retryPolicy;

    /**
     * Sets up the request queues and subsystems and starts monitoring.
     */
    public LeoProduct(Context context, ProductId productId,
                      SubSystems subSystems,
                      Network network,
                      Power power,
                      IpAddress ipAddr,
                      SSENotificationManager notificationManager,
                      CoroutineDispatcher defaultDispatcher) {


        super("system", "", null);
        // The product is its own product item. It cannot pass this to the super constructor, so it
        // is set here.
        setProductItem(this);

        _productId = productId;
        _ipAddress = ipAddr;
        _notificationManager = notificationManager;

        // Set up access to API queue.
        Cache cache = new DiskBasedCache(context.getCacheDir());
        BasicNetwork volleyNetwork = new BasicNetwork(new HurlStack());
        // How much to parallelize here on the outgoing requests?
        _requestQueue = new RequestQueue(cache, volleyNetwork, 1);
        _requestQueue.start();

        // This queue uses the same cache and network as _requestQueue but has the default number
        // of dispatcher threads, so plain GETs can run in parallel.
        _getRequestQueue = new RequestQueue(cache, volleyNetwork);
        _getRequestQueue.start();
        // Any event other than zero removes the requester that owns this request from
        // _leoRequestQueue. Later getPath calls for the same URL then start a new request and do
        // not attach to one that has finished. Only the GET queue has this listener, because only
        // GETs are ever shared.
        _getRequestQueue.addRequestEventListener((request, event) -> {
            if (event > 0) {
                synchronized (_leoRequestQueue) {
                    for (int i = 0; i < _leoRequestQueue.size(); ++i) {
                        final LeoHTTPRequester requester = _leoRequestQueue.get(i);
                        if (requester.hasRequest(request)) {
                            _leoRequestQueue.remove(i);
                            break;
                        }
                    }
                }
            }
        });

        /***
         * This retries requests once from the beginning,
         * with a 2500 millisecond timeout.
         */
        _retryPolicy = new DefaultRetryPolicy(2500, 1, 1.0f);

        // Registration happens before SYSTEM is built. onReceive only touches ALBUMS and GENRES,
        // which field initialisation has already created.
        NotificationCentre.instance().registerReceiver(this, LeoProduct.Notification.DID_UPDATE_ALBUM);

        // SYSTEM is given the serialised queue, not the parallel GET queue.
        SYSTEM = new LeoSystem("system", "", this, subSystems, ipAddr, _requestQueue, defaultDispatcher);
        POWER = new LeoPower(this, power);
        NETWORK = new LeoNetwork(this, network);

        // This must follow the construction of SYSTEM, because build, model, udid and version are
        // read from it. It must also come before startMonitoring, which checks capabilities on
        // _deviceInfo.
        _deviceInfo = new DeviceInfo(
                new Version(SYSTEM.getBuild()),
                SYSTEM.getModel(),
                network.getFriendlyName(),
                SYSTEM.getUdid(),
                new Version(SYSTEM.getVersion()));

        // A weak reference lets the product be collected while still registered. A later product
        // with the same udid replaces this entry.
        synchronized (g_udidToLeoMapTable) {
            g_udidToLeoMapTable.put(SYSTEM.getUdid(), new WeakReference<LeoProduct>(this));
        }

        // We need to start monitoring on all of these data structures
        startMonitoring();
    }



    /**
     * Returns the IP address for this device.
     *
     * @return IP address of the device.
     */
    public String getIpAddress() {
        return _ipAddress.getValue();
    }

    public void setIpAddress(IpAddress newIp) {
        _ipAddress = newIp;
        // New requests pick up the new address when their URL is built. The SSE connection is told
        // separately. Requests that are already queued keep the URL they were built with.
        _notificationManager.setIpAddress(newIp);
    }

    /**
     * Returns the product id for this device.
     *
     * @return Product id of the device.
     */
    public ProductId getProductId() {
        return _productId;
    }


    /**
     * Both queues share one cache object, so clearing it here empties the cache for GETs too.
     */
    public void onLowMemory() {
        if (_requestQueue != null) {
            Cache cache = _requestQueue.getCache();
            if (cache != null) {
                cache.clear();
            }
        }
    }


    /**
     * Lookups synchronise on this map itself. Entries whose product has been collected are removed
     * only when they are looked up.
     */
    private static final Map<String, WeakReference<LeoProduct>> g_udidToLeoMapTable = new HashMap<>();

    public static LeoProduct productForUDID(String udid) {
        synchronized (g_udidToLeoMapTable) {
            WeakReference<LeoProduct> leo = g_udidToLeoMapTable.get(udid);
            LeoProduct result = (leo == null) ? null : leo.get();
            if (result == null && leo != null) {
                // Stale entries are pruned lazily here. A null result covers both "never
                // registered" and "already collected".
                g_udidToLeoMapTable.remove(udid); // reference has been gc'd
            }
            return result;
        }
    }


    /**
     * The notification is posted even when the host name is null, in which case the previous name
     * is kept.
     */
    private void _updateHostName() {
        // Figure out the friendly name of the device
        String hostName = NETWORK.getHostname();
        if (hostName != null) {
            _deviceInfo.setHostName(hostName);
        }
        // Posted even if the hostname is null.
        NotificationCentre.instance().postNotification(LeoKitNotification.Update.DeviceInfo, this, null);
    }


    private void startMonitoring() {
        // Update the host name when the network changes
        NETWORK.addOnChangeListener(new LeoRootObject.OnSSEResult<LeoRootObject>() {
            @Override
            public void result(LeoRootObject obj, JSONObject result, Throwable e) {
                // Change events that carry an error do not update the host name.
                if (e == null) {
                    _updateHostName();
                }
            }
        });

        POWER.beginBackgroundUpdating();

        PLAYLISTS.beginBackgroundUpdating();
        DeviceInfo deviceInfo = getDeviceInfo();
        // Ripping, automation and import monitoring start only when the device reports the
        // matching capability. The other monitors always start.
        if (deviceInfo.hasCapability(DeviceInfo.Capability.Ripping)) {
            RIP_MONITOR.beginBackgroundUpdating();
        }
        BLUETOOTH.beginBackgroundUpdating();
        NOW_PLAYING.beginBackgroundUpdating();
        PLAY_QUEUE.startPlayQueueMonitoring();

        // Only start automation if the system integration volume capability is present.
        if (deviceInfo.hasCapability(DeviceInfo.Capability.SystemIntegrationVolume)) {
            AUTOMATION.beginBackgroundUpdating();
        }

        if (deviceInfo.hasCapability(DeviceInfo.Capability.Import)) {
            IMPORT.beginImportMonitoring();
        }

        SPOTIFY.beginBackgroundUpdating();
        MULTIROOM.beginBackgroundUpdating();
    }

    /**
     * Only the SSE connection is resumed. The HTTP queues keep running whether the connection is
     * paused or not.
     */
    public void resumeConnection() {
        _notificationManager.resume();
    }

    public void pauseConnection() {
        _notificationManager.pause();
    }


    @Override
    public String getFetchPath() {
        return "/system";
    }

    /**
     * The product-wide retry policy is applied only when the request has none of its own.
     */
    public void queueRequest(Request<?> request) {
        if (request.getRetryPolicy() == null) {
            request.setRetryPolicy(_retryPolicy);
        }

        // GET requests without a query go to the parallel queue; everything else is serialised.
        if (request.getMethod() == Request.Method.GET && !request.getUrl().contains("?")) {
            _getRequestQueue.add(request);
        } else {
            _requestQueue.add(request);
        }
    }

    public Cache getCache() {
        return _requestQueue.getCache();
    }


    public void initObject(final LeoRootObject o, final OnResult<Boolean> completion, boolean override) {
        // Are we using offline usi data?
        final boolean isUSSIObject = o instanceof LeoUSSIObject && !(o instanceof LeoDevice);
        // Short-circuit order matters. The cast is evaluated only for USSI objects. override
        // forces a network fetch. A successful load from dataStore skips the network entirely.
        if (!isUSSIObject || override || !initJsonObject((LeoUSSIObject) o)) {

            // A forced read (the object changed on the product) starts its own request: one
            // already in flight may have been answered before the change.
            getPath(o.getInitFetchPath(), override ? _retryPolicy : null, new OnResult<JSONObject>() {
                @Override
                public void result(JSONObject responseObject, Throwable throwable) {
                    if (responseObject != null) {
                        o.loadDataFromJSON(responseObject, new OnResult<Boolean>() {
                            @Override
                            public void result(Boolean results, Throwable throwable) {
                                // Only USSI objects are cached, and only after a load without
                                // errors. A halfling is never stored, and its completion reports
                                // false with an UnsupportedOperationException.
                                if (throwable == null && isUSSIObject) {
                                    if (o.isHalfling()) {
                                        throwable = new UnsupportedOperationException("Attempting to store a halfling: " + o.getUssi());
                                    } else {
                                        dataStore.put(o.getUssi(), responseObject.toString());
                                    }
                                }
                                if (completion != null) {
                                    completion.result(throwable == null, throwable);
                                }
                            }
                        });
                    } else {
                        // With no response object the result is true exactly when there is no
                        // error. This means an empty response without an error counts as success.
                        if (completion != null) completion.result(throwable == null, throwable);
                    }
                }
            });
        } else if (completion != null) {
            // Loading from cached data completes synchronously, on the caller's thread, with true.
            completion.result(true, null);
        }
    }

    /**
     * Returns cached JSONObjects.
     *
     * @param jsonHashId The JSONObject's key.
     * @return The JSONObject for the passed key.
     */
    public JSONObject getJsonObject(String jsonHashId) {
        JSONObject jsonObject = null;
        try {
            final String dataStoreItem = dataStore.get(jsonHashId);
            if (dataStoreItem != null) {
                // The stored string is parsed again on every read, so each caller gets its own
                // JSONObject. Changing that object never alters dataStore.
                jsonObject = new JSONObject(dataStoreItem);
            }

        } catch (JSONException e) {
            /*
             * Unparseable cached data is treated as missing.
             */
        }
        return jsonObject;
    }

    /**
     * Returns false when nothing is cached or the cached JSON fails to load, which makes
     * initObject fall back to a network fetch.
     */
    private boolean initJsonObject(LeoUSSIObject ussiObject) {
        JSONObject json = getJsonObject(ussiObject.getUssi());
        if (json != null) {
            try {
                ussiObject.loadDataFromJSON(json);
                return true;
            } catch (JSONException e) {
                // Falls through to report failure.
            }
        }
        return false;
    }

    /**
     * Will start an asynchronous request at the given path.
     * <p>
     * If the same request is currently in process then the completion is attached to it,
     * so that there is only one request per app.
     *
     * @param path       The path to GET data from.
     * @param completion The completion handler that will be completed with the JSONObject
     *                   received by the request, or a JSONException if something went wrong.
     */
    public void getPath(String path, Filter[] filters, SortOption sortOption, final OnResult<JSONObject> completion) {

        // Filters are applied in array order, and the sort option is applied last. Both filters
        // and sortOption must be non-null.
        for (Filter filter : filters) {
            path = filter.applyModifierToPath(path);
        }
        path = sortOption.applyModifierToPath(path);

        getPath(path, completion);
    }


    /**
     * Will start an asynchronous request at the given path.
     * <p>
     * If the same request is currently in process then the completion is attached to it,
     * so that there is only one request per app.
     *
     * @param path       The path to GET data from.
     * @param completion The completion handler that will be completed with the JSONObject
     *                   received by the request, or a JSONException if something went wrong.
     */
    public void getPath(String path, final OnResult<JSONObject> completion) {
        // Casting null selects the overload that can share an in-flight request. A null retry
        // policy is what allows sharing.
        getPath(path, (RetryPolicy) null, completion);
    }

    /**
     * GETs the path with a zero initial timeout and a single retry.
     * The refresh flag is not used.
     *
     * @param path
     * @param refresh
     * @param completion
     */
    public void getPath(String path, boolean refresh, final OnResult<JSONObject> completion) {
        // This goes through the overload that bypasses _leoRequestQueue, so it never shares an
        // in-flight request and is never tracked there.
        getPath(path, completion, new DefaultRetryPolicy(0, 1, 1.0f));
    }

    /**
     * Each call starts its own request. It is not recorded in _leoRequestQueue, so other callers
     * never attach to it.
     */
    public void getPath(String path, final OnResult<JSONObject> completion, DefaultRetryPolicy retryPolicy) {
        LeoHTTPRequester.get(this, prefixHttpToPath(path), retryPolicy, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    /**
     * Will either start an asynchronous request at the given path, or it will attach to the
     * current in-process request from the leo HTTP requester if it is currently being
     * requested with the same path.
     *
     * @param path        The path to GET data from.
     * @param retryPolicy The request's retry policy.
     * @param completion  The completion handler that will be completed with the JSONObject
     *                    received by the request, or a JSONException if something went wrong.
     *                    Requests are only shared when the path has no query and no retry
     *                    policy is given.
     */
    public void getPath(String path, final RetryPolicy retryPolicy, final OnResult<JSONObject> completion) {

        // The path is prefixed before the comparison, so isGet compares full URLs. Passing
        // "system" and "/system" therefore shares one request.
        final String askedPath = path;
        path = prefixHttpToPath(path);

        // Synchronize access to the _leoRequestQueue
        boolean requestInProcess = false;

        synchronized (_leoRequestQueue) {

            for (LeoHTTPRequester httpRequester : _leoRequestQueue) {

                // A request is shared only when the URL has no query, the requester is a GET for
                // the same full URL, and the caller gave no retry policy. Any other case always
                // starts its own request, even if an identical one is in flight.
                // A request that has just been answered takes no more handlers; the search goes on.
                if (!path.contains("?") && httpRequester.isGet(path) && retryPolicy == null
                        && httpRequester.addCompletionHandler(getCompletion(httpRequester, completion))) {
                    requestInProcess = true;
                    break;
                }
            }
        }

        if (!requestInProcess) {
            // This handler does nothing. The caller's completion is attached just below through
            // getCompletion, so that the same removal logic applies to owners and to callers that
            // attach later.
            LeoHTTPRequester httpRequester = LeoHTTPRequester.get(this, path, retryPolicy, new JsonObjectCompletionHandler() {
                @Override
                public void onComplete(JSONObjectResponse response) {
                    /* do nothing */
                }
            });


            if (httpRequester != null) {
                synchronized (_leoRequestQueue) {
                    if (httpRequester.addCompletionHandler(getCompletion(httpRequester, completion))) {
                        _leoRequestQueue.add(httpRequester);
                        return;
                    }
                }
                // Called off the main thread, the request can be answered before the caller's
                // handler joins it: ask again.
                getPath(askedPath, retryPolicy, completion);
            }
        }
    }

    private JsonObjectCompletionHandler getCompletion(final LeoHTTPRequester httpRequester, final OnResult<JSONObject> completion) {
        return new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                // remove from request queue before notifying called that the request is complete. This allows new requests.
                synchronized (_leoRequestQueue) {
                    _leoRequestQueue.remove(httpRequester);
                }
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        };
    }


    /**
     * Will start an asynchronous request at the given path with POST data.
     *
     * @param path       The path to GET data from.
     * @param postData   The string to post to the server.
     * @param completion The completion handler that will be completed with the
     *                   JSONObject received by the request, or a JSONException if
     *                   something went wrong.
     */
    public void getPath(String path, String postData, OnResult<JSONObject> completion) {
        getPath(path, postData, null, completion);
    }

    /**
     * Will start an asynchronous request at the given path with POST data.
     *
     * @param path       The path to GET data from.
     * @param postData   The string to post to the server.
     * @param completion The completion handler that will be completed with the
     *                   JSONObject received by the request, or a JSONException if
     *                   something went wrong.
     */
    public void getPath(String path, String postData, RetryPolicy retryPolicy, final OnResult<JSONObject> completion) {
        // Requests with post data are never shared or tracked, so identical calls each reach the
        // device.
        LeoHTTPRequester.get(this, prefixHttpToPath(path), postData, retryPolicy, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    /**
     * Will issue a PUT request with no data to the path.
     *
     * @param path       Leo API path to put to.
     * @param completion
     */
    public void putPath(String path, final OnResult<JSONObject> completion) {
        // Sends an empty body, not a missing one.
        putPath(path, new byte[0], completion);
    }

    public void putPath(String path, int timeout, final OnResult<JSONObject> completion) {
        putPath(path, new byte[0], timeout, completion);
    }

    /**
     * Will issue a PUT request to the path.
     *
     * @param path       Leo API path to put to.
     * @param putData    String to put.
     * @param completion
     */
    public void putPath(String path, String putData, final OnResult<JSONObject> completion) {
        putPath(path, _bodyDataFromString(putData), completion);
    }

    public void putPathAuth(String path, HashMap<String, String> params, final OnResult<JSONObject> completion) {
        LeoHTTPRequester.putDataAuth(this, prefixHttpToPath(path), params, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }


    public void putPath(String path, byte[] putData, final OnResult<JSONObject> completion) {
        LeoHTTPRequester.putJsonData(this, prefixHttpToPath(path), putData, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    public void putPath(String path, byte[] putData, int timeout, final OnResult<JSONObject> completion) {
        LeoHTTPRequester.putJsonData(this, prefixHttpToPath(path), putData, timeout, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    /**
     * Will issue a DELETE request to the path.
     *
     * @param path       Leo API path to send the DELETE request to.
     * @param completion
     */
    public void deletePath(String path, final OnResult<JSONObject> completion) {
        LeoHTTPRequester.del(this, prefixHttpToPath(path), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    public void postPath(String path, String body, final OnResult<JSONObject> completion) {
        // A null body is sent as an empty byte array.
        byte[] data = _bodyDataFromString(body);
        LeoHTTPRequester.postData(this, prefixHttpToPath(path), data, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    public void postMetaPath(String path, String body, final OnResult<JSONObject> completion) {
        // body must not be null here, because toString is called on it before conversion.
        byte[] data = _bodyDataFromString(body.toString());
        LeoHTTPRequester.postJsonData(this, prefixHttpToPath(path), data, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    /**
     * Will issue a DELETE image request to the path.
     *
     * @param path       Leo API path to send the delete request to.
     * @param completion
     */
    public void deleteImagePath(String path, final OnResult<JSONObject> completion) {
        LeoHTTPRequester.delImage(this, prefixHttpToPath(path), new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    public void postImagePath(String path, byte[] imageData, final OnResult<JSONObject> completion) {
        LeoHTTPRequester.postImageData(this, prefixHttpToPath(path), imageData, new JsonObjectCompletionHandler() {
            @Override
            public void onComplete(JSONObjectResponse response) {
                if (completion != null) {
                    completion.result(response.getObject(), response.getError());
                }
            }
        });
    }

    /**
     * This is the method that observables can use to attach listeners in order to
     * receive asynchronous events from the server.
     *
     * @param ussi     The ussi that the listener should register for.
     * @param listener The listener block that will receive the callback.
     */
    public void setOnSSEEventListener(String ussi, OnResult<JSONObject> listener) {
        // When there is no notification manager, the listener is silently dropped.
        if (_notificationManager != null) {
            _notificationManager.setObserver(ussi, listener);
        }
    }

    /**
     * This is how observables remove themselves from receiving notifications
     * from the server.
     *
     * @param ussi     The USSI to remove the observer from.
     * @param listener The listener block that will be removed from the the USSI's
     *                 array of listeners.
     */
    public void removeOnSSEEventListener(String ussi, OnResult<JSONObject> listener) {
        if (_notificationManager != null) {
            _notificationManager.removeObserver(ussi, listener);
        }
    }

    /**
     * This method facilitates adding a simulated SSE event which might help to trigger
     * certain actions that may not automatically happen due to updates that are not communicated
     * back from the server with an SSE event.
     *
     * @param ussi        The object to fake receiving an SSE event for.
     * @param removeInFoo Extra values passed on with the simulated event.
     */
    public void addSimulatedSSEEvent(LeoRootObject ussi, Object... removeInFoo) {
        if (_notificationManager != null) {
            _notificationManager.addSimulatedSSEEvent(ussi, removeInFoo);
        }
    }

    /**
     * Makes sure that the GET path is prefixed with the api server fields.
     *
     * @param path The path that will be formatted as a proper API endpoint.
     * @return http://[ip-address]:[port number]/'path'
     */
    private String prefixHttpToPath(String path) {
        if (path == null || path.length() == 0) {
            path = "/";
        } else if (path.charAt(0) != '/') {
            path = "/" + path;
        }
        return "http://" + _ipAddress + ":" + Integer.toString(LeoProduct.DEFAULT_PORT) + path;
    }

    public String getFullEndpoint(String path) {
        return prefixHttpToPath(path);
    }

    public DeviceInfo getDeviceInfo() {
        return _deviceInfo;
    }

    /**
     * Returns an empty array for null. UTF-8 is a charset every Java platform must support, so the
     * catch only guards the checked exception.
     */
    private static byte[] _bodyDataFromString(String string) {
        byte[] retVal;
        if (string == null) {
            retVal = new byte[0];
        } else {
            try {
                retVal = string.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                retVal = new byte[0];
            }
        }
        return retVal;
    }

    /**
     * Cached JSON is dropped, so the next initObject call for each USSI object fetches from the
     * device.
     */
    public void clearDataStore() {
        dataStore.clear();
    }

    @Override
    public LeoProduct getProductItem() {
        return this;
    }


    /**
     * The host name is set first and the UPnP friendly name second. The handler reports true only
     * if both succeed.
     */
    public void setName(final String name, final OnResult<Boolean> handler) {

        OnResult<Boolean> onResult = (results, throwable) -> {
            LeoProduct leoProduct = LeoProduct.this;
            // A 400 from the host name call may still have applied the change. Only this status
            // triggers a re-fetch of the network data to compare the name.
            if (throwable instanceof LeoHttpException && ((LeoHttpException) throwable).getStatusCode() == 400) {
                // On a 400, check whether the change was made anyway
                leoProduct.NETWORK.ensureComplete(new OnResult<Boolean>() {
                    @Override
                    public void result(Boolean aBoolean, Throwable ensureError) {
                        LeoProduct leoProduct = LeoProduct.this;
                        if (ensureError == null && name.equals(leoProduct.NETWORK.getHostname())) {
                            leoProduct._updateUPnPName(name, handler);
                        } else if (handler != null) {
                            // The original 400 error is reported, not any error from the re-fetch.
                            handler.result(false, throwable); //  it never made it
                        }
                    }
                }, true);
            } else if (results != null && results) {
                leoProduct._updateUPnPName(name, handler);
            } else if (handler != null) {
                handler.result(false, throwable); //  it never made it
            }
        };

        // Set the host name first
        NETWORK.setHostName(name, onResult);
    }

    // Sets the UPnP friendly name and, on success, the cached host name.
    private void _updateUPnPName(final String name, final OnResult<Boolean> handler) {

        OPTIONS.setUPnPFriendlyName(name, new OnResult<Boolean>() {
            @Override
            public void result(Boolean results, Throwable throwable) {
                if (throwable == null) {
                    LeoProduct leoProduct = LeoProduct.this;
                    // The cached host name changes only after both the host name and the UPnP name
                    // calls have succeeded.
                    leoProduct._deviceInfo.setHostName(name);
                    NotificationCentre.instance().postNotification(LeoKitNotification.Update.DeviceInfo, leoProduct, null);
                }
                if (handler != null) {
                    handler.result(throwable == null, throwable);
                }
            }
        });
    }

    /**
     * A product always reports itself as complete.
     */
    public boolean isComplete() {
        return true;
    }

    /** The type that stands for "no product selected"; it is never built. */
    public static final class Null extends LeoProduct {
        private Null() {
            super(null, null, null, null, null, null, null, null);
        }
    }
}
