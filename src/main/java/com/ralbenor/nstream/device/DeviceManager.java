/*
 * Keeps one process-wide registry of Naim products on the current Wi-Fi network and hands out
 * Device objects for them. initInstance runs the private constructor, which builds the
 * provisioned, manually added and cached product stores and the product initialiser. It then runs
 * _initInstance, which wires discovery and firmware monitoring and binds the Uniti connection
 * service. A later initInstance or destroyInstance tears down the previous instance first.
 * Discovery start and stop go through an AtomicBoolean, so only a real state change does any work,
 * and model-layer foreground and background callbacks drive discovery together with wake and
 * hibernate of the provisioned store.
 */
package com.ralbenor.nstream.device;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.common.ralbenor.ModelLayerBackgroundObserver;
import com.common.ralbenor.ProductIdentity;
import com.common.ralbenor.logging.CloudLog;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.rooms.Room;
import com.prirador.domain.telemetry.InAppLogger;
import com.ralbenor.NotificationCentre;
import com.ralbenor.discovery.DiscoveredProducts;
import com.ralbenor.discovery.DiscoveryManager;
import com.ralbenor.naimproductrepository.models.NaimProducts;
import com.ralbenor.nstream.provisioning.NaimProductInitialiserImpl;
import com.ralbenor.nstream.provisioning.ProvisionedNaimProducts;
import com.ralbenor.nstream.provisioning.ProvisionedNaimProductsImpl;
import com.ralbenor.nstream.provisioning.WifiNetwork;
import com.ralbenor.nstream.repository.NaimProductComponentsRegistry;
import com.ralbenor.provisioning.CachedProduct;
import com.ralbenor.provisioning.CachedProducts;
import com.ralbenor.provisioning.ManuallyAddedProducts;
import com.ralbenor.provisioning.NaimProductInitialiser;
import com.ralbenor.provisioning.implementations.CachedProductsImpl;
import com.ralbenor.provisioning.implementations.ManuallyAddedProductsImpl;
import com.ralbenor.service.LocalService;
import com.ralbenor.types.IpAddress;
import com.ralbenor.types.NetworkId;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiConnectionManagerDelegate;
import com.ralbenor.uniti.UnitiConnectionManagerNull;
import com.ralbenor.uniti.UnitiConnectionManagerService;
import com.ralbenor.upnp.service.ContentDirectory;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

import timber.log.Timber;

/**
 * Plays three callback roles: it answers the connection manager's UDN-to-IP queries, tracks the
 * connection service binding, and reacts to model-layer foreground and background changes.
 */
public class DeviceManager implements UnitiConnectionManagerDelegate, LocalService.Delegate, ModelLayerBackgroundObserver.ModelLayerBackgroundListener {

    private static final String TAG = "DeviceManager";

    private Context context;
    private RequestQueue queue;
    private WifiNetwork wifiNetwork;
    public ProvisionedNaimProducts provisionedNaimProducts;
    public ManuallyAddedProducts manuallyAddedProducts;
    private CachedProducts cachedProducts;
    public NaimProductInitialiser naimProductInitialiser;

    private InAppLogger inAppLogger;
    /**
     * Set in the constructor, so a resetDiscovery within the first 10 seconds after construction
     * is ignored.
     */
    private Long lastRefreshAt;
    /**
     * Plain holder set by callers; nothing checks that the device is still provisioned.
     */
    private Device lastClicked;
    private Device selectedDevice;
    private ModelLayerBackgroundObserver modelLayerBackgroundObserver;
    private final DeviceManagerFirmwareMonitor firmwareMonitor = new DeviceManagerFirmwareMonitor();

    public static enum Notification {
        DISCOVERED_DEVICES, DISCOVERY_COMPLETE, ORDER_UPDATED
    }

    // Discovery services
    private DiscoveredProducts _discoveryManager;
    /**
     * True while discovery is running; compareAndSet on it makes repeated start or stop calls act
     * only once.
     */
    private AtomicBoolean _discoveryRunning = new AtomicBoolean(false);

