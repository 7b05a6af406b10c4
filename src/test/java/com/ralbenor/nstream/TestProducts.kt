package com.ralbenor.nstream

import android.app.Activity
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.usecases.ManuallyAddProductUseCases
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.types.IpAddress
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric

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
