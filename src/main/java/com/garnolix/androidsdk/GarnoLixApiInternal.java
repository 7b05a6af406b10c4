/*
 * Runs the SDK's network analysis: beginAnalysis checks Wi-Fi, permissions, battery saver and
 * reachability, startAnalysis fetches a scan config, requestAnalysisId gets a run id from the
 * backend, and runAnalysisTasks builds and executes a tree of task groups chosen by config flags.
 * Shared fields such as analysisRunning, currentMode, terminated, analysisHandler, tasks and
 * wakeLock link these steps, which re-enter through callbacks and Handler posts. Finished or
 * terminated analyses end in completeAnalysis, which hands onDataPersisted to the listener at once
 * or, while apiClient is busy, through persistedCallback. startHealthCheck runs a smaller fixed
 * tree, and the other methods forward user data and client commands.
 */
package com.garnolix.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.garnolix.androidsdk.dependencies.ArpDiscoveryTask;
import com.garnolix.androidsdk.dependencies.ArpHostnameQueryTask;
import com.garnolix.androidsdk.dependencies.AnalysisManager;
import com.garnolix.androidsdk.dependencies.ClientConfig;
import com.garnolix.androidsdk.dependencies.ConnectivityCheckTask;
import com.garnolix.androidsdk.dependencies.DnsLookupTask;
import com.garnolix.androidsdk.dependencies.DnsQueryTask;
import com.garnolix.androidsdk.dependencies.GatewayPingTask;
import com.garnolix.androidsdk.dependencies.HttpApi;
import com.garnolix.androidsdk.dependencies.HttpDeviceDiscoveryTask;
import com.garnolix.androidsdk.dependencies.IdentifyTask;
import com.garnolix.androidsdk.dependencies.LocalPingBlasterTask;
import com.garnolix.androidsdk.dependencies.LocalServiceTask;
import com.garnolix.androidsdk.dependencies.LiveViewClient;
import com.garnolix.androidsdk.dependencies.Logger;
import com.garnolix.androidsdk.dependencies.NetworkCheckAsyncTask;
import com.garnolix.androidsdk.dependencies.NetworkProbeTask;
import com.garnolix.androidsdk.dependencies.NetworkScanConfig;
import com.garnolix.androidsdk.dependencies.NsdDiscoveryTask;
import com.garnolix.androidsdk.dependencies.NsdTask;
import com.garnolix.androidsdk.dependencies.PingTargetResolverTask;
import com.garnolix.androidsdk.dependencies.PingTraceTask;
import com.garnolix.androidsdk.dependencies.ProxyClient;
import com.garnolix.androidsdk.dependencies.RemoteControlClient;
import com.garnolix.androidsdk.dependencies.ResponseTask;
import com.garnolix.androidsdk.dependencies.RouterHttpCheckTask;
import com.garnolix.androidsdk.dependencies.SafeBroadcastReceiver;
import com.garnolix.androidsdk.dependencies.SafeTask;
import com.garnolix.androidsdk.dependencies.SerialTaskGroup;
import com.garnolix.androidsdk.dependencies.ShutdownReceiver;
import com.garnolix.androidsdk.dependencies.SpeedTestTask;
import com.garnolix.androidsdk.dependencies.SsdpDiscoveryTask;
import com.garnolix.androidsdk.dependencies.SsdpDiscoveryTask2;
import com.garnolix.androidsdk.dependencies.StatusObjectUploadTask;
import com.garnolix.androidsdk.dependencies.TaskGroup;
import com.garnolix.androidsdk.dependencies.TcpPortCheckTask;
import com.garnolix.androidsdk.dependencies.TracerouteTask2;
import com.garnolix.androidsdk.dependencies.UdpPortCheckTask;
import com.garnolix.androidsdk.dependencies.UdpSessionTimeoutCheckTask;
import com.garnolix.androidsdk.dependencies.UpnpDiscoveryTask;
import com.garnolix.androidsdk.dependencies.WanStatsTask;
import com.garnolix.androidsdk.dependencies.WifiInfoTask;
import com.garnolix.androidsdk.dependencies.WifiReceiver;
import com.garnolix.androidsdk.dependencies.WifiScanTask;
import com.garnolix.androidsdk.dependencies.WifiSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/* Internal implementation behind the SDK api: analysis runs, health checks and user data */
class GarnoLixApiInternal {

    /**
     * Set from SystemClock.elapsedRealtime when the timers start; the progress runnable subtracts
     * it from the current elapsed time to get the milliseconds run so far.
     */
    public long startTimeMillis;
    /**
     * Upper bound for an analysis run in milliseconds. startAnalysisTask overwrites it with the
     * config's max scan time, the timeout runnable fires after it, and progress is elapsed time
     * divided by it.
     */
    public float timeoutMillis = 270000f;
    public final Context context;
    public final String apiKey;
    /** The backend's base URL: the system property garnolix.base.url, else the placeholder host. */
    public final String baseUrl = System.getProperty("garnolix.base.url", "https://global.example/api");
    public final ClientConfig preferenceStore;
    public final UUID userId;
    /**
     * Listener of the running analysis. startAnalysisTask compares it with the incoming listener,
     * so retries with the same listener skip the start steps. completeAnalysis clears it after
     * notifying.
     */
    public GarnoLixAnalysisHandler analysisHandler;
    public String selfHelpUrl = null;
    /**
     * Holds the tasks passed to registerTask. taskDoneCallback removes each one as it reports
     * done, so the set holds what terminateAnalysis and wifiReceiver can still cancel.
     */
    public Set tasks = new HashSet();
    public HttpApi apiClient;
    /**
     * Locally generated UUID for each run, replaced by checkNetworkAndStart and
     * runAnalysisFragment and sent to the backend when requesting the server's run id.
     */
    public String analysisId = null;
    /**
     * Counts no-address and failed-config retries in startAnalysis. At three or more, with no
     * analysis running, the listener gets onErrorNoInternetConnection. checkNetworkAndStart resets
     * it to zero.
     */
    public int retryCount = 0;
    /**
     * True from startAnalysisTask or startHealthCheck until completeAnalysis or the health check
     * reset. It blocks a second analysis or health check, keeps the progress timer alive, and
     * decides whether persistedCallback may release the wake lock.
     */
    public boolean analysisRunning;
    /**
     * Null when idle and "HEALTH_CHECK" during a health check. During an analysis it holds the run
     * id returned by the backend, which runAnalysisTasks receives as its mode.
     */
    public String currentMode = null;
    /**
     * SSID read when wifiReceiver is registered; each later Wi-Fi broadcast compares the current
     * SSID against it.
     */
    public String currentSsid = null;
    public final Handler handler = new Handler();
    public Runnable timeoutRunnable;
    public Runnable progressRunnable;
    public AnalysisManager analysisManager;
    /**
     * Set by terminateAnalysis so that pending retries stop instead of looping. The outer analysis
     * callback and checkNetworkAndStart set it back to false.
     */
    public boolean terminated = false;
    /**
     * Listeners whose onDataPersisted waits for the HTTP client to go idle; persistedCallback
     * notifies them and empties the set under the instance lock.
     */
    public Set pendingHandlers = new HashSet();
    public GarnoLixCallback callback = null;
    public IntentFilter wifiIntentFilter;
    public IntentFilter powerIntentFilter;
    /**
     * True only between the health check tree finishing and fetchHealthCheckResult or
     * endHealthCheck consuming it. Both methods do nothing while it is false.
     */
    public boolean healthCheckReady = false;
    public Runnable healthCheckProgressRunnable;
    /**
     * Non-null means a lock is held. It is taken in startAnalysisTask and released by
     * completeAnalysis, persistedCallback or the timeout runnable.
     */
    public PowerManager.WakeLock wakeLock;
    public ProxyClient proxyManager;
    /**
     * Optional JSON from setRemoteConfig. startHealthCheck parses it over its built-in config, so
     * keys present here override the built-in values.
     */
    public String remoteConfigJson = null;
    public Runnable finishRunnable;
    /**
     * IPs from addCustomIp. runAnalysisTasks hands this list to the local ping blaster and then
     * swaps in a new empty list, so later additions belong to the next run.
     */
    public List customIps;
    public String username;
    /**
     * Key/value pairs from addStatusObject, handed to the status object upload task when that task
     * is enabled.
     */
    public Map statusObjects;
    public WifiReceiver connectivityReceiver = null;
    public ShutdownReceiver shutdownReceiver = null;
    public RemoteControlClient remoteControlManager;
    /**
     * Set by terminateAnalysis and cleared only by initialFragmentAnalysisVariables. While it is
     * set, runAnalysisFragment completes instead of starting.
     */
    public boolean fragmentTerminated = false;
    public LiveViewClient liveViewManager;
    /**
     * When true, beginAnalysis refuses to start while the device is in power save mode; the
     * default false skips that check.
     */
    public boolean checkBatterySaver = false;
    /**
     * Set by beginAnalysis for each run. In quick mode the config is reloaded, the "isQuickScan"
     * flag is sent true, and the traceroute moves from the speed-test chain to the DNS chain.
     */
    public boolean quickScan = false;

    public GarnoLixApiInternal(Context context, String apiKey) {
        this(context, apiKey, null);
    }

