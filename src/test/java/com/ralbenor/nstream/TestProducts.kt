package com.ralbenor.nstream

import android.Manifest
import android.app.Activity
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.types.IpAddress
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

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
