/*
 * Client for the SDK's HTTP backend, with two kinds of traffic. Analysis commands are appended to
 * pendingQueue, and flushQueue takes runs of commands that share an analysisId, up to batchSize,
 * and hands each run to sendAnalysisBulk. The bulk response and error listeners then either
 * release busy and flush again or schedule a retry task, which requeues the batch and halves
 * batchSize. The queue, busy, batchSize and analysisId are shared with those listeners and tasks
 * under this object's monitor. The other methods each send one independent request with the API
 * key header and report through a callback: a success flag, a parsed value, or null or false on
 * failure.
 */
package com.garnolix.androidsdk.dependencies;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    public final String baseUrl;
    public final String apiKey;
    /**
     * Derived once in the constructor from baseUrl. The feedback endpoints use it instead of
     * baseUrl.
     */
    public final String browserUrl;
    public Context context;
    /**
     * Created once from the context in the constructor. Every request method adds its request
     * here.
     */
    public RequestQueue2 requestQueue;
    /**
     * Holds only the request from the most recent fetchServerList, so cancelServerListRequest has
     * something to cancel. fetchClientConfig declares a local variable with the same name and
     * never sets this field.
     */
    public StringRequest2 serverListRequest;
    /**
     * Real id given to queued commands whose analysisId is HEALTH_CHECK. While it is null,
     * flushQueue waits in a one-second polling loop instead of sending those commands.
     */
    public String analysisId = null;
    /**
     * Commands waiting for a bulk send, in first-in-first-out order. Failed batches are pushed
     * back at the head, so they go out before anything enqueued later.
     */
    public LinkedList<PendingCommand> pendingQueue = new LinkedList<>();
    /**
     * Set when flushQueue takes the queue and cleared by the response handling or a retry. While
     * it is true, flushQueue returns at once, so bulk sends never overlap and the HEALTH_CHECK
     * wait blocks every other send.
     */
    public boolean busy = false;
    /**
     * Upper limit on the number of commands per bulk request. It starts at 1, rises to at least
     * twice the size of a successful batch, and is halved with a minimum of 1 after a failure.
     */
    public int batchSize = 1;
    /**
     * Called with null each time flushQueue finds the queue empty, including when a successful
     * batch leaves nothing behind.
     */
    public GarnoLixCallback idleCallback;

    /**
     * One queued bulk command. The enqueue methods fill either bodyObject or bodyArray and leave
     * the other null. analysisId is mutable because flushQueue stamps it with the current id and
     * setAnalysisId(null) can clear it.
     */
    public class PendingCommand {
        public final String command;
        public final UUID clientId;
        public String analysisId;
        public final JSONObject bodyObject;
        public final JSONArray bodyArray;
        public final GarnoLixCallback callback;

        public PendingCommand(String command, UUID clientId, String analysisId,
                              JSONObject bodyObject, JSONArray bodyArray, GarnoLixCallback callback) {
            this.command = command;
            this.clientId = clientId;
            this.analysisId = analysisId;
            this.bodyObject = bodyObject;
            this.bodyArray = bodyArray;
            this.callback = callback;
        }
    }

    public HttpApi(Context context, String baseUrl, String apiKey) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        // String.replace changes every occurrence, not only the first. For example, a base ending
        // in global/api becomes one ending in resolve/browser-api.
        this.browserUrl = baseUrl.replace("/api", "/browser-api").replace("global", "resolve");
        this.requestQueue = RequestQueueFactory.newRequestQueue(context);
    }

    /**
     * Appends at the tail and flushes at once. If a bulk request is already out, the flush returns
     * immediately and the command waits until the response handling flushes again.
     */
    public synchronized void enqueueObject(String command, UUID clientId, String analysisId,
                                           JSONObject body, GarnoLixCallback callback) {
        PendingCommand pending = new PendingCommand(command, clientId, analysisId, body, null, callback);
        pendingQueue.addLast(pending);
        flushQueue();
    }

    /**
     * Same as enqueueObject, except that the command's body is a JSON array.
     */
    public synchronized void enqueueArray(String command, UUID clientId, String analysisId,
                                          JSONArray array, GarnoLixCallback callback) {
        PendingCommand pending = new PendingCommand(command, clientId, analysisId, null, array, callback);
        pendingQueue.addLast(pending);
        flushQueue();
    }

    /**
     * Takes the next batch from the head of the queue and sends it, or signals idle. A batch is a
     * run of consecutive commands that share one analysisId, capped at batchSize. This grouping
     * matters because sendAnalysisBulk puts only the first command's ids in the request headers.
     */
    public final synchronized void flushQueue() {
        if (busy) return;
        if (pendingQueue.size() == 0) {
            // The idle callback runs on whichever thread called flushQueue, and it runs while this
            // object's lock is held.
            if (idleCallback != null) {
                idleCallback.onResponse(null);
            }
            return;
        }
        // Set before the wait branch below, so that enqueues arriving during the one-second wait
        // leave the queue alone.
        busy = true;
        List<PendingCommand> commands = new ArrayList<>();
        String first = pendingQueue.peekFirst().analysisId;
        // HEALTH_CHECK is a placeholder id, and such a head cannot go until setAnalysisId supplies
        // a real one. Until then busy stays true and this check repeats every 1000 ms, re-reading
        // the field each time.
        if ("HEALTH_CHECK".equals(first)) {
            if (analysisId == null) {
                Logger.logError("HttpApi", "goAnalysisRequest - waiting for Analysis Id...");
                GarnoLixCallback.getHandler().postDelayed(new SafeTask() {
                    @Override
                    public void execute() {
                        synchronized (HttpApi.this) {
                            busy = false;
                            flushQueue();
                        }
                    }
                }, 1000);
                return;
            }
            // Once the id is known, every queued command is stamped with it, not only the
            // placeholder entries.
            for (PendingCommand pending : pendingQueue) {
                pending.analysisId = analysisId;
            }
        }
        // Trace with batchSize 2 and a queue of [X, X, X, Y]. The first pass takes two X commands
        // and stops at the cap. The next flush takes the third X and stops because Y has a
        // different id.
        do {
            PendingCommand pending = pendingQueue.removeFirst();
            // A head with a null id is removed and dropped without being sent. first is then null,
            // so the loop ends after that one command. Later iterations never take a null-id
            // command, because they continue only while the next id equals a non-null first.
            if (pending.analysisId != null) {
                // .analysisId is null if a new/related analysisId has not been fetched yet
                commands.add(pending);
                first = pending.analysisId;
            }
        } while (commands.size() < batchSize && pendingQueue.size() > 0
                && first != null && first.equals(pendingQueue.peekFirst().analysisId));
        if (commands.size() > 0) {
            sendAnalysisBulk(commands);
        } else {
            // Reached only when the single removed command had a null id. busy is released and the
            // method recurses to try the new head.
            busy = false;
            flushQueue();
        }
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Builds one bulk request from a batch that flushQueue has already chosen, with busy already
     * set. The same commands list goes to both listeners so they can run its callbacks or requeue
     * it.
     */
    public final synchronized void sendAnalysisBulk(final List<PendingCommand> commands) {
        String url = baseUrl + "/analysis/handle-bulk";
        final Handler handler = GarnoLixCallback.getHandler();

        Request2 analysisRequest = new StringRequest2(2, url,
                new AnalysisBulkResponseListener(this, commands, handler),
                new AnalysisBulkErrorListener(this, handler, commands)) {
            @Override
            public byte[] getBody() {
                // Runs when the request queue asks for the body. It produces
                // {"commandList":[{"command":...,"body":...}]} in batch order, and a command with
                // neither kind of body gets no body key.
                JSONObject body = new JSONObject();
                try {
                    JSONArray commandList = new JSONArray();
                    for (PendingCommand pending : commands) {
                        JSONObject command = new JSONObject();
                        command.put("command", pending.command);
                        if (pending.bodyObject != null) {
                            command.put("body", pending.bodyObject);
                        } else if (pending.bodyArray != null) {
                            command.put("body", pending.bodyArray);
                        }
                        commandList.put(command);
                    }
                    body.put("commandList", commandList);
                } catch (JSONException e) {
                }
                return body.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                // Both id headers come from the first command only. flushQueue's grouping
                // guarantees that the analysisId applies to the whole batch, and the clientId is
                // likewise taken from that first command.
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("X-RT-API-KEY", apiKey);
                params.put("X-RT-CLIENT-ID", commands.get(0).clientId.toString());
                params.put("X-RT-ANALYSIS-ID", commands.get(0).analysisId);
                return params;
            }
        };
        analysisRequest.setRetryPolicy(new RetryPolicy3(20 * 1000, 0, 1.0F));
        requestQueue.add(analysisRequest);
    }

    /**
     * Registers the given client id. The callback receives the response's success flag, or false
     * on a transport error or when building the JSON fails.
     */
    public void createClient(UUID clientId, final GarnoLixCallback callback) {
        String url = baseUrl + "/create-client";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    // Each one-off request copies the parent's headers into a new map and adds the
                    // API key there, so the map returned by super is left unmodified.
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    /**
     * Shortcut to requestAnalysisId that always reports a scan that is not a fragment scan.
     */
    public void requestAnalysisIdDefault(UUID clientId, String runId, boolean isQuickScan, boolean isHealthCheck,
                                  boolean locationPermissionDenied, boolean locationDisabled,
                                  boolean batterySaverEnabled, String scanReason, final GarnoLixCallback callback) {
        requestAnalysisId(clientId, runId, isQuickScan, isHealthCheck, locationPermissionDenied, locationDisabled, batterySaverEnabled, false, scanReason, callback);
    }

    /**
     * Shortcut to requestAnalysisId that passes the caller's isFragmentScan flag through.
     */
    public void requestAnalysisIdWithFragment(UUID clientId, String runId, boolean isQuickScan, boolean isHealthCheck,
                                  boolean locationPermissionDenied, boolean locationDisabled,
                                  boolean batterySaverEnabled, boolean isFragmentScan, String scanReason, final GarnoLixCallback callback) {
        requestAnalysisId(clientId, runId, isQuickScan, isHealthCheck, locationPermissionDenied, locationDisabled, batterySaverEnabled, isFragmentScan, scanReason, callback);
    }

    /**
     * Asks the server for a new analysis id. The callback receives the id string, or null on a
     * transport error or when the response has no analysisId. The id is not stored here; the bulk
     * queue only uses an id after setAnalysisId is called.
     */
    public void requestAnalysisId(UUID clientId, String runId, boolean isQuickScan, boolean isHealthCheck,
                                  boolean locationPermissionDenied, boolean locationDisabled,
                                  boolean batterySaverEnabled, boolean isFragmentScan, String scanReason, final GarnoLixCallback callback) {
        String appVersion = null;
        try {
            // If the package lookup fails, appVersion stays null, and org.json's put with a null
            // value leaves that key out of the body. A null scanReason is left out in the same
            // way.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String analysisUrl = baseUrl + "/analysis";
        final String appVersionName = appVersion;

        StringRequest2 analysisIdRequest = new StringRequest2(1, analysisUrl,
                new Listeners.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logDebug("HttpApi", "getAnalysisId", analysisUrl, response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String analysisId = json.getString("analysisId");
                            callback.onResponse(analysisId);
                        } catch (JSONException e) {
                            callback.onResponse(null);
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(SdkException t) {
                        Logger.logError("GarnoLix:HttpApi", "Error getting analysisId: " + t);
                        callback.onResponse(null);
                    }
                }) {
            @Override
            public byte[] getBody() {
                JSONObject requestJson = new JSONObject();
                try {
                    requestJson.put("platform", "Android");
                    requestJson.put("osVersion", Build.VERSION.RELEASE);
                    requestJson.put("appVersion", appVersionName);
                    requestJson.put("clientVersion", "9.7.1");
                    requestJson.put("appId", context.getPackageName());
                    requestJson.put("runId", runId);
                    requestJson.put("isQuickScan", isQuickScan);
                    requestJson.put("isHealthCheck", isHealthCheck);
                    requestJson.put("locationPermissionDenied", locationPermissionDenied);
                    requestJson.put("locationDisabled", locationDisabled);
                    requestJson.put("batterySaverEnabled", batterySaverEnabled);
                    requestJson.put("scanReason", scanReason);
                    // The flag is written only when it is true, so an ordinary scan sends no
                    // isFragmentScan key at all.
                    if (isFragmentScan) {
                        requestJson.put("isFragmentScan", isFragmentScan);
                    }
                    // Device identity travels as a nested deviceType object built from
                    // android.os.Build fields.
                    JSONObject deviceType = new JSONObject();
                    deviceType.put("brand", Build.BRAND);
                    deviceType.put("manufacturer", Build.MANUFACTURER);
                    deviceType.put("product", Build.PRODUCT);
                    deviceType.put("model", Build.MODEL);
                    requestJson.put("deviceType", deviceType);
                } catch (JSONException e) {
                }
                return requestJson.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("X-RT-API-KEY", apiKey);
                // This request identifies the client by header rather than in the body.
                params.put("X-RT-CLIENT-ID", clientId.toString());
                return params;
            }
        };

        requestQueue.add(analysisIdRequest);
    }

    /**
     * Reports a named user event for the client. The callback receives the success flag, or false
     * on a transport error or when building the request fails.
     */
    public void sendUserEvent(UUID clientId, String eventName, final GarnoLixCallback callback) {
        String url = baseUrl + "/user-event";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("eventName", eventName);
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    /**
     * Cancels only the request stored by the most recent fetchServerList call. It does nothing
     * before the first call.
     */
    public void cancelServerListRequest() {
        if (serverListRequest != null) {
            serverListRequest.cancel();
        }
    }

    /**
     * Fetches the client configuration. The callback receives the config object from the response,
     * or null on a transport error or when the response has no config object.
     */
    public void fetchClientConfig(final GarnoLixCallback callback) {
        final String url = baseUrl + "/config";

        // This local variable shadows the field, so the config request is never stored there and
        // cancelServerListRequest cannot reach it.
        StringRequest2 serverListRequest = new StringRequest2(0, url,
                new Listeners.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logError("HttpApi", "getClientConfig", url, response);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject config = json.getJSONObject("config");
                            callback.onResponse(config);
                        } catch (JSONException e) {
                            Logger.logError("GarnoLix:HttpApi", "Error parsing response JSON: " + response);
                            callback.onResponse(null);
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(SdkException t) {
                        Logger.logError("GarnoLix:HttpApi", "Error getting config: " + t);
                        callback.onResponse(null);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("X-RT-API-KEY", apiKey);
                // Accept-Language is added only when currentLocaleTag can resolve a locale.
                String locale = currentLocaleTag();
                if (locale != null) {
                    params.put("Accept-Language", locale);
                }
                return params;
            }
        };

        serverListRequest.setRetryPolicy(new RetryPolicy3(10*1000,0,0));

        requestQueue.add(serverListRequest);
    }

    /**
     * Fetches the server list and passes the serverList array through ServerInfo.parseAll. The
     * callback receives that list, or null on a transport error or a parse failure. Each call
     * replaces the stored request, so only the newest one can be cancelled.
     */
    public void fetchServerList(final GarnoLixCallback callback) {
        final String url = baseUrl + "/server-list";

        serverListRequest = new StringRequest2(0, url,
                new Listeners.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.logError("HttpApi", "getServerListResponse", url, response);
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray array = json.getJSONArray("serverList");
                            List servers = ServerInfo.parseAll(array);
                            callback.onResponse(servers);
                        } catch (JSONException e) {
                            Logger.logError("GarnoLix:HttpApi", "Error parsing response JSON: " + response);
                            callback.onResponse(null);
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(SdkException t) {
                        Logger.logError("GarnoLix:HttpApi", "Error getting server list: " + t);
                        callback.onResponse(null);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("X-RT-API-KEY", apiKey);
                return params;
            }
        };

        requestQueue.add(serverListRequest);
    }

    /**
     * Asks the server to generate a username, passing the client id in the query string. Unlike
     * the other methods, it delivers every outcome through postResponse on the SDK handler instead
     * of calling the callback directly. A missing username key yields null through optString's
     * fallback.
     */
    public void generateUsername(UUID clientId, final GarnoLixCallback callback) {
        final Handler handler = GarnoLixCallback.getHandler();
        String url = baseUrl + "/generate-username?clientId=" + clientId.toString();

        StringRequest2 stringRequest = new StringRequest2(0, url,
                new Listeners.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            callback.postResponse(handler, json.optString("username", null));
                        } catch (JSONException e) {
                            callback.postResponse(handler, null);
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(SdkException t) {
                        callback.postResponse(handler, null);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("X-RT-API-KEY", apiKey);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Sends free-text feedback to the feedback endpoint on browserUrl. The callback receives the
     * success flag, or false on failure.
     */
    public void submitOtherIssueFeedback(UUID clientId, String issue, final GarnoLixCallback callback) {
        String url = browserUrl + "/feedback/otherIssue";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("feedback", issue);
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    /**
     * Sends {"clientId", "obj":{"wifiPasswordSpecialCharacters":[...], "wifiPasswordLength":n}}.
     * The order of the array follows the iteration order of the given set.
     */
    public void requestWifiPasswordDetails(UUID clientId, Set<String> wifiPasswordSpecialCharacters, int wifiPasswordLength, final GarnoLixCallback callback) {
        try {
            String url = this.baseUrl + "/wifi-password-details";
            JSONArray detailsSpecialCharactersArray = new JSONArray();
            for (String character : wifiPasswordSpecialCharacters) {
                detailsSpecialCharactersArray.put(character);
            }
            JSONObject details = new JSONObject();
            details.put("wifiPasswordSpecialCharacters",detailsSpecialCharactersArray);
            details.put("wifiPasswordLength", wifiPasswordLength);
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("obj",details);
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(2, url, requestJson, new Listeners.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (callback != null) {
                            callback.onResponse(Boolean.valueOf(response.getBoolean("success")));
                        }
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onResponse(Boolean.valueOf(false));
                        }
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(SdkException t) {
                    if (callback != null) {
                        callback.onResponse(Boolean.valueOf(false));
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", HttpApi.this.apiKey);
                    return params;
                }
            };
            this.requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResponse(Boolean.valueOf(false));
            }
        }
    }

    /**
     * Records the survey opt-in choice; the rating argument is sent under the key optIn.
     */
    public void submitSurveyOptIn(UUID clientId, boolean rating, final GarnoLixCallback callback) {
        String url = browserUrl + "/feedback/surveyOptIn";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("optIn", rating);
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    /**
     * Sends the number under toPhoneNumber and adds Accept-Language when a locale can be resolved.
     */
    public void submitSurveyPhoneNumber(UUID clientId, String phoneNumber, final GarnoLixCallback callback) {
        String url = browserUrl + "/feedback/surveyPhoneNumber";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("toPhoneNumber", phoneNumber);
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    String locale = currentLocaleTag();
                    if (locale!=null) {
                        params.put("Accept-Language", locale);
                    }
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    /**
     * Builds a language-country tag for Accept-Language. It starts from the first system locale.
     * The app's first locale replaces it if that locale has a country. Otherwise the app's second
     * locale replaces it, if there is one. For example, app locales [en, fr-FR] give fr-FR, and a
     * single en gives the system locale.
     */
    public final String currentLocaleTag() {
        try {
            Locale userLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            LocaleListCompat appLocales = LocaleListCompat.getAdjustedDefault();
            Locale appLocale = appLocales.get(0);
            if (!appLocale.getCountry().isEmpty()) {
                userLocale = appLocale;
            } else if (appLocales.size()>1) {
                userLocale = appLocales.get(1);
            }
            // A locale with no country produces a trailing hyphen; for example, language de with
            // an empty country gives de-.
            return userLocale.getLanguage() + "-" + userLocale.getCountry();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    /**
     * Sends the mood under mood and moodFeedbackId under screenId, with Accept-Language when a
     * locale is available.
     */
    public void submitMoodFeedback(UUID clientId, String moodFeedbackId, String feedback, final GarnoLixCallback callback) {
        String url = browserUrl + "/feedback/moodPanel";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("mood", feedback);
            requestJson.put("screenId", moodFeedbackId);
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    String locale = currentLocaleTag();
                    if (locale != null) {
                        params.put("Accept-Language", locale);
                    }
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    /**
     * Stores arbitrary string properties for the client; the map becomes the nested obj object in
     * the body.
     */
    public void setUserProperty(UUID clientId, Map<String,String> properties, final GarnoLixCallback callback) {
        try {
            String url = baseUrl + "/user-property";
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("obj", new JSONObject(properties));
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(2, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean("success"));
                                }
                            } catch (JSONException e) {
                                if (callback != null) {
                                    callback.onResponse(false);
                                }
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    return params;
                }
            };

            requestQueue.add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResponse(false);
        }
    }

    /**
     * Reports an exception to the server with a form-encoded body. Both the response and any error
     * are ignored, and wasCaught is sent as the text true or false.
     */
    public void trackClientException(final UUID clientId, final boolean wasCaught, final String exceptionString) {
        String url = baseUrl + "/track-client-exception";
        StringRequest2 stringRequest = new StringRequest2(1, url,
                new Listeners.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(SdkException t) {
                    }
                }) {

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("clientId", clientId.toString());
                params.put("exceptionString", exceptionString);
                params.put("wasCaught", ""+wasCaught);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>(super.getHeaders());
                params.put("X-RT-API-KEY", apiKey);
                return params;
            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * Replaces any earlier idle callback; passing null turns idle signalling off.
     */
    public void setIdleCallback(GarnoLixCallback idleCallback) {
        this.idleCallback = idleCallback;
    }

    /**
     * Does not flush the queue. Queued HEALTH_CHECK commands pick up a new id on flushQueue's next
     * one-second poll, or on a flush started by some other call. Entries already stamped with an
     * earlier real id keep it.
     */
    public synchronized void setAnalysisId(String analysisId) {
        // Set analysisId for new requests
        this.analysisId = analysisId;

        // Without an analysisId, queued health-check placeholders are cleared
        if (analysisId == null) {
            for (PendingCommand pending : pendingQueue) {
                // HEALTH_CHECK entries become null here, so flushQueue drops them instead of
                // waiting for an id.
                if (pending.analysisId == null || pending.analysisId.equals("HEALTH_CHECK")) {
                    pending.analysisId = null;
                }
            }
        }
    }

    /**
     * Uploads a JPEG as base64 text under base64. Base64.DEFAULT inserts line breaks into that
     * text. The callback receives the success flag, or false on failure.
     */
    public void uploadUserPhoto(UUID clientId, byte[] jpegBytes, final GarnoLixCallback callback) {
        String url = baseUrl + "/user-photo";

        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("clientId", clientId.toString());
            requestJson.put("base64", Base64.encodeToString(jpegBytes, Base64.DEFAULT));
            Request2 req = new JsonObjectRequest2(1, url, requestJson,
                    new Listeners.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (callback != null) {
                                    callback.onResponse(response.getBoolean ("success"));
                                }
                            } catch (JSONException e) {
                                callback.onResponse(false);
                            }
                        }
                    },
                    new Listeners.ErrorListener() {
                        @Override
                        public void onErrorResponse(SdkException t) {
                            if (callback != null) {
                                callback.onResponse(false);
                            }
                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>(super.getHeaders());
                    params.put("X-RT-API-KEY", apiKey);
                    return params;
                }
            };
            req.setRetryPolicy(new RetryPolicy3(15000, 0, 1.0F));
            requestQueue.add(req);
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }
}