    /**
     * Holds the null-object manager until the service binds, and again after an unbind;
     * _deinitInstance sets it to null.
     */
    private UnitiConnectionManager _connectionManager;
    private UnitiConnectionManagerService.Helper _connectionHelper;

    // Singleton
    private static DeviceManager g_deviceManager = null;

    /**
     * Falls back to the null-object manager when there is no instance or the field is null (for
     * example after _deinitInstance), so callers get a usable object instead of null.
     */
    public static UnitiConnectionManager getConnectionManager() {
        return g_deviceManager != null && g_deviceManager._connectionManager != null ? g_deviceManager._connectionManager : UnitiConnectionManagerNull.instance();
    }

    /**
     * Synchronized together with destroyInstance; an existing instance is deinitialised first, so
     * its subscriptions and binding are released before a new set is created.
     */
    public static synchronized void initInstance(RequestQueue queue,
                                                 Context context,
                                                 WifiNetwork wifiNetwork,
                                                 ModelLayerBackgroundObserver modelLayerBackgroundObserver,
                                                 NaimProductComponentsRegistry naimProductComponentsRegistry,
                                                 NaimProducts naimProducts,
                                                 CoroutineScope coroutineScope,
                                                 CoroutineDispatcher dispatcher,
                                                 InAppLogger inAppLogger,
                                                 CloudLog mCloudLog) {
        if (g_deviceManager != null) {
            g_deviceManager._deinitInstance();
        }
        g_deviceManager = new DeviceManager(queue,
                context,
                wifiNetwork,
                coroutineScope,
                dispatcher,
                modelLayerBackgroundObserver,
                naimProductComponentsRegistry,
                naimProducts,
                inAppLogger,
                mCloudLog);
        // Runs after the constructor because discovery wiring and firmware monitoring read the
        // stores the constructor builds.
        g_deviceManager._initInstance(coroutineScope, dispatcher);
    }

    public static synchronized void destroyInstance() {
        if (g_deviceManager != null) {
            g_deviceManager._deinitInstance();
            g_deviceManager = null;
        }
    }

    /**
     * Returns null before initInstance or after destroyInstance.
     */
    public static DeviceManager deviceManager() {
        return g_deviceManager;
    }

    // DeviceManager is a singleton. Make the constructor private
    private DeviceManager(RequestQueue queue,
                          Context context,
                          WifiNetwork wifiNetwork,
                          CoroutineScope coroutineScope,
                          CoroutineDispatcher dispatcher,
                          ModelLayerBackgroundObserver modelLayerBackgroundObserver,
                          NaimProductComponentsRegistry naimProductComponentsRegistry,
                          NaimProducts naimProducts,
                          InAppLogger inAppLogger,
                          CloudLog mCloudLog) {
        this.queue = queue;
        this.context = context;
        this.inAppLogger = inAppLogger;
        this.wifiNetwork = wifiNetwork;

        // Starts the 10-second throttle window used by resetDiscovery.
        lastRefreshAt = System.currentTimeMillis();

        // We'll be taking background notifications from the ModelLayer
        this.modelLayerBackgroundObserver = modelLayerBackgroundObserver;
        // Subscribing here means onForeground and onBackground drive discovery; _deinitInstance
        // removes the subscription.
        modelLayerBackgroundObserver.subscribe(this);

        this.provisionedNaimProducts = new ProvisionedNaimProductsImpl(coroutineScope,
                dispatcher,
                naimProducts,
                inAppLogger);
        this.manuallyAddedProducts = new ManuallyAddedProductsImpl(inAppLogger, mCloudLog);
        // The cache store takes the manual store, so manuallyAddedProducts must be assigned before
        // this line.
        this.cachedProducts = new CachedProductsImpl(inAppLogger, context, manuallyAddedProducts);

        this.naimProductInitialiser = new NaimProductInitialiserImpl(context,
                inAppLogger,
                queue,
                coroutineScope,
                dispatcher,
                provisionedNaimProducts,
                naimProductComponentsRegistry);
    }

