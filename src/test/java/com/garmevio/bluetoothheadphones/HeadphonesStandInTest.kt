package com.garmevio.bluetoothheadphones

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.ComponentName
import android.os.Looper
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.Headphones
import com.garmevio.bluetoothheadphones.models.State
import com.garmevio.bluetoothheadphones.models.Status
import com.prirador.domain.entities.focal.ConfirmationType
import com.prirador.domain.entities.focal.Led
import com.prirador.domain.entities.focal.Mode
import com.prirador.domain.entities.focal.ResumePoints
import com.prirador.domain.entities.focal.UpdateEvent
import com.qualcomm.qti.libraries.gaiacontrol.services.GAIABREDRService
import com.ralbenor.focal.model.implementations.usescases.NoiseCancellationUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.ProductStateUseCasesImpl
import com.ralbenor.focal.model.implementations.usescases.UpdateFirmwareUseCasesImpl
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import standin.firmware.FirmwareIndexStandIn

/** Headphones reached through the GAIA stand-in (GAIABREDRService): connect, EQ, ANC, LED; a firmware update from the firmware stand-in. */
@RunWith(RobolectricTestRunner::class)
class HeadphonesStandInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var headphones: BluetoothHeadphones

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> run(block: suspend () -> T): T {
        val result = scope.async { block() }
        repeat(400) { if (!result.isCompleted) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) } }
        return result.getCompleted()
    }

    @Before
    fun connect() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
        val headset = Shadow.newInstanceOf(BluetoothHeadset::class.java)
        shadowOf(headset).addConnectedDevice(device)
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset)
        val service = Robolectric.setupService(GAIABREDRService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GAIABREDRService::class.java), service.onBind(null))
        headphones = BluetoothHeadphones.build(app, scope)
        headphones.connectToHeadphones(object : Headphones {
            override val address = device.address
            override val productType = FocalProductType.Bathys
        })
        assertEquals(State.CONNECTED, run { headphones.connectionStateFlow.first { it == State.CONNECTED } })
    }

    @Test
    fun changesEqAncAndLedAndReadsThemBack() {
        assertEquals(Status.SUCCESS, run { headphones.setUserEQBank(3) }.getOrThrow())
        assertEquals(3, run { headphones.getUserEQBank().first().second })
        assertEquals(Status.SUCCESS, run { headphones.setUserEQParameter(EQParameter(2, 1, -300)) }.getOrThrow())
        assertEquals(EQParameter(2, 1, -300), run { headphones.getUserEQParameter(EQParameter(2, 1, 0)) }.getOrThrow().second)

        val anc = NoiseCancellationUseCasesImpl(headphones)
        run { anc.setAncMode(Mode.SOFT) }
        assertEquals(Mode.SOFT, run { anc.ancMode.first { it.second != null }.second })

        val productState = ProductStateUseCasesImpl(headphones, scope)
        run { productState.setLedControl(Led.DIMMED) }
        assertEquals(Led.DIMMED, run { productState.led.first() })
    }

    @Test
    fun downloadsFirmwareAndRunsTheUpdateThroughItsSteps() {
        val server = FirmwareIndexStandIn().addRelease("1.2.3").start()
        stopKoin() // the graph the app started: this test gives its own
        startKoin { modules(module { single { OkHttpClient() } }) }
        try {
            val update = UpdateFirmwareUseCasesImpl(headphones, app)
            val file = run { withContext(Dispatchers.IO) { update.downloadUpdate("fw_google_1.2.3.bin") } }
            assertEquals(4096L, file.length())
            val seen = mutableListOf<UpdateEvent>()
            val events = update.startUpgrade(file)
            scope.launch {
                events.collect {
                    seen += it
                    if (it is UpdateEvent.UpgradeRequestConfirmation) update.sendConfirmation(it.confirmation, true)
                }
            }
            run { events.first { it == UpdateEvent.UpgradeFinished } }
            assertEquals(
                listOf(UpdateEvent.UpdatedStarted, UpdateEvent.UpgradeStepHasChanged(ResumePoints.VALIDATION)) +
                    listOf(25.0, 50.0, 75.0, 100.0).map { UpdateEvent.UpgradeUploadProgress(it) } +
                    listOf(
                        UpdateEvent.UpgradeRequestConfirmation(ConfirmationType.TRANSFER_COMPLETE),
                        UpdateEvent.UpgradeStepHasChanged(ResumePoints.TRANSFER_COMPLETE), UpdateEvent.UpgradeFinished
                    ),
                seen
            )
        } finally {
            stopKoin()
            server.stop()
        }
    }
}
