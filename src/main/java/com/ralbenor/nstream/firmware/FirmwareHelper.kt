package com.ralbenor.nstream.firmware

import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.NotificationCentre
import com.ralbenor.nstream.device.Device
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.Leo
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.concurrent.thread
import org.json.JSONArray
import org.w3c.dom.Element
import timber.log.Timber

/**
 * The older products' firmware: reads each product type's release index (<base><ProductType>.xml,
 * the base from the setting INDEX_URL; every element with a Release attribute is one VersionData,
 * newest first), keeps the version a connected product reports, and applies the newest release to
 * a product with a FirmwareUpdateTask.
 */
class FirmwareHelper private constructor() {

    enum class FirmwareEvent { VersionDataFound, VersionDataUpdated, RoomProgressUpdated, FirmwareUpdateInstalling, FirmwareUpdateSuccess, FirmwareUpdateFailed }

    fun interface OnVersionDataFetchedListener {
        fun onFetchCompleted(product: ProductType, versionData: VersionData)
    }

    var isInitialised = false
        private set
    private val releases = ConcurrentHashMap<ProductType, List<VersionData>>()
    private val installed = ConcurrentHashMap<ProductId, String>()
    private val listeners = CopyOnWriteArrayList<OnVersionDataFetchedListener>()
    private var task: FirmwareUpdateTask? = null

    fun initialise() {
        isInitialised = true
        refreshVersionData()
    }

    fun uninitialise() {
        isInitialised = false
        releases.clear()
    }

    /** Reads the index of every older product type in the product list, off the main thread. */
    fun refreshVersionData() {
        val base = System.getProperty(INDEX_URL) ?: return
        val types = DeviceManager.deviceManager().availableDevices.filter { it !is Leo }.map { it.productType }.toSet()
        thread(isDaemon = true) { types.forEach { type -> runCatching { fetch(base, type) }.onFailure { Timber.w(it, "firmware index $type") } } }
    }

    private fun fetch(base: String, type: ProductType) {
        val doc = URL("$base$type.xml").openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
        val all = doc.getElementsByTagName("*")
        val list = (0 until all.length).map { all.item(it) as Element }.filter { it.hasAttribute("Release") }
            .mapNotNull { runCatching { VersionData(it) }.getOrNull() }.sortedByDescending { it.releaseDate }
        if (list.isEmpty()) return
        releases[type] = list
        NotificationCentre.instance().postNotification(FirmwareEvent.VersionDataUpdated, this, null)
        listeners.forEach { it.onFetchCompleted(type, list.first()) }
    }

    fun addVersionDataFetchListener(listener: OnVersionDataFetchedListener) = listeners.addIfAbsent(listener)

    fun hasFetchedLatestVersion(type: ProductType) = releases[type]?.isNotEmpty() == true

    fun getLatestVersion(type: ProductType): VersionData = releases.getValue(type).first()

    /** The version the product reported while the app was connected to it, else null. */
    fun getVersionInstalledOnDevice(device: Device): String? =
        DeviceManager.getConnectionManager()?.takeIf { it.connectedDeviceIPAddress == device.ipAddress }?.bridgecoAppVersion
            ?.takeIf { it.isNotEmpty() }?.also { installed[device.id] = it } ?: installed[device.id]

    fun hasFoundVersionInstalledOnDevice(device: Device) = getVersionInstalledOnDevice(device) != null

    /** Starts sending the newest release to the product; false when none is known or one is running. */
    @Synchronized
    fun applyFirmwareUpdate(device: Device, listener: FirmwareUpdateTask.ProgressListener): Boolean {
        val release = releases[device.productType]?.firstOrNull() ?: return false
        if (task?.isAlive == true) return false
        task = FirmwareUpdateTask(URL(URL(System.getProperty(INDEX_URL)), release.location), device, listener).apply { start() }
        return true
    }

    companion object {
        /** The setting that holds the base address of the release indexes. */
        const val INDEX_URL = "legacy.firmware.url"
        private val instance = FirmwareHelper()

        @JvmStatic fun instance() = instance

        /** The other update sources a product type can take, as a JSON array of names (setting firmware.sources.<type>). */
        @JvmStatic fun getUpdateSource(productType: ProductType): String = System.getProperty("firmware.sources.$productType", "[]")

        @JvmStatic fun hasAlternativeUpdateSources(productType: ProductType) = JSONArray(getUpdateSource(productType)).length() > 0
    }
}