    private void _initInstance(CoroutineScope coroutineScope, CoroutineDispatcher dispatcher) {
        // Starts with the null object; the real manager is swapped in by
        // onLocalServiceBindingChanged once the bound service reports in.
        this._connectionManager = UnitiConnectionManagerNull.instance();
        this._discoveryManager = new DiscoveryManager(inAppLogger,
                queue,
                context,
                coroutineScope,
                dispatcher);
        DeviceManagerKotlinUtils.stuffThatWillBePassedIInByConstructor(
                coroutineScope,
                _discoveryManager,
                manuallyAddedProducts,
                naimProductInitialiser,
                wifiNetwork);
        DeviceManagerKotlinUtils.monitorFirmware(coroutineScope, provisionedNaimProducts, firmwareMonitor);
        // The helper reports binding changes back to this object through
        // onLocalServiceBindingChanged.
        _connectionHelper = new UnitiConnectionManagerService.Helper(context, this);
        _connectionHelper.bind();
    }

    /**
     * Undoes the subscription, discovery and binding set up by the constructor and _initInstance.
     */
    private void _deinitInstance() {
        modelLayerBackgroundObserver.unsubscribe(this);
        _discoveryManager.stop();
        _connectionHelper.unbind();

        _connectionHelper = null;
        _connectionManager = null;
        _discoveryManager = null;
    }

    // Implementing LocalService.Delegate for UnitiConnectionManager
    @Override
    public void onLocalServiceBindingChanged(LocalService service, boolean bound) {
        // On unbind, the old manager's delegate is cleared before the null object replaces it. On
        // bind, only a UnitiConnectionManager is accepted; any other service is ignored.
        if (!bound) {
            if (_connectionManager != null) {
                _connectionManager.setDelegate(null);
            }
            _connectionManager = UnitiConnectionManagerNull.instance();
        }
        else {
            if (service instanceof UnitiConnectionManager) {
                _connectionManager = (UnitiConnectionManager) service;
                _connectionManager.setDelegate(this);
            }
        }
    }

    public void onLowMemory() {
        // Forwards the low-memory signal to each device in the current active snapshot.
        for (Device device : provisionedNaimProducts.getSnapshotActiveProducts()) {
            device.onLowMemory();
        }
    }

    public List<Device> getDiscoveredDevices() {
        return provisionedNaimProducts.getSnapshotActiveProducts();
    }

    public Flow<Set<Room>> getAvailableRooms() {
        return DeviceManagerKotlinUtils.getAvailableRooms(provisionedNaimProducts, manuallyAddedProducts);
    }

    void addHiddenDevice(ProductId productId, long reason) {
        provisionedNaimProducts.hideProduct(productId, reason);
    }

    void removeHiddenDevice(ProductId productId) {
        provisionedNaimProducts.unhideProduct(productId);
    }

    public void injectDeviceByIpAddress(String ipAddress) {
        // Goes through the IP-based initialiser path, keyed by whatever network id is current at
        // call time.
        naimProductInitialiser.initialiseProductOld(
                wifiNetwork.getCurrentNetworkId(),
                new IpAddress(ipAddress));
    }

    public int getAvailableDevicesCount() {
        return provisionedNaimProducts.getSnapshotActiveProducts().size();
    }

    @Override
    public ContentDirectory getUPnPContentDirectoryService() {
        return UpnpManager.getInstance().getUPnP();
    }

    public void pauseDiscovery() {
        // Discovery stops before the store hibernates; resumeDiscovery and onForeground reverse
        // this order.
        stopLookingForNaimProducts();
        provisionedNaimProducts.hibernate();
    }

    public void resumeDiscovery() {
        startLookingForNaimProducts();
        provisionedNaimProducts.wake();
    }

    private void stopLookingForNaimProducts() {
        // Only a true-to-false transition stops the discovery manager, so a second stop in a row
        // does nothing.
        if (_discoveryRunning.compareAndSet(true, false)) {
            _discoveryManager.stop();
        }
    }

