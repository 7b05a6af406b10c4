/*
 * Implements the rooms use cases on Android. Wi-Fi and location switch states are exposed as cold
 * flows backed by broadcast receivers. The runtime permissions that discovery needs are chosen by
 * API level, and whether they are granted is held in a state flow that starts from a permission
 * check and can later be set to true. Room listing, discovery reset and product type come from the
 * DeviceManager singleton, while bind, unbind and power go through per-product objects looked up
 * in NaimProducts.
 */
package com.ralbenor.nstream.repository.implementations

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.location.LocationManagerCompat
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.rooms.Room
import com.prirador.domain.usecases.RoomsUseCases
import com.ralbenor.naimproduct.model.UserConnection
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.nstream.device.DeviceManager
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

class RoomsUseCasesImpl(private val context: Context,
                        private val default: CoroutineDispatcher,
                        private val naimProducts: NaimProducts)
    : KoinComponent, RoomsUseCases {

    override val observeWifiEnabled: Flow<Boolean>
    override val observeLocationEnabled: Flow<Boolean>
    override val requiredPermissions: Array<String>
    /**
     * Mutable backing state, written at construction and by permissionsGranted(); callers only get
     * the read-only view below.
     */
    private val _permissionsGranted: MutableStateFlow<Boolean>
    override val permissionsGranted: StateFlow<Boolean>
    override val availableProducts: Flow<Set<Room>>

    init {

        // Each collector gets its own receiver. The current state is sent first so collectors
        // don't wait for a broadcast, and awaitClose keeps the receiver registered until
        // collection is cancelled, then unregisters it.
        observeWifiEnabled = callbackFlow {

            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            trySend(wifiManager.isWifiEnabled)

            val intentFilter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)

            val onBroadcast = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    trySend(wifiManager.isWifiEnabled)
                }
            }

            // Android 14 and later take an explicit export flag when registering a receiver at
            // runtime, so the three-argument overload with RECEIVER_NOT_EXPORTED is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.registerReceiver(onBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(onBroadcast, intentFilter)
            }

            awaitClose { context.unregisterReceiver(onBroadcast) }
        }

        observeLocationEnabled = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // always reported as enabled from API 31 on
            flowOf(true)
        } else {
            // Below API 31 this mirrors the Wi-Fi flow: it sends the current location switch
            // state, then resends it on every location mode change broadcast.
            callbackFlow {

                val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

                trySend(LocationManagerCompat.isLocationEnabled(locationManager))

                val intentFilter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)

                val onBroadcast = object : BroadcastReceiver() {

                    override fun onReceive(context: Context, intent: Intent) {
                        trySend(LocationManagerCompat.isLocationEnabled(locationManager))
                    }
                }

                context.registerReceiver(onBroadcast, intentFilter)

                awaitClose { context.unregisterReceiver(onBroadcast) }
            }
        }

        // From API 31 discovery needs the Bluetooth scan and connect permissions; below that it
        // needs fine location, which is why only older versions track the location switch above.
        requiredPermissions = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        else
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

        // find returns the first permission not yet granted, so the start value is true only when
        // none is missing. For example, on API 31 with BLUETOOTH_SCAN granted but
        // BLUETOOTH_CONNECT denied, find yields BLUETOOTH_CONNECT and the flow starts false.
        _permissionsGranted = MutableStateFlow(requiredPermissions.find {
            context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        } == null)

        permissionsGranted = _permissionsGranted.asStateFlow()

        availableProducts = DeviceManager.deviceManager().availableRooms
    }

    /**
     * Looks up the product's UserConnection on the default dispatcher, then calls bind back on the
     * caller's context. Each result enum maps one-to-one to the use-case enum, and the failure
     * message passes through unchanged.
     */
    override suspend fun bind(product: ProductId): Request<RoomsUseCases.BindSuccess, RoomsUseCases.BindFailure> {
        var userConnect: UserConnection?
        withContext(default) {
            userConnect = naimProducts.getUserConnect(product)
        }

        return userConnect!!.bind().let { result ->
            when (result) {
                is Request.Success -> {
                    // Both when expressions list every enum value with no else, so a new
                    // UserConnection value won't compile until it is mapped here.
                    Request.Success(result = when (result.result) {
                        UserConnection.Success.COMPLETED -> RoomsUseCases.BindSuccess.SUCCESS
                        UserConnection.Success.COMPLETED_BUT_REQUIRES_FIRST_TIME_SETUP -> RoomsUseCases.BindSuccess.REQUIRES_SETUP
                    })
                }
                is Request.Failure -> {
                    Request.Failure(reason = when (result.reason) {
                        UserConnection.Failure.ANOTHER_CLIENT -> RoomsUseCases.BindFailure.ANOTHER_CLIENT
                        UserConnection.Failure.COULD_NOT_CONNECT -> RoomsUseCases.BindFailure.COULD_NOT_CONNECT
                        UserConnection.Failure.BAD_VERSION -> RoomsUseCases.BindFailure.BAD_VERSION
                        UserConnection.Failure.TIMEOUT -> RoomsUseCases.BindFailure.TIMEOUT
                        UserConnection.Failure.IN_FRONT_PANEL_MODE -> RoomsUseCases.BindFailure.IN_FRONT_PANEL_MODE
                        UserConnection.Failure.BIND_ALREADY_IN_PROGRESS -> RoomsUseCases.BindFailure.ALREADY_IN_PROGRESS
                    }, result.message)
                }
            }
        }
    }

    override suspend fun unbind(product: ProductId) {
        // Unlike bind, the lookup and unbind both run on the caller's dispatcher.
        naimProducts.getUserConnect(product).unbind()
    }

    override fun forceRefresh() {
        DeviceManager.deviceManager().resetDiscovery()
    }

    override fun turnOn(product: ProductId) {
        // turnOn's result isn't used here; call isOn to read the power state.
        naimProducts.getPowerForDevice(product).turnOn()
    }

    override suspend fun isOn(product: ProductId): Boolean {
        // Suspends until isOn emits, then returns that first value as a one-off snapshot.
        return naimProducts.getPowerForDevice(product).isOn.first()
    }

    /**
     * The listed types count as legacy. UNKNOWN is logged and treated as not legacy, and every
     * other type falls to else, so any newly added type defaults to non-legacy.
     */
    override fun isLegacy(product: ProductId): Boolean {
        return when(getProductType(product)) {
            ProductType.UNITI,
            ProductType.UNITI2,
            ProductType.SUPER_UNITI,
            ProductType.QUTE,
            ProductType.NDX,
            ProductType.ND5XS,
            ProductType.NDS,
            ProductType.NAC172,
            ProductType.NAC272,
            ProductType.UNITI_LITE,
            ProductType.MUSO,
            ProductType.MUSO_MINI,
            ProductType.NET_APIA -> true
            ProductType.UNKNOWN -> {
                Timber.e("Cannot determine if Product is legacy.")
                false
            }
            else -> false
        }
    }

    override fun getProductType(product: ProductId): ProductType {
        return DeviceManager.deviceManager().getDevice(product).productType
    }

    /**
     * Only ever sets true; nothing in this class sets it back to false, so a later revocation
     * isn't reflected until a new instance rechecks at construction.
     */
    override fun permissionsGranted() {
        _permissionsGranted.update { true }
    }
}
