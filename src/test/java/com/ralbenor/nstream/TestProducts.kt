package com.ralbenor.nstream

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.types.IpAddress
import com.ralbenor.upnp.core.UPnP
import com.ralbenor.upnp.service.CtrlPointService
import java.io.File
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.io.path.createTempDirectory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.mediaserver.MediaServerStandIn

/**
 * The product at ip joins the device layer through the app's add-by-IP use case, as the add-by-IP screen adds it;
 * idle(n) moves the test's main looper on n steps.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun addProductByIp(ip: String, idle: (Int) -> Unit): ProductId {
    ThemedActivity.activityStateValid = true // as LaunchActivity leaves it
    Robolectric.buildActivity(Activity::class.java).setup()
    val added = GlobalScope.async { get<ManuallyAddProductUseCases>(ManuallyAddProductUseCases::class.java).addDeviceAtIp(IpAddress(ip)) }
    repeat(200) { if (!added.isCompleted) idle(1) }
    idle(40)
    return DeviceManager.deviceManager().productIdFromIpAddress(ip)
}

/** Each test's start: paused frames, a fresh Compose main dispatcher and the permissions the app asks for. */
fun startUnderRobolectric() {
    // Frames run only as the clock is moved on, so the endless spinners do not hold idle() forever.
    ShadowChoreographer.setPaused(true)
    // Compose's main dispatcher lives once a JVM and outlasts Robolectric's reset between tests: a frame or
    // trampoline it had posted when the last test ended is dropped, its "scheduled" flag stays set, and no
    // composition recomposes again. Drop the dead frame work and let it schedule afresh.
    val ui = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    ui.javaClass.getDeclaredField("toRunOnFrame").apply { isAccessible = true }.let { (it.get(ui) as MutableList<*>).clear() }
    for (flag in listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch"))
        ui.javaClass.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(ui, false)
    (ui as CoroutineDispatcher).dispatch(EmptyCoroutineContext) {}
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}

/**
 * Runs run with a media server stand-in at host that discovery finds (ssdp.host points it there), serving a folder
 * "Jazz" with the track "So What". Robolectric creates no bound service: the control point service UpnpManager binds as
 * the app starts, and the UPnP service it binds in turn, are made here and handed to their bindings.
 */
fun withMediaServer(host: String, ssdpPort: Int, run: (MediaServerStandIn) -> Unit) {
    val music = createTempDirectory("music").toFile()
    File(music, "Jazz").mkdir()
    File(music, "Jazz/So What.flac").writeBytes(byteArrayOf(1))
    System.setProperty("ssdp.host", host)
    System.setProperty("ssdp.port", "$ssdpPort")
    val server = MediaServerStandIn(music, host = host, ssdpPort = ssdpPort).start()
    try {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, UPnP::class.java), Robolectric.setupService(UPnP::class.java).onBind(null))
        val ctrlPoint = Robolectric.setupService(CtrlPointService::class.java)
        shadowOf(app).boundServiceConnections.filterIsInstance<CtrlPointService.Helper>()
            .forEach { it.onServiceConnected(ComponentName(app, CtrlPointService::class.java), ctrlPoint.onBind(null)) }
        run(server)
    } finally {
        server.stop()
        System.clearProperty("ssdp.host")
        System.clearProperty("ssdp.port")
    }
}
