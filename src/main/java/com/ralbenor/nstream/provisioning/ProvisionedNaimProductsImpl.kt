/*
 * Tracks discovered streaming products and turns them into the live set of products the app shows.
 * addProduct registers a product and starts collectors for its firmware state, friendly name and
 * reachability, and each collector calls update() when its value changes. update() keeps the
 * products that are reachable, shown and not hidden. It stores a snapshot, posts a notification
 * and relaunches one job that combines each device's access, about and updating flows into
 * availableProducts and availableProductIds. Hidden products carry an expiry in epoch seconds, are
 * dropped by a one-second polling loop, are saved as JSON in preferences on close and are reloaded
 * at construction.
 */
package com.ralbenor.nstream.provisioning

import com.common.ralbenor.time.UnixTimeAdapter
import com.common.ralbenor.time.now
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.access.AccessProtected
import com.prirador.domain.entities.firmware.UpdateAvailable
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.logging.LogLevel
import com.prirador.domain.entities.rooms.AboutProduct
import com.prirador.domain.entities.rooms.Product
import com.prirador.domain.telemetry.InAppLogger
import com.ralbenor.CommonPrefs
import com.ralbenor.NotificationCentre
import com.ralbenor.discovery.ProductIdentityAdapter
import com.ralbenor.leolib.data.LeoDiscoveryNetworking
import com.ralbenor.leolib.data.model.enums.UsageMode
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import com.ralbenor.nstream.device.NaimProduct
import com.ralbenor.provisioning.CachedProduct
import com.ralbenor.provisioning.CachedProducts
import com.ralbenor.types.IpAddress
import com.ralbenor.types.NetworkId
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl
import com.ralbenor.wifisetup.Utilities
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import timber.log.Timber

