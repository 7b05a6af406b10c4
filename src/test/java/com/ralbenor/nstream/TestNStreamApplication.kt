package com.ralbenor.nstream

import android.content.pm.ProviderInfo
import com.ralbenor.NotificationCentre
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.UpnpManager
import com.squareup.picasso.PicassoProvider
import org.koin.core.context.stopKoin

/**
 * The app as Robolectric runs it for each test: a test's new application object starts the app's
 * Koin graph again, so the graph of the test before is stopped first, and the notification centre
 * starts empty (the screens of the test before are never destroyed, and stay its receivers), as
 * does the UPnP manager the app makes once (its control point bound to the application before). The products of the
 * app before (its device manager is a singleton the new app replaces) go to the background first. Robolectric starts no content
 * provider of the manifest, so the one the app relies on is started here, before onCreate as Android does.
 */
class TestNStreamApplication : NStreamApplication() {
    override fun onCreate() {
        // The app before goes to the background, as the app does when it leaves the screen: its products pause their
        // links, else their event streams reconnect to the next test's stand-in on the same host and feed its screens.
        DeviceManager.deviceManager()?.onBackground()
        stopKoin()
        NotificationCentre::class.java.getDeclaredField("g_instance").apply { isAccessible = true }.set(null, null)
        UpnpManager::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        PicassoProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.com.squareup.picasso" })
        super.onCreate()
    }
}