    /**
     * Must run on a thread with a Looper, because the handler field is built with the no-argument
     * Handler constructor before this body runs. A null userId takes the id from
     * preferenceStore.getOrCreateClientId, while a given id is stored. Registration, the
     * connectivity receiver and the shutdown receiver start here, outside any analysis.
     */
    public GarnoLixApiInternal(Context context, String apiKey, UUID userId) {

        this.context = context;
        this.apiKey = apiKey;
        preferenceStore = new ClientConfig(context);
        statusObjects = new HashMap();
        customIps = new ArrayList();

        if (userId == null) {
            this.userId = preferenceStore.getOrCreateClientId();
        } else {
            this.userId = userId;
            preferenceStore.storeClientId(userId);
        }

        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiIntentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        wifiIntentFilter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
        powerIntentFilter = new IntentFilter();
        powerIntentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");

        apiClient = new HttpApi(context, baseUrl, apiKey);
        // persistedCallback is already set here because Java runs all field initializers before
        // the constructor body, including those written below it; the client calls it when its
        // requests go idle.
        apiClient.setIdleCallback(persistedCallback);

        // All four clients are built on the same apiClient, preferenceStore, apiKey and userId.
        analysisManager = new AnalysisManager(context, preferenceStore, apiClient, apiKey, this.userId);
        proxyManager = new ProxyClient(context, preferenceStore, apiClient, apiKey, this.userId);
        liveViewManager = new LiveViewClient(context, preferenceStore, apiClient, apiKey, this.userId);
        remoteControlManager = new RemoteControlClient(context, preferenceStore, apiClient, apiKey, this.userId);

        registerWithRetry();
        registerConnectivityReceiver(context);
        registerShutdownReceiver(context);
    }

    /**
     * Sets an empty string rather than null, so the username sent with the next requestAnalysisId
     * is "" unless storeUsername runs first.
     */
    public final void clearUsername() {
        username = "";
    }

    public void stopLiveView() {
        liveViewManager.connect(null);
    }

    public void stopProxy() {
        proxyManager.connect(null);
    }

    public void stopRemoteControl() {
        remoteControlManager.connect(null);
    }

    /**
     * registerTask attaches this to each task it takes. When a task reports done it is removed
     * from tasks under the instance lock, so later cancellation loops skip finished tasks.
     */
    public GarnoLixCallback<Pair<ResponseTask, Boolean>> taskDoneCallback = new GarnoLixCallback<Pair<ResponseTask, Boolean>>() {
        @Override
        public void onResponse(Pair<ResponseTask, Boolean> value) {
            synchronized (GarnoLixApiInternal.this) {
                tasks.remove(value.first);
            }
        }
    };

    /**
     * Idle callback of apiClient. It delivers onDataPersisted to each listener queued by
     * completeAnalysis or the health check, and swallows listener exceptions so one failure does
     * not stop the rest.
     */
    public GarnoLixCallback<Void> persistedCallback = new GarnoLixCallback<Void>() {
        @Override
        public void onResponse(Void value) {
            synchronized (GarnoLixApiInternal.this) {
                for (Object h : pendingHandlers) {
                    try {
                        GarnoLixAnalysisHandler handler = (GarnoLixAnalysisHandler) h;
                        handler.onDataPersisted();
                    } catch (Exception e) {
                        // ignore failures in handlers
                    }
                }
                // Emptied after the loop, so each queued listener is notified exactly once.
                pendingHandlers.clear();
                // The wake lock completeAnalysis kept while data was in flight goes now, unless
                // a new analysis has started and holds it.
                if (!analysisRunning) {
                    // For a health check, the queued adapter's onDataPersisted has just set
                    // analysisRunning to false inside the loop above, so this check passes.
                    releaseWakeLock();
                }
            }
        }
    };

    /**
     * Does nothing once preferenceStore marks this apiKey as registered. Otherwise it verifies
     * with the backend and, on a false result, tries again 3 seconds later, repeating until
     * verification succeeds.
     */
    public final void registerWithRetry() {
        if (!preferenceStore.isRegistered(apiKey)) {
            analysisManager.verifyRegistration(new GarnoLixCallback<Boolean>() {
                @Override
                public void onResponse(Boolean value) {
                    if (value) {
                        preferenceStore.setRegistered(apiKey, true);
                    } else {
                        // A new Handler binds to the Looper of the thread running this callback,
                        // so that thread needs one.
                        new Handler().postDelayed(new SafeTask() {
                            @Override
                            public void execute() {
                                registerWithRetry();
                            }
                        }, 3000);
                    }
                }
            });
        }
    }

    /**
     * With key K and user U the result is baseUrl followed by "/self-help-v2/placement-tool/K/U";
     * it is rebuilt on each call.
     */
    public final String buildPlacementToolUrl() {
        return baseUrl + "/self-help-v2/placement-tool/" + apiKey + "/" + userId.toString();
    }

    public void startLiveView() {
        liveViewManager.disconnect();
    }

    public void startProxy() {
        proxyManager.disconnect();
    }

    public void startRemoteControl() {
        remoteControlManager.disconnect();
    }

    public String getPlacementToolUrl() {
        return buildPlacementToolUrl();
    }

    /**
     * Null until updateSelfHelpUrl runs for a config with self-help enabled, and null again after
     * a run whose config disables it.
     */
    public String getSelfHelpUrl() {
        return selfHelpUrl;
    }

    public void refreshLiveView() {
        liveViewManager.initializeRoom();
    }

    /**
     * Returns early when no lock is held. The field is nulled only when release returns normally,
     * and exceptions from release are swallowed.
     */
    public final synchronized void releaseWakeLock() {
        if (wakeLock == null) {
            return;
        }
        try {
            wakeLock.release();
            wakeLock = null;
        } catch (Exception e) {
        }
    }

    public void pauseRemoteControl() {
        remoteControlManager.sendClientPaused();
    }

    public void resumeRemoteControl() {
        remoteControlManager.sendClientResumed();
    }

    public void enableRemoteControl() {
        remoteControlManager.sendImageClosed();
    }

    public void disableRemoteControl() {
        remoteControlManager.sendImageOpened();
    }

    public void resetRemoteControl() {
        remoteControlManager.startSession();
    }

    public void stopRemoteControlService() {
        remoteControlManager.stopSession();
    }

    /**
     * Ends only a health check whose results are ready; in any other state, including a normal
     * analysis, it changes nothing. It also clears the id that fetchHealthCheckResult set on
     * apiClient.
     */
    public synchronized void endHealthCheck() {

        if (currentMode != null && currentMode.equals("HEALTH_CHECK")) {
            if (healthCheckReady) {
                analysisRunning = false;
                healthCheckReady = false;
                currentMode = null;
                analysisManager.setCurrentMode(null);
                apiClient.setAnalysisId((String) null);
            }
        }
    }

    /**
     * retry is true, so a rejected event is sent again every 5 seconds with no limit, and Export,
     * when given, only ever receives true.
     */
    public final void postEvent(String eventKey, GarnoLixCallback<Boolean> Export) {
        sendAnalysisFlag(eventKey, true, Export);
    }

    public void setRemoteConfig(String json) {
        remoteConfigJson = json;
    }

    public final void sendUsername(String value, GarnoLixCallback<Boolean> Export) {
        Map fields = new HashMap();
        fields.put("username", value);
        // retry is true, so a failed post repeats every 5 seconds without limit and Export never
        // receives false; sendEmail and sendName behave the same.
        postUserFields(fields, true, Export);
    }

    public final void sendEmail(String value, GarnoLixCallback<Boolean> Export) {
        Map fields = new HashMap();
        fields.put("email", value);
        postUserFields(fields, true, Export);
    }

    /**
     * Both termination flags are set before anything is cancelled, so retry callbacks posted by
     * startAnalysis or the outer task group see them and stop. The manager is told only when a
     * mode exists, that is, once a run id or health check started. completeAnalysis(true) then
     * reports the run as terminated, or does nothing if no analysis is running.
     */
    public final void terminateAnalysis(String reason) {
        Logger.logInfo("GarnoLixApi", "Analysis Terminated", reason);
        terminated = true;
        fragmentTerminated = true;
        if (analysisManager != null && currentMode != null) {
            analysisManager.terminate(reason);
        }
        Logger.logError("GarnoLixApi", "TERMINATE CALLED WITH " + tasks.size() + " TASKS REMAININGs");
        for (Object t : tasks) {
            ((ResponseTask) t).cancel();
        }
        completeAnalysis(true);
    }