class ProvisionedNaimProductsImpl(
    modelScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    internal val naimProducts: NaimProducts,
    private val inAppLogger: InAppLogger
) : ProvisionedNaimProducts {

    /**
     * Collector launched by the latest update(). Each update() cancels it before launching a new
     * one, and hibernate() cancels it without a replacement until wake() runs.
     */
    private var availableProductsJob: Job? = null


    override val availableProducts = MutableStateFlow<Set<Product>>(emptySet())

    override val availableProductIds = MutableStateFlow<Collection<ProductId>>(emptySet())

    /**
     * Reachable, shown and not hidden devices from the latest update(); getLeoServer searches only
     * this list.
     */
    override var snapshotActiveProducts: List<Device> = emptyList()


    /**
     * Every product ever passed to addProduct, keyed by id. Nothing here removes entries, so
     * reachability and hiding decide what is shown. Guarded by its own monitor.
     */
    private val products = mutableMapOf<ProductId, NaimProduct>()
    /**
     * Hide entries with expiry times, guarded by their own monitor; hideProduct keeps at most one
     * entry per product id because it removes the old entry before adding.
     */
    internal val hiddenProducts = mutableSetOf<HiddenProduct>()
    /**
     * Ids added by addProduct or whose isReachable flow last reported true.
     */
    internal val reachableProducts = mutableSetOf<ProductId>()

    private val leoDiscoveryNetworking: LeoDiscoveryNetworking by lazy { LeoDiscoveryNetworking() }

    /**
     * Built lazily, so the adapters are created only when the hidden list is first read or
     * written.
     */
    private val moshi: Moshi by lazy { Moshi.Builder().add(UnixTimeAdapter()).add(ProductIdentityAdapter()).build() }
    private val hiddenProductJsonAdapter: JsonAdapter<Set<HiddenProduct>> by lazy { moshi.adapter(Types.newParameterizedType(Set::class.java, HiddenProduct::class.java)) }

    /**
     * Coroutines launched here live only as long as modelScope.
     */
    private val scope = modelScope + CoroutineName("DiscoveredNaimProducts")

    init {
        try {
            // hideProduct drops expired entries from the stored list, so only hides that are still
            // valid survive a restart. If reading or parsing throws, the error is logged and
            // update() is skipped.
            hiddenProductJsonAdapter.fromJson(CommonPrefs.getPreference(HIDDEN_DEVICES_PREFERENCE, "[]"))?.forEach { hiddenProduct ->
                hideProduct(hiddenProduct)
            }
            update()
        } catch (e: Exception) {
            inAppLogger.log("PROVISION", "Error parsing Hidden devices: ${e.localizedMessage}", LogLevel.Error)
        }
    }


    override fun addProduct(discoveredProduct: NaimProduct) {
        var shouldShow = true
        // Only a UNITI_CI is checked for usage mode, and it is shown only when it reports STREAMER
        // mode. If the query fails, getOrNull gives null and the product stays shown.
        if (discoveredProduct.device.productType == ProductType.UNITI_CI) {
            leoDiscoveryNetworking.systemUsageDetails(discoveredProduct.ipAddress.value).getOrNull()?.let {
                shouldShow = it.mode == UsageMode.STREAMER
            }
        }
        discoveredProduct.shouldShow = shouldShow

        val productId = discoveredProduct.productId

        // The product is stored and marked reachable before the collectors start, so the update()
        // calls they trigger already see it.
        synchronized(products) {
            products[productId] = discoveredProduct
        }
        synchronized(reachableProducts) {
            reachableProducts.add(productId)
        }

        scope.launch {
            var previouslyUpdating = false
            // Tracks whether an update is Available and calls update() only when that flag flips.
            // CheckPending and UpToDate both count as false, so a move between those two alone
            // causes no refresh.
            naimProducts.getFirmwareForDevice(discoveredProduct.productId).updateAvailability.collect { updateAvailable ->
                val upToDate = when (updateAvailable) {
                    UpdateAvailable.CheckPending,
                    UpdateAvailable.UpToDate -> false
                    is UpdateAvailable.Available -> true
                }
                if (upToDate != previouslyUpdating) {
                    previouslyUpdating = upToDate
                    update()
                }
            }
        }

        scope.launch {
            val systemSettings = naimProducts.getSystemSettings(discoveredProduct.productId)
            // Seeded with the snapshot so that a first emission of the unchanged name does not
            // trigger a redundant update().
            var currentName = systemSettings.friendlyNameSnapshot
            systemSettings.friendlyName.collect { name ->
                if (currentName != name) {
                    currentName = name
                    update()
                }
            }
        }

        // Publishes the new product at once instead of waiting for a collector to emit.
        update()

        scope.launch(ioDispatcher) {
            discoveredProduct.isReachable.collect {
                if (it){
                    // Each time the product becomes reachable, a firmware version check is forced
                    // before the reachable set changes.
                    naimProducts.getFirmwareForDevice(discoveredProduct.productId).forceCheckVersions()
                }
                synchronized(reachableProducts) {
                    if (it) {
                        reachableProducts.add(discoveredProduct.productId)
                    }
                    else {
                        reachableProducts.remove(discoveredProduct.productId)
                    }
                }
                update()
            }
        }

        inAppLogger.log("PROVISION", productId, "Product Added:${discoveredProduct.device.friendlyName}")
    }

    override fun getProduct(productId: ProductId): NaimProduct {
        synchronized(products) {
            // Precondition: the id must have been added, otherwise !! throws NullPointerException;
            // containsProduct can be checked first.
            return products[productId]!!
        }
    }

    override fun getProduct(networkId: NetworkId, ip: IpAddress): NaimProduct? {
        synchronized(products) {
            // Both the IP and the network must match; returns the first such product, or null.
            return products.values.firstOrNull {
                it.ipAddress == ip && it.networkId == networkId
            }
        }
    }

    override fun getLeoServer(udn: String?): ProductId? {
        // Reads only the last snapshot, so a device added after the latest update() is not found.
        synchronized(snapshotActiveProducts) {
            return snapshotActiveProducts.firstOrNull {
                udn in it.udnAliases
            }?.id
        }
    }

    override fun containsProduct(productId: ProductId): Boolean {
        synchronized(products) {
            return products.containsKey(productId)
        }
    }

    override fun containsProduct(networkId: NetworkId, ip: IpAddress): Boolean {
        synchronized(products) {
            return products.values.any {
                it.ipAddress == ip && it.networkId == networkId
            }
        }
    }

    override fun setIp(productId: ProductId, ip: IpAddress) {
        synchronized(products) {
            // Changes the product's IpAddress and the device's raw string together so they stay in
            // step; an unknown id does nothing.
            if (products[productId]?.ipAddress != ip) {
                products[productId]?.ipAddress = ip
                products[productId]?.device?.ipAddress = ip.value
            }
        }
    }

    override fun getIp(productId: ProductId): IpAddress {
        synchronized(products) {
            return products[productId]!!.ipAddress
        }
    }

    override fun hideProduct(productId: ProductId, durationMs: Long) {
        // The expiry is in whole seconds: with currentTimeMillis 10,000,500 and durationMs 5,000,
        // 10,005,500 / 1000 gives 10,005. update() runs only when the private overload returns
        // true.
        if (hideProduct(HiddenProduct(productId, UnixTimeImpl((System.currentTimeMillis() + durationMs) / 1000)))) {
            update()
        }
    }

    /**
     * Returns true only when the entry is stored and no earlier entry for the same id existed; an
     * already expired entry is rejected with false.
     */
    private fun hideProduct(product: HiddenProduct): Boolean {
        if (now() > product.timestamp) {
            inAppLogger.log("PROVISION", product.productId, "Hidden time for ID=${product.productId.value} expired - ${now().secondsSinceEpoch} - ${product.timestamp.secondsSinceEpoch}")
            return false
        }

        var removed = false

        synchronized(hiddenProducts) {
            // The polling loop starts only when the set is empty at call time. Each second it
            // drops expired entries under the lock, calls update() if any were dropped, and stops
            // once it leaves the set empty.
            var updateTimer = hiddenProducts.isEmpty()
            if (updateTimer) {
                scope.launch(ioDispatcher) {
                    while (updateTimer) {
                        delay(1000)

                        val anyExpired = synchronized(hiddenProducts) {
                            val removedExpired = hiddenProducts.removeAll {
                                    (now() > it.timestamp).also { expired ->
                                        if (expired) {
                                            inAppLogger.log("PROVISION", it.productId, "Unhiding ID=${it.productId.value}")
                                        }
                                    }
                                }
                            updateTimer = hiddenProducts.isNotEmpty()
                            removedExpired
                        }
                        if (anyExpired) {
                            update()
                        }
                    }
                }
            }

            // if this product is already hidden,
            // keep whichever entry expires latest

            var newHidden: HiddenProduct = product

            hiddenProducts.forEach {
                if (it.productId == newHidden.productId && it.timestamp > (newHidden.timestamp)) {
                    newHidden = it
                }

            }

            // removed records whether an older entry for this id existed; the later-expiring entry
            // chosen above is then re-added.
            removed = hiddenProducts.removeAll { it.productId == product.productId }

            hiddenProducts += newHidden
            inAppLogger.log("PROVISION", product.productId, "Hiding ID=${product.productId.value} for ${product.timestamp.secondsSinceEpoch - now().secondsSinceEpoch}s")
        }
        return removed.not()
    }

    override fun unhideProduct(productId: ProductId) {
        // update() runs only when an entry was actually removed.
        if (synchronized(hiddenProducts) { hiddenProducts.removeAll { it.productId == productId } }) {
            update()
        }
    }

    override fun close(cache: CachedProducts) {
        // Products go to the cache first. The hidden list is then serialized under its lock and
        // saved to preferences, where init reads it back.
        cache.storeProducts(getProductsAsCache())

        synchronized(hiddenProducts) {
            hiddenProductJsonAdapter.toJson(hiddenProducts)
        }.also {
            CommonPrefs.setPreference(HIDDEN_DEVICES_PREFERENCE, it)
        }

        Timber.v("Store Hidden Products: ${hiddenProducts.size}")
    }

    override fun hibernate() {
        // Stops publishing availableProducts while backgrounded; wake() restarts it through
        // update().
        availableProductsJob?.cancel()
        synchronized(products) {
            products.forEach {

                it.value.heartbeat.hibernate()

                it.value.device.appDidEnterBackground()
            }
        }
    }

    override fun wake() {
        synchronized(products) {
            // update() takes the products lock again; JVM monitors are reentrant, so calling it
            // while holding that lock does not deadlock.
            update()

            products.forEach {

                it.value.heartbeat.wake()
                it.value.device.appDidEnterForeground()
            }
        }
    }

    internal fun update() {
        // Lock order is products, then reachableProducts. devices are the reachable products with
        // shouldShow set, and hidden ones are still included here.
        val devices = synchronized(products) {
            synchronized(reachableProducts) {
                products
                    .filterKeys { it in reachableProducts }
                    .values
            }.filter { it.shouldShow }.map { it.device }
        }

        // Hidden devices are removed here only for the snapshot and the notification; the job
        // below combines all devices and filters hidden ones at each emission.
        val activeProducts = devices.filter { active ->
            synchronized(hiddenProducts) {
                hiddenProducts.none { active.id == it.productId }
            }
        }
        snapshotActiveProducts = activeProducts

        // Cancelling the old job and storing the new one happen under one lock, so concurrent
        // update() calls leave a single collector running.
        synchronized(this) {
        availableProductsJob?.cancel()
        availableProductsJob = scope.launch {
            // Products with no access or about info get default values, so combine still gets a
            // flow for every device.
            val activeProductFlows = devices.map { device ->
                combine(
                    naimProducts.getAccess(device.id)?.accessProtected ?: MutableStateFlow(AccessProtected()),
                    naimProducts.getAbout(device.id)?.aboutProduct ?: MutableStateFlow(AboutProduct()),
                    naimProducts.getUpdate(device.id).isUpdating
                ) { accessProtected, aboutProduct, isUpdating ->
                    ActiveProduct(device, accessProtected, aboutProduct, isUpdating == true)
                }
            }

            // combine over an empty list never emits, so the case with no devices clears both
            // outputs directly.
            if (activeProductFlows.isNotEmpty()) {
                // Emits nothing until every device flow has produced a value, then republishes the
                // full set whenever any one of them changes.
                combineTransform(activeProductFlows) { activeProducts ->
                    val productSet = activeProducts.filter { active ->
                        synchronized(hiddenProducts) {
                            hiddenProducts.none { active.device.id == it.productId }
                        }
                    }.map { active ->
                        object : Product {
                            override val productId = active.device.id
                            override val name = active.device.friendlyName
                            override val productType = active.device.productType
                            override val isLegacy = Utilities.isProductLegacy(productType)
                            override val image = active.aboutProduct.image
                            override val tags = active.aboutProduct.tags
                            // An available firmware update is not reported when firmware update is
                            // access protected; setup is allowed only when none of the three
                            // protections is set.
                            override val isUpdateAvailable = naimProducts.getFirmwareForDevice(active.device.id).isUpdateAvailableSnapshot() && !active.accessProtected.firmwareUpdate
                            override val isSetupAllowed = !active.accessProtected.firmwareUpdate && !active.accessProtected.networkName && !active.accessProtected.system
                            // Only Leo devices carry a variant; every other device reports 0.
                            override val variant = active.device.let { device ->
                                when (device) {
                                    is Leo -> device.system.variant
                                    else -> 0
                                }
                            }
                        }
                    }.toSet()

                    availableProducts.value = productSet
                    availableProductIds.value = productSet.map { it.productId }

                    // Emitting Unit only lets collect() drive the flow; the real output is written
                    // to the two state flows above.
                    emit(Unit)
                }.collect()
            } else {
                availableProducts.value = emptySet()
                availableProductIds.value = emptySet()
            }
        }
        }

        // The logged count includes hidden devices; the notification carries only the active ones.
        inAppLogger.log("PROVISION", "Available Products: ${devices.size}")

        NotificationCentre.instance().postNotification(DeviceManager.Notification.DISCOVERED_DEVICES, this, activeProducts)
    }

    private fun getProductsAsCache(): Set<CachedProduct> {
        synchronized(products) {
            return products.values.map { product ->
                object : CachedProduct {
                    override val networkId = product.networkId
                    override val ipAddress = product.ipAddress
                    // Non-legacy products are cached as Leo.
                    override val isLeo = !product.isLegacy
                }
            }.toSet()
        }
    }

    /**
     * One device's latest access, about and updating state, combined in update().
     */
    private data class ActiveProduct(val device: Device, val accessProtected: AccessProtected, val aboutProduct: AboutProduct, val isUpdating: Boolean)

    /**
     * Persisted hide entry; timestamp is the expiry in seconds since epoch, compared with now().
     */
    @JsonClass(generateAdapter = true)
    data class HiddenProduct(val productId: ProductId, val timestamp: UnixTime)

    companion object {

        /**
         * Preference key under which the hidden list is stored as JSON.
         */
        private const val HIDDEN_DEVICES_PREFERENCE: String = "8f71d31c-ad12-4bf6-b3e7-fc84bde6678f"
    }

}
