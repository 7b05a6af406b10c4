/*
 * Builds a standalone Koin application for the BLE Wi-Fi setup screens, separate from the app's
 * global Koin graph. The Context, Discovery, AccessUseCases and CertificateUseCases come from the
 * global context, which must already be started. Everything else is declared here: the Bluetooth
 * adapter, a shared coroutine scope, factories for scanning, GATT and pairing helpers, and the
 * three view models.
 */
package com.ralbenor.wifisetup.ble.di

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.prirador.domain.usecases.AccessUseCases
import com.ralbenor.ble.core.gatt.BluetoothGattWrapper
import com.ralbenor.ble.core.gatt.implementation.BluetoothGattWrapperImpl
import com.ralbenor.ble.core.scan.BluetoothLeScannerWrapper
import com.ralbenor.ble.wifipairing.usecase.BleWifiPairingConnectUseCases
import com.ralbenor.ble.wifipairing.usecase.BleWifiPairingScanUseCases
import com.ralbenor.certificate.usecases.CertificateUseCases
import com.ralbenor.naimproductrepository.models.Discovery
import com.ralbenor.wifisetup.ble.ui.connect.BleWifiConnectViewModel
import com.ralbenor.wifisetup.ble.ui.connect.WifiSsidListener
import com.ralbenor.wifisetup.ble.ui.resolve.BleWifiProductResolveViewModel
import com.ralbenor.wifisetup.ble.ui.scan.BleWifiProductScanViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.context.GlobalContext
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.parameter.parametersOf
import org.koin.core.KoinApplication
import org.koin.dsl.module

object BleWifiSetupKoinContext {
    /**
     * Each call returns a fresh, unstarted application, so singletons are shared only within the
     * instance the caller keeps.
     */
    fun koinApplication(): KoinApplication = org.koin.dsl.koinApplication {
        modules(module {
            // The Context is read from the global context as soon as this runs, not lazily.
            androidContext(GlobalContext.get().get<Context>())

            // Shared dependencies taken over from the global Koin context
            single<Discovery> { GlobalContext.get().get() }
            single<AccessUseCases> { GlobalContext.get().get() }
            single<CertificateUseCases> { GlobalContext.get().get() }

            // The non-null assertion throws on devices that report no Bluetooth adapter.
            single<BluetoothAdapter> { androidContext().getSystemService(BluetoothManager::class.java).adapter!! }
            single<CoroutineDispatcher> {
                Dispatchers.Default
            }
            // SupervisorJob keeps one failing child coroutine from cancelling its siblings in this
            // shared scope.
            single<CoroutineScope> {
                CoroutineScope(SupervisorJob() + this@single.get<CoroutineDispatcher>())
            }

            // Factory definitions give each injection point its own new instance.
            factoryOf(::BluetoothLeScannerWrapper)
            factoryOf(::BleWifiPairingScanUseCases)
            // The binding lets consumers request the BluetoothGattWrapper interface and receive
            // this implementation.
            factoryOf(::BluetoothGattWrapperImpl) {
                bind<BluetoothGattWrapper>()
            }
            factoryOf(::BleWifiPairingConnectUseCases)
            factoryOf(::WifiSsidListener)

            viewModelOf(::BleWifiProductScanViewModel)
            // The caller supplies bleAddress when creating the view model. It is forwarded only to
            // the first constructor dependency, while the second is resolved by type alone.
            viewModel { (bleAddress: String) ->
                BleWifiConnectViewModel(
                    get { parametersOf(bleAddress) },
                    get()
                )
            }
            viewModelOf(::BleWifiProductResolveViewModel)
        })
    }
}