    /**
     * Registered once per instance and kept for its lifetime; finalize unregisters it. On API 26
     * and above the registerReceiver overload that takes flags is used.
     */
    public final void registerConnectivityReceiver(Context context) {
        connectivityReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (Build.VERSION.SDK_INT >= 26) {
            context.registerReceiver(connectivityReceiver, filter, 2);
        } else {
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    public void setCallback(GarnoLixCallback Export) {
        this.callback = Export;
    }

    /**
     * Null or empty values are ignored, so an earlier username is kept.
     */
    public void storeUsername(String value) {
        if (value != null && !value.isEmpty()) {
            this.username = value;
        }
    }

    /**
     * Runs only after the health check tree finished, with mode "HEALTH_CHECK" and
     * healthCheckReady set. It clears the ready flag first so a second call cannot send a second
     * request, then asks the backend for a run id under a fresh random UUID. On null it restores
     * the ready flag and reports code 4 so the caller can try again; otherwise the id is set on
     * apiClient.
     */
    public synchronized void fetchHealthCheckResult(final GarnoLixCallback callback) {

        if (currentMode == null || !currentMode.equals("HEALTH_CHECK") || !healthCheckReady) {
            return;
        }

        healthCheckReady = false;
        apiClient.requestAnalysisIdDefault(userId, UUID.randomUUID().toString(), false, true, false, false, false, username, new GarnoLixCallback<String>() {
            @Override
            public void onResponse(String clientId) {
                if (clientId == null) {
                    // reset health check state
                    healthCheckReady = true;
                    callback.onResponse(4);
                } else {
                    apiClient.setAnalysisId(clientId);
                }
            }
        });
    }

    public void sendUserText(String text, GarnoLixCallback callback) {
        apiClient.submitSurveyPhoneNumber(userId, text, callback);
    }

    public final void sendName(String firstName, String lastName, GarnoLixCallback<Boolean> Export) {
        Map fields = new HashMap();
        fields.put("firstName", firstName);
        fields.put("lastName", lastName);
        postUserFields(fields, true, Export);
    }

    /**
     * Returns early when a lock is already held, so it is never acquired twice. A partial wake
     * lock keeps the CPU running with the screen off; failures here are swallowed.
     */
    public final synchronized void acquireWakeLock() {

        if (wakeLock != null) {
            return;
        }

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Analysis Wake Lock");
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    /**
     * Every task that terminateAnalysis or wifiReceiver should be able to cancel must pass through
     * here.
     */
    public final void registerTask(ResponseTask task) {
        task.addCallback(taskDoneCallback);
        tasks.add(task);
    }

    /**
     * Entry point after checkNetworkAndStart and re-entry point for retries; it checks
     * termination, the retry limit and the device address, then fetches the remote config. For
     * example, with no address the first call schedules a retry 5 s later that raises retryCount.
     * After three such retries retryCount is 3 and, if no analysis is running yet,
     * onErrorNoInternetConnection fires.
     */
    public final synchronized void startAnalysis(final GarnoLixAnalysisHandler analysisHandler) {

        if (terminated) {
            completeAnalysis(false);
            return;
        }

        // The snapshot is taken before the checks and reused for the run, so its gateway and IP
        // feed every task built later.
        WifiSnapshot lastScanResult = WifiSnapshot.scanNetworks(context);

        // retry count check
        if (retryCount >= 3 && !analysisRunning) {
            // stop
            analysisHandler.onErrorNoInternetConnection();
            completeAnalysis(false);
            return;
        }

        // internet check
        if (lastScanResult.ipAddress.equals("0.0.0.0")) {
            Logger.logInfo("GarnoLixApi", "startAnalysis, no internet. mTerminated? " + terminated);
            // retry
            if (terminated) {
                completeAnalysis(false);
            } else {
                // retryCount is raised inside the posted task, so it counts only retries that
                // actually run.
                handler.postDelayed(new SafeTask() {
                    @Override
                    public void execute() {
                        retryCount++;
                        startAnalysis(analysisHandler);
                    }
                }, 5000);
            }
            return;
        }

        // check in with server for config
        analysisManager.fetchRemoteConfig(new GarnoLixCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // A null config means the fetch failed. Unless the run was terminated while a
                // listener exists, it retries after 100 ms with retryCount raised, and that count
                // feeds the same three-retry limit.
                if (json == null) {

                    // This reads the field, which is still null before the first
                    // startAnalysisTask. A termination during the first config fetch therefore
                    // takes the retry branch, and that retry then stops at the terminated check at
                    // the top of startAnalysis.
                    if (terminated && GarnoLixApiInternal.this.analysisHandler != null) {
                        completeAnalysis(false);
                    } else {
                        retryCount++;
                        handler.postDelayed(new SafeTask() {
                            @Override
                            public void execute() {
                                startAnalysis(analysisHandler);
                            }
                        }, 100);
                    }

                    return;
                }

                // parse the config
                NetworkScanConfig config = new NetworkScanConfig();
                config.parse(json);

                // check the scanning mode
                if (quickScan) {
                    // Every run sends the "isQuickScan" flag with its own value; quick scans also
                    // call reload on the parsed config.
                    analysisManager.setFlag("isQuickScan", true);
                    config.reload();
                } else {
                    analysisManager.setFlag("isQuickScan", false);
                }

                // retry is false here, while runAnalysisFragment passes true; the value reaches
                // apiClient.requestAnalysisId as its fast argument.
                startAnalysisTask(analysisHandler, lastScanResult, config, false);
            }
        });
    }

    /**
     * Builds and runs the task tree for one analysis. mode is the backend run id: it becomes
     * currentMode and goes to updateSelfHelpUrl as that method's analysisId, while this.analysisId
     * becomes its runId. The Wi-Fi and power receivers registered here are unregistered by
     * completeAnalysis. Groups are linked first and tasks attached by config flags; nothing runs
     * until outerSerial.execute at the end.
     */
    public final void runAnalysisTasks(final WifiSnapshot scanResult, final NetworkScanConfig scanConfig, final String mode) {

        currentMode = mode;
        analysisManager.setCurrentMode(mode);
        updateSelfHelpUrl(scanConfig, mode, analysisId);
        registerWifiReceiver();
        registerPowerSaveReceiver();

        // Full scan is skipped when PII stripping is on without the private-IP exception, for
        // example isStripPii true and isStripPiiAllowPrivateIps false.
        analysisManager.setSkipFullScan(scanConfig.isStripPii() && !scanConfig.isStripPiiAllowPrivateIps());

        // outer nodes
        SerialTaskGroup outerSerial = new SerialTaskGroup(context, "everything");
        // Tree shape: outerSerial holds the optional speed test, then outerParallel. outerParallel
        // holds innerParallel, the speed-test chain, port checks and standalone probes.
        // innerParallel holds the DNS chain, the local services chain and identify. The local
        // services chain puts discovery (ARP, SSDP, NSD, broadcast) before resolved services (ping
        // blaster, status objects, WAN stats), which take the discovery tasks as constructor
        // arguments.
        TaskGroup outerParallel = new TaskGroup(context, "OuterParallel");
        TaskGroup innerParallel = new TaskGroup(context, "InnerParallel");
        SerialTaskGroup serialDnsChain = new SerialTaskGroup(context, "DNSSerial");
        SerialTaskGroup speedTestSerial = new SerialTaskGroup(context, "SpeedTestSerialTask");
        SerialTaskGroup localServicesSerial = new SerialTaskGroup(context, "LocalServicesSerial");
        TaskGroup resolvedServicesParallel = new TaskGroup(context, "ResolvedServicesParallel");
        TaskGroup localServiceDiscoveryParallel = new TaskGroup(context, "LocalServiceDiscoveryParallel");
        TaskGroup portChecksParallel = new TaskGroup(context, "PortCheckParallel");
        SerialTaskGroup arpSerial = new SerialTaskGroup(context, "DirectDiscoverySerial");
        TaskGroup arpParallel = new TaskGroup(context, "ARPRequredDiscoveryParallel");

        outerParallel.addChild(innerParallel);
        outerParallel.addChild(speedTestSerial);
        outerParallel.addChild(portChecksParallel);
        innerParallel.addChild(serialDnsChain);
        innerParallel.addChild(localServicesSerial);
        localServiceDiscoveryParallel.addChild(arpSerial);
        localServicesSerial.addChild(localServiceDiscoveryParallel);
        localServicesSerial.addChild(resolvedServicesParallel);

        // outerSerial is not registered, so terminateAnalysis never cancels it and its callback
        // below remains the run's completion point.
        registerTask(outerParallel);
        registerTask(innerParallel);
        registerTask(serialDnsChain);
        registerTask(speedTestSerial);
        registerTask(localServicesSerial);
        registerTask(resolvedServicesParallel);
        registerTask(localServiceDiscoveryParallel);
        registerTask(portChecksParallel);
        registerTask(arpSerial);
        registerTask(arpParallel);

        // outer serial callback
        outerSerial.addCallback(new GarnoLixCallback<Pair<ResponseTask, Boolean>>() {
            @Override
            public void onResponse(Pair<ResponseTask, Boolean> result) {

                Logger.logInfo("GarnoLixApi", "outerParallel finished success? " + result.second + " mTerminated? " + terminated);

                // The listener is captured now because the field can be replaced or nulled before
                // the delayed retry runs.
                final GarnoLixAnalysisHandler currentListener = analysisHandler;

                // retry
                if (!result.second && !terminated && analysisManager.shouldRetry(mode)) {
                    // A failed tree is retried 5 s later through startAnalysis when the run was
                    // not terminated and the manager allows a retry for this mode. The posted task
                    // rechecks both flags under the lock, since a termination or completion can
                    // happen in between. After a termination, completeAnalysis(true) has already
                    // run, so the completeAnalysis(false) below returns at its running check.
                    handler.postDelayed(new SafeTask() {
                        @Override
                        public void execute() {
                            synchronized (GarnoLixApiInternal.this) {
                                if (!terminated && analysisRunning) {
                                    startAnalysis(currentListener);
                                }
                            }
                        }
                    }, 5000);
                } else {
                    completeAnalysis(false);
                }

                // Cleared after every outcome so the next run does not start out terminated.
                terminated = false;
            }
        });

        // Kept outside the branches because where it goes depends on quickScan further down: into
        // the speed-test chain for full scans, into the DNS chain for quick scans.
        TracerouteTask2 traceroute = null;
        UpnpDiscoveryTask upnpDiscoveryTask = null;

        // Ping gateway task
        if (scanConfig.isLocalDevicePingBlasterPingGateway()) {
            outerParallel.addChild(new GatewayPingTask(context, analysisManager, scanResult.gateway, scanResult.ipAddress));
        }

        // Traceroute
        if (scanConfig.isTracerouteEnabled() && !scanConfig.isStripPii()) {
            traceroute = new TracerouteTask2(context, analysisManager, scanConfig);

            registerTask(traceroute);

            // Full scans run the traceroute in the speed-test chain; quick scans add it to the DNS
            // chain below instead.
            if (!quickScan) {
                speedTestSerial.addChild(traceroute);
            }
        }

        // Speed Test Task
        if (scanConfig.isSpeedTestEnabled()) {
            final SpeedTestTask speedTestTask = new SpeedTestTask(context, analysisManager, scanConfig);
            // The speed test result is read when the task reports done and passed to the callback
            // set through setCallback; with no callback set, nothing is attached.
            if (callback != null) {
                speedTestTask.addCallback(new GarnoLixCallback<Pair<ResponseTask, Boolean>>() {
                    @Override
                    public void onResponse(Pair<ResponseTask, Boolean> result) {
                        GarnoLixApiInternal.this.callback.onResponse(speedTestTask.getLastResult());
                    }
                });
            }
            registerTask(speedTestTask);
            // Added before outerParallel, so the speed test is the first child of the serial root.
            outerSerial.addChild(speedTestTask);
        }

        // UPnP discovery task
        if (scanConfig.isSsdpEnabled()) {
            upnpDiscoveryTask = new UpnpDiscoveryTask(context, analysisManager, scanConfig);
            registerTask(upnpDiscoveryTask);
        }

        // outerParallel becomes the child of outerSerial that follows the optional speed test.
        outerSerial.addChild(outerParallel);

        // ping target resolver task
        if (scanConfig.isDynamicPingBlasterTargetResolverEnabled()) {
            // The resolver's callback feeds each resolved address to the UPnP task, which sits
            // later in the same speed-test chain. When SSDP is disabled that task is null and the
            // addresses are dropped.
            PingTargetResolverTask pingResolverTask = new PingTargetResolverTask(context, analysisManager, scanConfig);
            final UpnpDiscoveryTask finalUpnpDiscoveryTask = upnpDiscoveryTask;
            pingResolverTask.setCallback(new GarnoLixCallback<Set<String>>() {
                @Override
                public void onResponse(Set<String> ipAddresses) {
                    if (finalUpnpDiscoveryTask != null) {
                        for (String ipaddress : ipAddresses) {
                            finalUpnpDiscoveryTask.addHost(ipaddress);
                        }
                    }
                }
            });
            speedTestSerial.addChild(pingResolverTask);
        }

        // Same condition as the creation above, so upnpDiscoveryTask is non-null here.
        if (scanConfig.isSsdpEnabled()) {
            speedTestSerial.addChild(upnpDiscoveryTask);
        }

        // identify task
        if (scanConfig.isIdentifyEnabled()) {
            // The identify task targets the gateway on port 80.
            IdentifyTask identifyTask = new IdentifyTask(context, analysisManager, scanResult.gateway, 80);
            registerTask(identifyTask);
            innerParallel.addChild(identifyTask);
        }

        // DNS lookup task
        if (scanConfig.isDnsEnabled()) {
            ResponseTask dnsLookupTask = new DnsLookupTask(context, analysisManager, scanConfig);
            dnsLookupTask.addCallback(taskDoneCallback);
            serialDnsChain.addChild(dnsLookupTask);
        }

        // traceroute in serial behind DNS
        if (traceroute != null && quickScan) {
            serialDnsChain.addChild(traceroute);
        }

        // WiFi scan task
        if (scanConfig.isWifiInformationEnabled()) {
            WifiScanTask wifiScanTask = new WifiScanTask(this.context, scanConfig, this.analysisManager);
            registerTask(wifiScanTask);
            outerParallel.addChild(wifiScanTask);
        }

        // ping trace server
        if (scanConfig.isMtrTaskEnabled()) {
            PingTraceTask pingTraceTask = new PingTraceTask(context, analysisManager, scanConfig);
            registerTask(pingTraceTask);
            outerParallel.addChild(pingTraceTask);
        }

        // SSDP discovery 2
        SsdpDiscoveryTask2 ssdpDiscoveryTask = null;
        if (scanConfig.isSsdpEnabled()) {
            // Passed to the ping blaster, status upload and WAN stats tasks below; it is null when
            // SSDP is off.
            ssdpDiscoveryTask = new SsdpDiscoveryTask2(context, analysisManager, scanConfig, scanResult.gateway, scanResult.ipAddress);
            registerTask(ssdpDiscoveryTask);
            localServiceDiscoveryParallel.addChild(ssdpDiscoveryTask);
        }

        // NSD parallel
        NsdTask nsdTask = null;
        if (scanConfig.isNsdEnabled()) {
            NsdDiscoveryTask nsdDiscoveryTask = new NsdDiscoveryTask(context, analysisManager, scanResult.ipAddress, scanConfig);
            registerTask(nsdDiscoveryTask);

            nsdTask = new NsdTask(context, analysisManager, scanConfig, scanResult.ipAddress);
            registerTask(nsdTask);
            // nsdDiscoveryTask is set as the NsdTask listener and is added ahead of it in the NSD
            // serial chain.
            nsdTask.setListener(nsdDiscoveryTask);

            SerialTaskGroup mdnsSerialChain = new SerialTaskGroup(context, "NsdSerial");

            registerTask(mdnsSerialChain);

            mdnsSerialChain.addChild(nsdDiscoveryTask);
            mdnsSerialChain.addChild(nsdTask);

            localServiceDiscoveryParallel.addChild(mdnsSerialChain);
        }

        // ARP Discovery
        ArpDiscoveryTask arpDiscoveryTask = null;

        // ARP discovery is added ahead of arpParallel in arpSerial, so it precedes the HTTP
        // discovery and hostname tasks that take it as an argument.
        if (scanConfig.isArpDiscoveryEnabled()) {
            arpDiscoveryTask = new ArpDiscoveryTask(this.context, this.analysisManager, scanConfig, scanResult.gateway);
            this.registerTask(arpDiscoveryTask);
            arpSerial.addChild(arpDiscoveryTask);
        }

        arpSerial.addChild(arpParallel);

        HttpDeviceDiscoveryTask httpDeviceDiscoveryTask = null;

        // HTTP Device Discovery
        if (scanConfig.isHttpDeviceDiscoveryEnabled()) {
            // Receives arpDiscoveryTask, which is null when ARP discovery is disabled.
            httpDeviceDiscoveryTask = new HttpDeviceDiscoveryTask(this.context, this.analysisManager, scanConfig, scanResult.gateway, arpDiscoveryTask);
            this.registerTask(httpDeviceDiscoveryTask);
            arpParallel.addChild(httpDeviceDiscoveryTask);
        }

        // ArpHostnameQueryTask
        if (scanConfig.isArpHostnameQueryEnabled() && scanConfig.isArpDiscoveryEnabled()) {
            // The condition also requires ARP discovery, so the arpDiscoveryTask passed here is
            // non-null.
            ArpHostnameQueryTask arpHostnameQueryTask = new ArpHostnameQueryTask(this.context, this.analysisManager, scanResult.gateway, arpDiscoveryTask);
            this.registerTask(arpHostnameQueryTask);
            arpParallel.addChild(arpHostnameQueryTask);
        }

        // local service discovery child
        LocalServiceTask mdnsDiscoveryTask = null;

        if (scanConfig.isBroadcastDiscoveryEnabled()) {
            mdnsDiscoveryTask = new LocalServiceTask(this.context, this.analysisManager, scanConfig);
            this.registerTask(mdnsDiscoveryTask);
            localServiceDiscoveryParallel.addChild(mdnsDiscoveryTask);
        }

        if (scanConfig.isDnsQueryEnabled()) {
            DnsQueryTask dnsServersTask = new DnsQueryTask(context, analysisManager, scanConfig);

            registerTask(dnsServersTask);

            serialDnsChain.addChild(dnsServersTask);
        }

        // Router HTTP check mode
        if (scanConfig.getStatusObjectTargets()) {
            RouterHttpCheckTask routerHttpCheckTask = new RouterHttpCheckTask(this.context, this.analysisManager, scanResult.gateway);
            this.registerTask(routerHttpCheckTask);

            serialDnsChain.addChild(routerHttpCheckTask);
        }

        // connectivity check task
        if (scanConfig.isConnectivityCheckEnabled()) {
            ConnectivityCheckTask connectivityCheckTask = new ConnectivityCheckTask(context, analysisManager, scanConfig);
            registerTask(connectivityCheckTask);
            serialDnsChain.addChild(connectivityCheckTask);
        }

        // local network ping-blaster
        LocalPingBlasterTask localPingBlasterTask = null;

        if (scanConfig.isLocalDevicePingBlasterEnabled()) {

            // Takes each discovery task built above (null when disabled), the gateway, and the
            // current custom IP list.
            localPingBlasterTask = new LocalPingBlasterTask(this.context, this.analysisManager, scanConfig, ssdpDiscoveryTask, nsdTask, httpDeviceDiscoveryTask, arpDiscoveryTask, mdnsDiscoveryTask, scanResult.gateway, this.customIps);

            // Replaced only when the ping blaster is enabled; otherwise IPs added earlier carry
            // over to the next run.
            this.customIps = new ArrayList();

            this.registerTask(localPingBlasterTask);

            resolvedServicesParallel.addChild(localPingBlasterTask);
        }

        // status object upload
        if (scanConfig.isStatusObjectFetchEnabled() && !scanConfig.isStripPii()) {
            // Skipped when PII stripping is on; receives the statusObjects field and the SSDP, NSD
            // and HTTP discovery tasks.
            StatusObjectUploadTask statusObjectUploadTask = new StatusObjectUploadTask(this.context, this.analysisManager, scanConfig, this.preferenceStore, ssdpDiscoveryTask, nsdTask, httpDeviceDiscoveryTask, this.statusObjects);

            this.registerTask(statusObjectUploadTask);

            resolvedServicesParallel.addChild(statusObjectUploadTask);
        }

        // WAN soap task
        if (scanConfig.isWanSoapTaskEnabled()) {
            WanStatsTask wanSoapTask = new WanStatsTask(this.context, this.analysisManager, scanConfig, ssdpDiscoveryTask, scanResult.gateway);

            this.registerTask(wanSoapTask);

            resolvedServicesParallel.addChild(wanSoapTask);
        }

        // TCP port check task
        if (scanConfig.isTcpPortCheckEnabled()) {
            TcpPortCheckTask mTcpPortCheckTask = new TcpPortCheckTask(this.context, this.analysisManager, scanConfig);
            this.registerTask(mTcpPortCheckTask);
            portChecksParallel.addChild(mTcpPortCheckTask);
        }

        // UDP port check task
        if (scanConfig.isUdpPortCheckEnabled()) {
            UdpPortCheckTask mUdpPortCheckTask = new UdpPortCheckTask(this.context, this.analysisManager, scanConfig);
            this.registerTask(mUdpPortCheckTask);
            portChecksParallel.addChild(mUdpPortCheckTask);
        }

        // UDP Session timeout task
        if (scanConfig.isUdpSessionTimeoutCheckEnabled()) {
            UdpSessionTimeoutCheckTask mUdpSessionTimeoutCheckTask = new UdpSessionTimeoutCheckTask(this.context, this.analysisManager, scanConfig);
            this.registerTask(mUdpSessionTimeoutCheckTask);
            portChecksParallel.addChild(mUdpSessionTimeoutCheckTask);
        }

        // HTTP ping
        if (scanConfig.isPingBlasterEnabled()) {
            NetworkProbeTask mHttpPingTask = new NetworkProbeTask(this.context, this.analysisManager, scanConfig);
            this.registerTask(mHttpPingTask);

            outerParallel.addChild(mHttpPingTask);
        }

        // UPnP ping
        if (scanConfig.isRouterDetailsTaskEnabled() && !scanConfig.isStripPii()) {
            // The UPnP ping uses the SsdpDiscoveryTask class and is skipped when PII stripping is
            // on.
            SsdpDiscoveryTask mUpnpPingTask = new SsdpDiscoveryTask(this.context, this.analysisManager, scanConfig);
            this.registerTask(mUpnpPingTask);

            outerParallel.addChild(mUpnpPingTask);
        }

        // Wifi Information Task
        if (scanConfig.isHnapInformationTaskEnabled()) {
            WifiInfoTask mWifiInformationTask = new WifiInfoTask(this.context, this.analysisManager, scanConfig, scanResult.gateway);
            this.registerTask(mWifiInformationTask);

            outerParallel.addChild(mWifiInformationTask);
        }

        // Special callback for UPnP 3 seconds after inner parallel is done
        final UpnpDiscoveryTask finalUpnpDiscoveryTask = upnpDiscoveryTask;

        // Three seconds after innerParallel reports done, the UPnP task's runDiscovery is called
        // whatever the result, because the result is not inspected.
        innerParallel.addCallback(new GarnoLixCallback<Pair<ResponseTask, Boolean>>() {
            @Override
            public void onResponse(Pair<ResponseTask, Boolean> result) {
                if (finalUpnpDiscoveryTask != null) {

                    // A Handler created here binds to the callback thread's Looper, so that thread
                    // needs one.
                    Handler handler = new Handler();

                    handler.postDelayed(new SafeTask() {
                        @Override
                        public void execute() {
                            finalUpnpDiscoveryTask.runDiscovery();
                        }
                    }, 3000);
                }
            }
        });

        // run it
        outerSerial.execute();
    }

    /**
     * Checks run in order, and each failure ends the call with a listener callback: no running
     * analysis, a non-zero Wi-Fi address, fine location permission, battery saver (only when
     * checkBatterySaver is set), then an enabled network location provider. For the permission and
     * provider checks the listener returns true to abort or false to go on. A background
     * reachability check then picks checkNetworkAndStart or onErrorNoInternetConnection. quickScan
     * is set before the checks, so it keeps the latest request even when a check fails.
     */
    public final synchronized void beginAnalysis(final GarnoLixAnalysisHandler callback, boolean fast) {

        // check for running analysis
        if (analysisRunning) {
            callback.onErrorAnalysisAlreadyRunning();
            return;
        }

        this.quickScan = fast;

        // check for WiFi
        WifiSnapshot scanResult = WifiSnapshot.scanNetworks(this.context);

        if (scanResult.ipAddress.equals("0.0.0.0")) {
            callback.onErrorNoWifi();
            return;
        }

        // handle fine location
        if (this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (callback.onMissingLocationPermission()) {
                return;
            }
        }

        // battery saver check
        if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode() && checkBatterySaver) {
            callback.onWarningBatterySaverOn();
            return;
        }

        // check if location is disabled
        LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);