    private void startLookingForNaimProducts() {
        // Only a false-to-true transition runs this block. The store is re-seeded and the current
        // snapshot is posted before discovery starts, so listeners see known products straight
        // away.
        if (_discoveryRunning.compareAndSet(false, true)) {
            initialiseStoreProducts();
            NotificationCentre.instance().postNotification(
                    Notification.DISCOVERED_DEVICES,
                    DeviceManager.this,
                    provisionedNaimProducts.getSnapshotActiveProducts()
            );
            _discoveryManager.start();
        }
    }

    /**
     * Seeds the initialiser from two sources: cached products recorded for the current network id,
     * and every manually added IP.
     */
    private void initialiseStoreProducts() {
        NetworkId currentNetworkId = wifiNetwork.getCurrentNetworkId();

        // Initialize products from store
        for (CachedProduct cachedProduct : cachedProducts.productsForNetworkId(currentNetworkId)) {
            naimProductInitialiser.initialiseProduct(currentNetworkId, cachedProduct);
        }

        // Initialize manually added products
        for (IpAddress ip : manuallyAddedProducts.getCache()) {
            naimProductInitialiser.initialiseProductOld(currentNetworkId, ip);
        }
    }

    // Implementation of ModelLayerBackgroundListener
    @Override
    public void onForeground() {
        startLookingForNaimProducts();
        provisionedNaimProducts.wake();
    }

    // Implementation of ModelLayerBackgroundListener
    @Override
    public void onBackground() {
        // Backgrounding also closes the provisioned store, passing it the cached-products store.
        stopLookingForNaimProducts();
        provisionedNaimProducts.hibernate();
        provisionedNaimProducts.close(cachedProducts);
    }

    /**
     * Throttled to one run per 10 seconds. With lastRefreshAt at 100000, a call at 105000 is
     * ignored, while a call at 110000 runs because 110000 < 110000 is false. Discovery is stopped
     * first so that the compareAndSet in startLookingForNaimProducts can succeed.
     */
    public void resetDiscovery() {
        Long now = System.currentTimeMillis();
        if (now < lastRefreshAt + 10000L)
        {
            Timber.v("Discovery reset in the last 10 seconds...ignoring");
            return;
        }

        lastRefreshAt = now;

        stopLookingForNaimProducts();
        initialiseStoreProducts();
        NotificationCentre.instance().postNotification(
                Notification.DISCOVERED_DEVICES,
                DeviceManager.this,
                provisionedNaimProducts.getSnapshotActiveProducts()
        );
        startLookingForNaimProducts();
    }

    /**
     * Returns an empty string, not null, when no provisioned device has that IP on the current
     * network.
     */
    public String getNameForIPAddress(String ipAddress) {
        Device device = deviceForIPAddress(ipAddress);
        if (device != null) {
            return device.getFriendlyName();
        }

        return "";
    }

    public Device deviceForIPAddress(String ipAddress) {
        // The lookup is scoped to the current network id, so the same IP on another network is not
        // matched.
        NaimProduct naimProduct = provisionedNaimProducts.getProduct(
                wifiNetwork.getCurrentNetworkId(),
                new IpAddress(ipAddress)
        );

        if (naimProduct != null) {
            return naimProduct.getDevice();
        } else {
            return null;
        }
    }

    public ProductId productIdFromIpAddress(String ipAddress) {
        NaimProduct naimProduct = provisionedNaimProducts.getProduct(
                wifiNetwork.getCurrentNetworkId(),
                new IpAddress(ipAddress)
        );

        // Null when no product is provisioned at that IP on the current network.
        return naimProduct != null ? naimProduct.getDevice().getId() : null;
    }

    public Device leoServerForUDN(String leoServerUDN) {
        // Resolves the UDN to a ProductId first; null means no provisioned server has that UDN.
        ProductId productId = provisionedNaimProducts.getLeoServer(leoServerUDN);
        if (productId != null) {
            return provisionedNaimProducts.getProduct(productId).getDevice();
        } else {
            return null;
        }
    }

    public Device getLastClicked() {
        return lastClicked;
    }

