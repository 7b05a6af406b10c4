package com.ralbenor.nstream

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.toolbox.Volley
import com.common.ralbenor.logging.DevLogTree
import com.common.ralbenor.logging.InAppLoggerImpl
import com.ralbenor.leolib.data.LeoInstanceExceptionHandler
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.nstream.device.ReachabilityImpl
import com.ralbenor.nstream.device.UpnpManager
import com.ralbenor.nstream.provisioning.WifiNetworkImpl
import com.ralbenor.nstream.repository.implementations.NaimProductRepository
import com.ralbenor.nstream.repository.implementations.android.CloudLogImpl
import com.ralbenor.nstream.repository.implementations.model.DiscoveryImpl
import com.ralbenor.sharedui.themes.ThemedActivity
import com.ralbenor.uniti.UnitiLib
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber
import java.util.concurrent.atomic.AtomicReference

/**
 * The application: builds the model layer once per process and gives the older screens static
 * access to the app, the showing activity and the main thread.
 */
open class NStreamApplication : UnitiLib() {

    companion object {
        private lateinit var instance: NStreamApplication
        private val currentActivity = AtomicReference<AppCompatActivity>()
        private var phoneLayout = false
        private val handler = Handler(Looper.getMainLooper())

        /**
         * The flag ThemedActivity keeps: false until LaunchActivity has run in this process.
         */
        val activityStateValid get() = ThemedActivity.activityStateValid

        @JvmStatic fun getAppContext() = instance
        @JvmStatic fun getResourceContext(): Context = instance

        /**
         * The last resumed activity until it stops, else null. get() leaves the type open to
         * nullness, as Kotlin callers use it directly and Java callers test it for null.
         */
        @JvmStatic fun getCurrentActivity() = currentActivity.get()

        @JvmStatic fun isPhoneLayout() = phoneLayout
        @JvmStatic fun setPhoneLayout(phone: Boolean) { phoneLayout = phone }

        @JvmStatic fun post(r: Runnable) = handler.post(r)
        @JvmStatic fun postDelayed(r: Runnable, delayMillis: Long) = handler.postDelayed(r, delayMillis)
        @JvmStatic fun removeCallbacks(r: Runnable) = handler.removeCallbacks(r)

        @JvmStatic fun canHandleIntent(intent: Intent) = intent.resolveActivity(instance.packageManager) != null

        @JvmStatic fun resumeActivity(activity: AppCompatActivity) { currentActivity.set(activity) }
        // A paused activity is still visible, so it stays current.
        @JvmStatic fun pauseActivity(activity: AppCompatActivity) {}
        @JvmStatic fun stopActivity(activity: AppCompatActivity) = forget(activity)
        @JvmStatic fun destroyActivity(activity: AppCompatActivity) = forget(activity)

        private fun forget(activity: AppCompatActivity) {
            if (currentActivity.get() === activity) currentActivity.set(null)
        }
    }

    /**
     * The resource id that attr names in the app's theme.
     */
    fun styledResource(attr: Int) = TypedValue().also { theme.resolveAttribute(attr, it, true) }.resourceId

    override fun onCreate() {
        // UnitiLib sets CommonLib's context.
        super.onCreate()
        instance = this
        setTheme(applicationInfo.theme) // the manifest's theme, which styledResource reads
        Timber.plant(DevLogTree.SpecificModules())
        phoneLayout = resources.getBoolean(R.bool.isPhone)

        val inAppLogger = InAppLoggerImpl()
        val cloudLog = CloudLogImpl()
        NaimProductRepository.start(this, inAppLogger)

        val observer = ModelLayerBackgroundObserverImpl()
        val wifiNetwork = WifiNetworkImpl(this, inAppLogger)
        val modelScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + LeoInstanceExceptionHandler(CoroutineExceptionHandler))
        val repository = NaimProductRepository(observer, wifiNetwork, modelScope, Dispatchers.Default, Dispatchers.IO, inAppLogger)
        DeviceManager.initInstance(Volley.newRequestQueue(this), this, wifiNetwork, observer, repository, repository,
            modelScope, Dispatchers.IO, inAppLogger, cloudLog)
        val devices = DeviceManager.deviceManager()
        NaimProductRepository.addModules(this, DiscoveryImpl(devices), repository, modelScope, Dispatchers.Default, Dispatchers.IO,
            devices.provisionedNaimProducts, devices.naimProductInitialiser, devices.manuallyAddedProducts,
            ReachabilityImpl(devices.provisionedNaimProducts, repository), wifiNetwork, inAppLogger, cloudLog)
        UpnpManager.initInstance()
    }
}