        // Errors from isProviderEnabled are swallowed, so a failure there lets the analysis go on.
        try {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (callback.onLocationServicesDisabled()) {
                    return;
                }
            }
        } catch (Exception e) {
        }

        // check network connection
        new NetworkCheckAsyncTask() {
            @Override
            public void onPostExecute(Boolean success) {
                if (success) {
                    checkNetworkAndStart(callback);
                } else {
                    callback.onErrorNoInternetConnection();
                }
            }
        }.execute();
    }

    /**
     * With self-help enabled the result is baseUrl +
     * "/self-help?apiKey=K&clientId=U&analysisId=A&runId=R"; with it disabled the URL becomes
     * null. runAnalysisTasks passes the backend run id as A and this.analysisId as R.
     */
    public final void updateSelfHelpUrl(NetworkScanConfig scanConfig, String analysisId, String clientId) {
        this.selfHelpUrl = scanConfig.isSelfHelpEnabled() ? baseUrl + "/self-help?apiKey=" + this.apiKey + "&clientId=" + this.userId.toString() + "&analysisId=" + analysisId + "&runId=" + clientId : null;
    }

    /**
     * Single end point for analyses. It returns at once unless analysisRunning is true, so the
     * timeout, termination and task tree callback can all call it while only the first call acts.
     * Timers stop and the running flag drops before the listener hears onAnalysisComplete.
     */
    public final synchronized void completeAnalysis(boolean terminated) {

        if (!analysisRunning) {
            return;
        }

        // remove both timers
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(progressRunnable);

        analysisRunning = false;

        // remove receivers
        unregisterWifiReceiver();
        // Both unregister calls catch the exception for a receiver that was never registered, so
        // completing before runAnalysisTasks registered them does not throw.
        unregisterPowerSaveReceiver();

        // The username is cleared for each run, so it must be stored again before the next one.
        this.clearUsername();

        // During a health check or before startAnalysisTask there is no listener, so only the
        // flags, timers, receivers and mode are reset.
        if (analysisHandler != null) {
            analysisManager.stopAll();
            analysisManager.reset();

            analysisHandler.onAnalysisComplete(terminated);

            if (currentMode != null) {
                analysisManager.clearMode();
            }

            // If the api client still has requests in flight, onDataPersisted is deferred until
            // persistedCallback fires on idle. In that branch the wake lock is released there.
            if (apiClient.isBusy()) {
                pendingHandlers.add(analysisHandler);
            } else {
                releaseWakeLock();
                analysisHandler.onDataPersisted();
            }

            // Nulled so the next startAnalysisTask sees a new listener and runs its start steps
            // again.
            analysisHandler = null;
        }

        // Cleared last, after the clearMode call above has checked it.
        currentMode = null;
    }

    /**
     * Permission, location and battery saver states are read again here rather than taken from
     * beginAnalysis, and they travel as flags with the request together with quickScan, fast and
     * the username. A null response means no run id: the request repeats every 500 ms with no
     * limit, unless the run was terminated while a listener exists. The id received becomes the
     * mode of runAnalysisTasks.
     */
    public final synchronized void requestAnalysisId(final WifiSnapshot snapshot, final NetworkScanConfig config, final boolean fast) {

        boolean missingLocationPermission = this.context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED;
        boolean locationServicesDisabled = false;

        try {
            if (!((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationServicesDisabled = true;
            }
        } catch (Exception e) {
        }

        boolean batterySaverOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();

        // get the analysis Id
        apiClient.requestAnalysisId(userId, analysisId, quickScan, false, missingLocationPermission, locationServicesDisabled, batterySaverOn, fast, username, new GarnoLixCallback<String>() {
            @Override
            public void onResponse(String clientId) {
                if (clientId == null) {

                    if (terminated && analysisHandler != null) {
                        completeAnalysis(false);
                    } else {
                        // try again in half second
                        handler.postDelayed(new SafeTask() {
                            @Override
                            public void execute() {
                                requestAnalysisId(snapshot, config, fast);
                            }
                        }, 500);
                    }

                    return;
                }

                Logger.logDebug("GarnoLixApi", "getAnalysisId response", clientId);

                runAnalysisTasks(snapshot, config, clientId);
            }
        });
    }

    public void requestStatus(GarnoLixCallback callback) {
        apiClient.fetchClientConfig(callback);
    }

    // formats an IPv4 address stored in little-endian byte order
    public static String ipToString(int addr) {
        return (addr & 0xFF) + "." + ((addr >>>= 8) & 0xFF) + "." + ((addr >>>= 8) & 0xFF) + "." + ((addr >>> 8) & 0xFF);
    }

    /**
     * Only Wi-Fi or Ethernet counts as connected; mobile data or no active network reports
     * onErrorNoInternetConnection. Each user-requested run gets a new analysisId with retryCount
     * and terminated reset before startAnalysis.
     */
    public final synchronized void checkNetworkAndStart(final GarnoLixAnalysisHandler callback) {

        // verify we are connected to either WiFi or Ethernet
        ConnectivityManager connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)) {

            analysisId = UUID.randomUUID().toString();
            retryCount = 0;
            terminated = false;

            startAnalysis(callback);
        } else {
            callback.onErrorNoInternetConnection();
        }
    }

    public void sendLiveViewCommand(String state) {
        liveViewManager.sendState(state);
    }

    /**
     * Listener setup runs only when the listener differs from the current one, so startAnalysis
     * retries with the same listener neither re-acquire the wake lock nor repeat
     * onAnalysisStarted. Every call, retries included, reloads timeoutMillis from the config and
     * restarts both timers, so the timeout counts from the latest attempt. retry is passed on as
     * requestAnalysisId's fast flag.
     */
    public final synchronized void startAnalysisTask(final GarnoLixAnalysisHandler analysisHandler, final WifiSnapshot scanResult, final NetworkScanConfig remoteConfig, final boolean retry) {

        // register handler
        if (this.analysisHandler != analysisHandler) {
            this.analysisHandler = analysisHandler;
            this.acquireWakeLock();
            analysisHandler.onAnalysisStarted();
            analysisRunning = true;
        }

        timeoutMillis = remoteConfig.getMaxScanTimeMillis();

        startAnalysisTimers();

        requestAnalysisId(scanResult, remoteConfig, retry);
    }

    /**
     * Shared by sendUsername, sendEmail and sendName. With retry true, each failure is posted
     * again after 5 s with no limit; with retry false, Export receives false once. Export may be
     * null.
     */
    public final void postUserFields(final Map<String, String> fields, final boolean retry, final GarnoLixCallback<Boolean> Export) {
        analysisManager.sendUserFields(fields, new GarnoLixCallback<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if (Export != null) {
                        Export.onResponse(true);
                    }
                } else if (retry) {
                    handler.postDelayed(new SafeTask() {
                        @Override
                        public void execute() {
                            postUserFields(fields, true, Export);
                        }
                    }, 5000);
                } else {
                    if (Export != null) {
                        Export.onResponse(false);
                    }
                }
            }
        });
    }

    /**
     * Codes sent to callback: 3 when an analysis or health check is running, 2 when Wi-Fi has no
     * DHCP address, 1 when the tasks finished and results are ready, 0 once data is persisted and
     * state reset; fetchHealthCheckResult can add 4. healthListener receives progress from 0 up to
     * 0.9999. Unlike an analysis, no wake lock or listener is involved.
     */
    public synchronized void startHealthCheck(final GarnoLixCallback callback, final GarnoLixCallback healthListener) {

        if (analysisRunning) {
            callback.onResponse(3);
            return;
        }

        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck()");

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

        boolean hasActiveNetwork = netInfo != null;
        boolean isConnected = netInfo != null && netInfo.isConnectedOrConnecting();
        boolean isActiveNetworkWifi = netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
        // A zero DhcpInfo address means Wi-Fi assigned no address. This is the only connectivity
        // test that stops the health check; the other three flags are only logged.
        boolean hasWiFiConnection = dhcpInfo != null && dhcpInfo.ipAddress != 0;

        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck() hasActiveNetwork=" + hasActiveNetwork);
        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck() isConnected=" + isConnected);
        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck() isActiveNetworkWifi=" + isActiveNetworkWifi);
        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck() hasWiFiConnection=" + hasWiFiConnection);

        if (!hasWiFiConnection) {
            callback.onResponse(2);
            return;
        }

        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck() wifi IP     :", ipToString(dhcpInfo.ipAddress));
        Logger.logInfo("GarnoLixApiInternal", "startHealthCheck() wifi Gateway:", ipToString(dhcpInfo.gateway));

        // State is set before the tasks exist, so a second health check or an analysis requested
        // during the run gets code 3 or onErrorAnalysisAlreadyRunning.
        this.analysisRunning = true;
        this.currentMode = "HEALTH_CHECK";
        this.analysisManager.setCurrentMode(this.currentMode);
        this.healthCheckReady = false;

        String ipAddress = ipToString(dhcpInfo.ipAddress);
        String gateway = ipToString(dhcpInfo.gateway);

        NetworkScanConfig remoteConfig = new NetworkScanConfig();

        try {
            // Built-in defaults are parsed first onto a fresh config object.
            remoteConfig.parse(new JSONObject("" +
                    "{" +
                    "   \"identifyEnabled\": false," +
                    "   \"ssdpQueryTaskMaxScanTimeMillis\": 15000," +
                    "   \"ssdpQueryTaskMaxFetchTimeMillis\": 5000," +
                    "   \"nsdDiscoveryTaskTimeoutMillis\": 5000," +
                    "   \"nsdTaskTimeoutMillis\": 20000," +
                    "   \"nsdTaskRunTwice\": false," +
                    "   \"pingBlasterTaskMaxPings\": 50," +
                    "   \"pingBlasterTaskMaxMillis\": 30000," +
                    "   \"pingBlasterTaskMinPings\": 5," +
                    "   \"localDevicePingBlasterTaskMaxPings\": 50," +
                    "   \"localDevicePingBlasterTaskMinPings\": 5," +
                    "   \"localDevicePingBlasterTaskTimeoutSeconds\": 2," +
                    "   \"localDevicePingBlasterTaskDelayMillis\": 40," +
                    "   \"localDevicePingBlasterTaskMaxWithoutHTTPDeviceDiscoveryMillis\": 15000," +
                    "   \"maxScanTimeMillis\": 45000," +
                    "   \"localDevicePingBlasterTaskTargetsPerBatch\": 5," +
                    "   \"wifiInformationTaskTimeoutMillis\": 20000," +
                    "   \"wifiInformationTaskScanDelayMillis\": 10000," +
                    "   \"udpSessionTimeoutMaxTimeoutMillis\": 119000," +
                    "   \"maxScanTimeText\": \"2 minutes\"," +
                    "   \"wanSoapTaskInitialDelayMillis\": 15000," +
                    "   \"httpDeviceDiscoveryEnabled\": false," +
                    "   \"localDevicePingBlasterTCPPingEnabled\": true," +
                    "   \"statusObjectFetchEnabled\": false," +
                    "   \"speedTestEnabled\": false," +
                    "   \"wanSoapTaskEnabled\": false," +
                    "   \"connectivityCheckEnabled\": false," +
                    "   \"dnsQueryEnabled\": true," +
                    "   \"tcpPortCheckEnabled\": false," +
                    "   \"udpPortCheckEnabled\": false," +
                    "   \"broadcastDiscoveryEnabled\": false," +
                    "   \"networkMapTracerouteEnabled\": false," +
                    "   \"hnapInformationTaskEnabled\": false," +
                    "   \"dnsLookupList\": [" +
                    "      {" +
                    "         \"hostname\": \"google.com\"" +
                    "      }" +
                    "   ]," +
                    "   \"pingBlasterTaskHostnameListNew\": [" +
                    "      \"google.com:443\"," +
                    "      \"8.8.8.8:53\"," +
                    "      \"1.1.1.1:53\"," +
                    "      \"208.67.222.222:53\"" +
                    "   ]," +
                    "   \"healthCheckEnabled\": true," +
                    "   \"tracerouteList\": [" +
                    "      \"google.com\"," +
                    "      \"8.8.8.8\"," +
                    "      \"1.1.1.1\"," +
                    "      \"208.67.222.222\"" +
                    "   ]," +
                    "   \"tracerouteCount\": 2," +
                    "   \"tracerouteMaxHops\": 10," +
                    "   \"tracerouteTaskMaxHops\": 10," +
                    "   \"routerHTTPTimeoutMillis\": 2500," +
                    "   \"arpMaxRuntimeMillis\": 8000," +
                    "   \"localDevicePingBlasterTaskMaxWithHTTPDeviceDiscoveryMillis\": 15000, " +
                    " \"dnsURLToResolve\": \"google.com\"" +
                    "}" +
                    ""));
            // Parsed second so that values set through setRemoteConfig override the defaults
            // above; a JSONException from either parse is ignored.
            if (remoteConfigJson != null) {
                remoteConfig.parse(new JSONObject(remoteConfigJson));
            }
        } catch (JSONException e) {
        }

        // nodes outside of finish task
        TaskGroup outerNode = new TaskGroup(this.context, "OuterTask");

        // outerNode holds the DNS chain (lookup, traceroute, router HTTP check), the local
        // services chain, the Wi-Fi scan and the local ping blaster. None of these tasks go
        // through registerTask, so terminateAnalysis and wifiReceiver do not cancel them.
        SerialTaskGroup serialDNS = new SerialTaskGroup(this.context, "DNSSerial");

        outerNode.addChild(serialDNS);

        // dns
        serialDNS.addChild(new DnsLookupTask(this.context, analysisManager, remoteConfig));
        serialDNS.addChild(new TracerouteTask2(this.context, analysisManager, remoteConfig));
        serialDNS.addChild(new RouterHttpCheckTask(this.context, analysisManager, gateway));

        // The UPnP task follows the discovery group in this chain, and finishRunnable also calls
        // its runDiscovery at maxTime.
        SerialTaskGroup serialMDNS = new SerialTaskGroup(this.context, "LocalServicesDiscoverySerial");

        outerNode.addChild(serialMDNS);

        TaskGroup parallel = new TaskGroup(this.context, "LocalServicesDiscoveryParallel");

        serialMDNS.addChild(parallel);

        // ssdp
        parallel.addChild(new SsdpDiscoveryTask2(this.context, analysisManager, remoteConfig, gateway, ipAddress));

        // upnp
        UpnpDiscoveryTask upnpTask = new UpnpDiscoveryTask(this.context, analysisManager, remoteConfig);

        serialMDNS.addChild(upnpTask);

        // nsd
        SerialTaskGroup serial3 = new SerialTaskGroup(this.context, "NSDSerial");

        parallel.addChild(serial3);

        NsdDiscoveryTask discoTask = new NsdDiscoveryTask(this.context, analysisManager, ipAddress, remoteConfig);
        NsdTask nsdTask = new NsdTask(this.context, analysisManager, remoteConfig, ipAddress);

        nsdTask.setListener(discoTask);

        serial3.addChild(discoTask);
        serial3.addChild(nsdTask);

        // arp
        SerialTaskGroup serial2 = new SerialTaskGroup(this.context, "ARPSerialTask");

        parallel.addChild(serial2);

        ArpDiscoveryTask arpTask = new ArpDiscoveryTask(this.context, analysisManager, remoteConfig, gateway);

        serial2.addChild(arpTask);
        serial2.addChild(new ArpHostnameQueryTask(this.context, analysisManager, gateway, arpTask));

        // wifi scan
        WifiScanTask wifiTask = new WifiScanTask(this.context, remoteConfig, this.analysisManager);

        outerNode.addChild(wifiTask);

        // ping all
        LocalPingBlasterTask pingTask = new LocalPingBlasterTask(this.context, this.analysisManager,
                remoteConfig, null, null,
                null, null, null,
                ipToString(dhcpInfo.gateway), new ArrayList());

        // The ping blaster gets no discovery tasks and its own empty IP list, so health checks
        // leave customIps untouched.
        outerNode.addChild(pingTask);

        // start the timers for progress and timeout
        startTimeMillis = SystemClock.elapsedRealtime();
        // These post whatever timeoutRunnable and progressRunnable currently hold, with the delay
        // taken from timeoutMillis rather than the health check's maxTime.
        handler.postDelayed(timeoutRunnable, (int) timeoutMillis);
        handler.postDelayed(progressRunnable, 1000);

        // start health check progress runnable
        final int maxTime = remoteConfig.getMaxScanTimeMillis();

        // At maxTime this stops the progress updates and itself, then starts UPnP discovery; if
        // the tree finishes first, the outer callback removes it.
        final Runnable mFinishRunnable = finishRunnable = new SafeTask() {
            @Override
            public void execute() {
                handler.removeCallbacks(finishRunnable);
                handler.removeCallbacks(healthCheckProgressRunnable);

                upnpTask.runDiscovery();
            }
        };

        // Measured with uptimeMillis while the analysis timers use elapsedRealtime; only
        // differences within this one clock are used.
        double startTime = SystemClock.uptimeMillis();

        final Runnable healthCheckProgressRunnable = this.healthCheckProgressRunnable = new Runnable() {

            @Override
            public void run() {

                // get progress
                double period = SystemClock.uptimeMillis() - startTime;
                // Example: with maxTime 45000, at 22500 ms the value is 0.5. The 0.9999 cap keeps
                // it below 1 until the tree finishes.
                double progress = Math.min(period / maxTime, 0.9999);

                // recurse the handler every half second
                healthListener.onResponse((float) progress);
                // Reposts through the field, so removing healthCheckProgressRunnable elsewhere
                // ends the chain.
                handler.postDelayed(GarnoLixApiInternal.this.healthCheckProgressRunnable, 500);
            }
        };

        // schedule the progress updates and the finish runnable
        handler.postDelayed(healthCheckProgressRunnable, 500);
        handler.postDelayed(mFinishRunnable, maxTime);

        // On completion the timers stop and the mode is cleared at the manager. An adapter is
        // queued that resets health check state and reports 0 when apiClient goes idle. Then ready
        // is set, 1 is reported, and fetchHealthCheckResult requests the run id.
        outerNode.addCallback(new GarnoLixCallback<Pair<ResponseTask, Boolean>>() {
            @Override
            public void onResponse(Pair<ResponseTask, Boolean> response) {
                // stop timers
                handler.removeCallbacks(finishRunnable);
                handler.removeCallbacks(GarnoLixApiInternal.this.healthCheckProgressRunnable);

                analysisManager.clearMode();

                pendingHandlers.add(new GarnoLixAnalysisHandler.GarnoLixAnalysisAdapter() {

                    @Override
                    public void onDataPersisted() {
                        // Resets the same fields as endHealthCheck, and analysisRunning false lets
                        // a new analysis or health check start.
                        analysisRunning = false;
                        currentMode = null;
                        healthCheckReady = false;
                        analysisManager.setCurrentMode(currentMode);

                        apiClient.setAnalysisId((String) null);

                        callback.onResponse(0);
                    }
                });

                // Set before fetchHealthCheckResult so its readiness check passes; that method
                // then clears the flag again.
                healthCheckReady = true;
                callback.onResponse(1);

                fetchHealthCheckResult(callback);
            }
        });

        // activate tasks
        outerNode.execute();
    }

    /**
     * Clears the old timers first so retries do not stack them. The timeout runs
     * terminateAnalysis("timeout") and releases the wake lock itself, including when
     * completeAnalysis deferred that release to persistedCallback. Progress reports, while
     * analysisRunning, the fraction of timeoutMillis and whole seconds, then reposts itself after
     * 100 to 499 ms (100 + random*400).
     */
    public final void startAnalysisTimers() {

        // clear existing
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(progressRunnable);

        // start the timeout timer
        timeoutRunnable = new SafeTask() {

            @Override
            public void execute() {

                Logger.logError("DEBUG:", "mAnalysisTimer TIMEOUT KILL THINGS");

                terminateAnalysis("timeout");

                releaseWakeLock();
            }
        };

        // start the progress timer
        progressRunnable = new SafeTask() {

            @Override
            public void execute() {
                if (analysisRunning) {
                    float progress = SystemClock.elapsedRealtime() - startTimeMillis;

                    // Example: 27000 ms after start with timeoutMillis 270000 gives 0.1 and 27
                    // seconds.
                    analysisHandler.onAnalysisProgress(progress / timeoutMillis, (int) (progress / 1000f));
                    handler.postDelayed(progressRunnable, (int) (100 + Math.random() * 400));
                }
            }
        };

        // The start time is reset here so progress counts from this restart, not from the first
        // attempt.
        startTimeMillis = SystemClock.elapsedRealtime();
        handler.postDelayed(timeoutRunnable, (int) timeoutMillis);
        handler.postDelayed(progressRunnable, 1000);
    }

    /**
     * Same retry rule as postUserFields: with retry true, a failed flag is resent every 5 s with
     * no limit; with retry false, Export receives false once.
     */
    public final void sendAnalysisFlag(final String flag, final boolean retry, final GarnoLixCallback<Boolean> Export) {
        analysisManager.sendFlag(flag, new GarnoLixCallback<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    if (Export != null) {
                        Export.onResponse(true);
                    }
                } else if (retry) {
                    handler.postDelayed(new SafeTask() {
                        @Override
                        public void execute() {
                            sendAnalysisFlag(flag, true, Export);
                        }
                    }, 5000);
                } else {
                    if (Export != null) {
                        Export.onResponse(false);
                    }
                }
            }
        });
    }

    /**
     * Collected for the next analysis; runAnalysisTasks hands the list over only when the local
     * ping blaster is enabled.
     */
    public void addCustomIp(String ipaddress) {
        customIps.add(ipaddress);
    }

    /**
     * Null or empty keys or values are ignored; a repeated key replaces the earlier value.
     */
    public void addStatusObject(String key, String value) {

        if (key != null && value != null && key.length() != 0 && value.length() != 0) {
            statusObjects.put(key, value);
        }
    }

    /**
     * Reports only the distinct characters outside ASCII letters and digits, plus the length, not
     * the password. Example: "ab c!!" gives {" ", "!"} and length 6. A null password throws
     * NullPointerException at toCharArray.
     */
    public void checkWiFiPasswordForSpecialCharacters(String password) {

        Set<String> characters = new HashSet<String>();

        for (char c : password.toCharArray()) {

            if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))) {
                characters.add(String.valueOf(c));
            }
        }

        analysisManager.reportPasswordCharacters(characters, password.length());
    }

    public void clearStatusObjects() {
        statusObjects.clear();
    }

    /**
     * Terminates with reason "explicitly-terminated"; the receivers registered in the constructor
     * stay registered until finalize.
     */
    public synchronized void destroy() {
        terminateAnalysis("explicitly-terminated");
    }

    /**
     * Unregisters the constructor's connectivity and shutdown receivers, but only when the garbage
     * collector finalizes this object.
     */
    @Override
    public void finalize() throws Throwable {
        if (context != null) {
            if (connectivityReceiver != null) {
                context.unregisterReceiver(connectivityReceiver);
            }
            if (shutdownReceiver != null) {
                context.unregisterReceiver(shutdownReceiver);
            }
        }
        super.finalize();
    }

    public void generateUsername(GarnoLixCallback<String> callback) {
        apiClient.generateUsername(userId, callback);
    }

    public String getUserId() {
        return userId.toString();
    }

    /**
     * Clears the flag set by terminateAnalysis so runAnalysisFragment can start again.
     */
    public synchronized void initialFragmentAnalysisVariables() {
        this.fragmentTerminated = false;
    }

    public synchronized void runAnalysis(final GarnoLixAnalysisHandler callback) {
        // Logs only whether apiKey is non-null, never its value.
        Log.d("XD", "API key present: " + (apiKey != null));
        beginAnalysis(callback, false);
    }

    /**
     * Uses a config supplied by the caller instead of fetching one, and skips beginAnalysis's
     * permission, battery and reachability checks, needing only a Wi-Fi address. It refreshes
     * analysisId but keeps retryCount and terminated. quickScan keeps the value from the last
     * beginAnalysis, and true is passed as the fast flag.
     */
    public synchronized void runAnalysisFragment(final JSONObject configJSON, final GarnoLixAnalysisHandler analysisHandler) {

        WifiSnapshot wifiSnapshot = WifiSnapshot.scanNetworks(context);
        if (wifiSnapshot.ipAddress.equals("0.0.0.0")) {
            analysisHandler.onErrorNoWifi();
            return;
        }

        if (fragmentTerminated) {
            completeAnalysis(false);
            return;
        }

        this.analysisId = UUID.randomUUID().toString();
        NetworkScanConfig remoteConfig = new NetworkScanConfig();
        remoteConfig.parse(configJSON);

        // check the scanning mode
        if (quickScan) {
            analysisManager.setFlag("isQuickScan", true);
            remoteConfig.reload();
        } else {
            analysisManager.setFlag("isQuickScan", false);
        }

        startAnalysisTask(analysisHandler, wifiSnapshot, remoteConfig, true);
    }

    public synchronized void runQuickAnalysis(final GarnoLixAnalysisHandler handler) {
        // Same path as runAnalysis with fast true, which turns on quick-scan handling.
        beginAnalysis(handler, true);
    }

    public synchronized void sendUserStateData(final JSONObject liveViewData) {
        remoteControlManager.sendScreenOpened(liveViewData);
    }

    public void setCheckForBatterySaver(boolean checkForBatterySaver) {
        this.checkBatterySaver = checkForBatterySaver;
    }

    public void setEmail(String value) {
        sendEmail(value, null);
    }

    public void setName(String firstName, String lastName) {
        sendName(firstName, lastName, null);
    }

    public void setUsername(String value) {
        sendUsername(value, null);
    }

    public void trackEvent(String key) {
        postEvent(key, null);
    }

    public void trackPhoto(byte[] photoData, GarnoLixCallback<Boolean> Export) {
        apiClient.uploadUserPhoto(userId, photoData, Export);
    }

    public void setLiveViewHandler(GarnoLixLiveViewHandler callback) {
        liveViewManager.setHandler(callback);
    }

    public void setProxyHandler(GarnoLixProxyHandler callback) {
        proxyManager.setProxyHandler(callback);
    }

    public void setRemoteControlHandler(GarnoLixRemoteControlHandler callback) {
        remoteControlManager.setHandler(callback);
    }

    public void setRemoteControlDevices(List platforms) {
        remoteControlManager.sendClientFeatures(platforms);
    }

    public void sendAnalysisParam(final String other, final GarnoLixCallback Export) {
        apiClient.submitOtherIssueFeedback(userId, other, Export);
    }

    public void sendAnalysisPair(String type, String message, final GarnoLixCallback Export) {
        apiClient.submitMoodFeedback(userId, type, message, Export);
    }

    public void sendFlag(boolean optin, final GarnoLixCallback Export) {
        apiClient.submitSurveyOptIn(userId, optin, Export);
    }

    /**
     * Called for each analysis from runAnalysisTasks; the receiver object is reused, and
     * unregisterPowerSaveReceiver undoes the registration.
     */
    public final void registerPowerSaveReceiver() {
        if (Build.VERSION.SDK_INT >= 26) {
            context.registerReceiver(powerSaveReceiver, powerIntentFilter, 2);
        } else {
            context.registerReceiver(powerSaveReceiver, powerIntentFilter);
        }
    }

    /**
     * The SSID is captured before registering, so the first broadcast compares against the network
     * the analysis started on.
     */
    public final void registerWifiReceiver() {
        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

        this.currentSsid = wifiManager.getConnectionInfo().getSSID();

        if (Build.VERSION.SDK_INT >= 26) {
            this.context.registerReceiver(wifiReceiver, wifiIntentFilter, 2);
        } else {
            this.context.registerReceiver(wifiReceiver, wifiIntentFilter);
        }
    }

    /**
     * Registered once in the constructor and unregistered only in finalize.
     */
    public final void registerShutdownReceiver(Context context) {

        shutdownReceiver = new ShutdownReceiver();

        IntentFilter shutdownFilter = new IntentFilter();

        shutdownFilter.addAction("android.intent.action.ACTION_SHUTDOWN");

        if (Build.VERSION.SDK_INT >= 26) {
            context.registerReceiver(shutdownReceiver, shutdownFilter, 2);
        } else {
            context.registerReceiver(shutdownReceiver, shutdownFilter);
        }
    }

    public final void unregisterPowerSaveReceiver() {
        try {
            context.unregisterReceiver(powerSaveReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    public final void unregisterWifiReceiver() {
        try {
            context.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Fires for the three Wi-Fi actions in wifiIntentFilter. A changed or missing SSID cancels
     * every registered task and, when an analysis with a mode and listener is active, terminates
     * it at the manager. This receiver does not call completeAnalysis itself.
     */
    public BroadcastReceiver wifiReceiver = new SafeBroadcastReceiver() {
        @Override
        public void handleReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // check for SSID change
            if (wifiManager.getConnectionInfo() == null || !currentSsid.equals(wifiManager.getConnectionInfo().getSSID())) {
                // kill analysis
                if (currentMode != null && analysisHandler != null) {
                    analysisManager.terminate("wifi-lost");
                    analysisManager.clearMode();
                }
                // kill discovery tasks
                for (Object o : tasks) {
                    ((ResponseTask) o).cancel();
                }
            }
        }
    };

    /**
     * Reacts only to entering power save mode; leaving it does nothing here.
     */
    public BroadcastReceiver powerSaveReceiver = new SafeBroadcastReceiver() {
        @Override
        public void handleReceive(Context context, Intent intent) {

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager.isPowerSaveMode()) {
                analysisManager.handlePowerSaveMode();
            }
        }
    };
}