    public void setLastDeviceClicked(Device device) {
        lastClicked = device;
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void selectDevice(Device device) {
        selectedDevice = device;
    }

    /**
     * Reads the field once into a local, then requires a selected device that is in the Connected
     * state; with no selection it returns false.
     */
    public boolean isConnected() {
        Device device = selectedDevice;
        return device != null && device.getConnectionState() == Device.ConnectionState.Connected;
    }

    public List<Device> getAvailableDevices() {
        return provisionedNaimProducts.getSnapshotActiveProducts();
    }

    /**
     * Prefix match against each device's model number, returning the first hit in snapshot order;
     * devices with a null model number are skipped.
     */
    public Device getFirstDeviceForModel(String model) {
        for (Device device : getAvailableDevices()) {
            if (device.getModelNumber() != null && device.getModelNumber().startsWith(model)) return device;
        }
        return null;
    }

    public void startDiscovery() {
        startLookingForNaimProducts();
    }

    public void stopDiscovery() {
        stopLookingForNaimProducts();
    }

    // The shown list may hold products that have gone: look again (at most every 10 seconds).
    public void checkDeviceFreshness() {
        resetDiscovery();
    }

    public List<String> getManualDeviceAddresses() {
        List<String> addresses = new ArrayList<>();
        // Returns the string form of every cached manual address, whether or not a device answers
        // there.
        for (IpAddress ip : manuallyAddedProducts.getCache()) addresses.add(ip.getValue());
        return addresses;
    }

    /**
     * Manual addresses with no provisioned device on the current network are left out, so this
     * list can be shorter than getManualDeviceAddresses.
     */
    public List<Device> getManualDevices() {
        List<Device> devices = new ArrayList<>();
        for (String ip : getManualDeviceAddresses()) {
            Device device = deviceForIPAddress(ip);
            if (device != null) devices.add(device);
        }
        return devices;
    }

    /**
     * Records the address in the manual store, then starts initialising it right away without
     * waiting for the next discovery pass.
     */
    public void addManualDevice(String ipAddress) {
        manuallyAddedProducts.addDevice(new IpAddress(ipAddress));
        injectDeviceByIpAddress(ipAddress);
    }

    /**
     * Only updates the manual-address store.
     */
    public void removeManualDevice(String ipAddress) {
        manuallyAddedProducts.removeDevice(new IpAddress(ipAddress));
    }

    /**
     * A device with a null IP is never counted as static; otherwise the IP is checked against the
     * manual-address store.
     */
    public boolean isStaticDevice(Device device) {
        return device.getIpAddress() != null && manuallyAddedProducts.isManuallyAddedAddress(new IpAddress(device.getIpAddress()));
    }

    /**
     * Returns false for a null device or one whose IP was not added by hand; otherwise it drops
     * the address from the manual store and returns true.
     */
    public boolean removeStaticDevice(Device device) {
        if (device == null || !isStaticDevice(device)) return false;
        removeManualDevice(device.getIpAddress());
        return true;
    }

    /**
     * The firmware queries read from firmwareMonitor, which is fed by the monitorFirmware call in
     * _initInstance.
     */
    public boolean isUpdatingFirmware(ProductId productId) {
        return firmwareMonitor.isUpdatingFirmware(productId);
    }

    public String getCurrentVersion(ProductId productId) {
        return firmwareMonitor.getCurrentVersion(productId);
    }

    public LiveData<Boolean> getObservableFirmwareUpdatesAvailable() {
        return firmwareMonitor.getFirmwareUpdateAvailable();
    }

    /**
     * The containsProduct check comes first, so getProduct is only called for a known id, and null
     * is returned otherwise.
     */
    public Device getDevice(ProductId productId) {
        if (provisionedNaimProducts.containsProduct(productId)) {
            return provisionedNaimProducts.getProduct(productId).getDevice();
        } else {
            return null;
        }
    }

    // Implementation of UnitiConnectionManagerDelegate
    @Override
    public String getIPAddressForDeviceUDN(String udn) {
        // Wraps the UDN as a ProductIdentity for the store lookup; returns null when no
        // provisioned product matches.
        ProductIdentity productIdentity = new ProductIdentity(udn);
        if (provisionedNaimProducts.containsProduct(productIdentity)) {
            return provisionedNaimProducts.getIp(productIdentity).getValue();
        }

        return null;
    }

}
