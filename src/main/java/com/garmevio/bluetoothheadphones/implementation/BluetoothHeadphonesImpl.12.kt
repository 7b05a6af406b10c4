package com.garmevio.bluetoothheadphones.implementation

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.Status
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket
import com.qualcomm.qti.libraries.gaiacontrol.gaia.AGaiaManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import timber.log.Timber

// This file holds part of the class BluetoothHeadphonesImpl: the nested GaiaManager,
// which keeps the observer sets and routes unsuccessful acknowledgements to them.
// Members of the class used here and declared elsewhere in it:
//   private val setMimiPresetIdObservers: Set<Function1<Status, Unit>>
//   private val setMimiTechLevelObservers: Set<Function1<Status, Unit>>
//   private val setMimiPresetPayloadFirstPartObservers: Set<Function1<Status, Unit>>
//   private val setMimiPresetPayloadSecondPartObservers: Set<Function1<Status, Unit>>
//   private val setMimiIntensityObservers: Set<Function1<Status, Unit>>
//   private val getMimiIntensityObservers: Set<Function2<Status, Double, Unit>>
//   private val setAncModeObservers: Set<Function1<Status, Unit>>
//   private val getAncModeObservers: Set<Function2<Status, AncMode, Unit>>
//   private fun getStatus(packet: GaiaPacket?): Status
//   getMimiPresetIdObservers, getMimiTechLevelObservers, getMimiUserIdObservers,
//   getMimiPresetPayloadObservers, receiveSuccessfulAcknowledgement, transparencyResponseProcess
class BluetoothHeadphonesImpl : BluetoothHeadphones {

    class GaiaManager : AGaiaManager() {
        /**
         * Set back to null in the payload-read failure branch, so no part is carried into the next
         * read.
         */
        private var getMimiPresetPayloadFirstPart: ByteArray? = null

        /**
         * Observer sets typed Function1 take only a status. Those typed Function2 take a status
         * and the value read. In receiveUnsuccessfulAcknowledgement each set is also its own lock.
         */
        private val setLedControlObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getLedControlObservers: MutableSet<Function2<Status, LedState, Unit>> = mutableSetOf()
        private val setAncEnabledObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getBatteryObservers: MutableSet<Function2<Status, Int, Unit>> = mutableSetOf()
        private val remoteControlObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val setUserEQControlObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getUserEQControlObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val setUserEQBankObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getUserEQBankObservers: MutableSet<Function2<Status, Int, Unit>> = mutableSetOf()
        private val getEQParameterObservers: MutableSet<Function2<Status, EQParameter, Unit>> = mutableSetOf()
        private val getFirmwareVersionObservers: MutableSet<Function2<Status, Int, Unit>> = mutableSetOf()
        private val getProximitySensorEnableObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val setProximitySensorEnableObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getAncEnabledObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val getAudioCodecObservers: MutableSet<Function2<Status, Codec, Unit>> = mutableSetOf()
        private val getBatteryStatusObservers: MutableSet<Function2<Status, BatteryStatus, Unit>> = mutableSetOf()
        private val setTransparencyEnableObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getProximitySensorDataObservers: MutableSet<Function2<Status, ByteArray, Unit>> = mutableSetOf()
        private val calibrateProximitySensorObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getVoiceAssistantTypeObservers: MutableSet<Function2<Status, Int, Unit>> = mutableSetOf()
        private val setLocalVoiceAssistantTypeObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getLocalVoiceAssistantTypeObservers: MutableSet<Function2<Status, LocalAssistantType, Unit>> = mutableSetOf()
        private val setIsAmazonNeedsSteupObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getIsAmazonNeedsSteupObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val getAmazonDeviceSerialNumberObservers: MutableSet<Function2<Status, String, Unit>> = mutableSetOf()
        private val getDeviceInformationObservers: MutableSet<Function2<Status, DeviceInformation, Unit>> = mutableSetOf()
        private val getBluetoothMacAddressObservers: MutableSet<Function2<Status, String, Unit>> = mutableSetOf()
        private val setProximitySensorSensitivityObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getProximitySensorSensitivityObservers: MutableSet<Function2<Status, Int, Unit>> = mutableSetOf()
        private val setBTStreamingIdleControlObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getBTStreamingIdleControlObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val setSideToneObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getSideToneObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val getChargeStatusObservers: MutableSet<Function2<Status, ChargeStatus, Unit>> = mutableSetOf()
        private val getMimiVersionObservers: MutableSet<Function2<Status, Int, Unit>> = mutableSetOf()
        private val setMimiEnableEnableObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()
        private val getMimiEnableObservers: MutableSet<Function2<Status, Boolean, Unit>> = mutableSetOf()
        private val setMimiUserIdObservers: MutableSet<Function1<Status, Unit>> = mutableSetOf()

        /**
         * Only the command code picks the branch. A null packet gives a null code, so it matches
         * no branch and falls to the logging else branch, and no observer is called. In every
         * other branch each observer gets the status from getStatus plus a fixed default value in
         * place of data, so a listener has to check the status before trusting that value.
         */
        override fun receiveUnsuccessfulAcknowledgement(packet: GaiaPacket?) {
            when(packet?.command) {
                666 -> {
                    // Unlike the other get branches in this method, this one removes its observers
                    // after the failure, as the set branches do. EQParameter(-1, -1, -1) is the
                    // value passed in place of a parameter read from the device.
                    synchronized(getEQParameterObservers) {
                        // The loop and the clear() run under one hold of the set's monitor, so
                        // code that locks the same set sees it either before any observer is
                        // called or after all are called and removed. Observers run while that
                        // lock is held. An observer that adds to or removes from this same set
                        // during its call changes a LinkedHashSet under its own iterator, and that
                        // throws ConcurrentModificationException.
                        for (observer in getEQParameterObservers) {
                            observer.invoke(getStatus(packet), EQParameter(-1, -1, -1))
                        }
                        getEQParameterObservers.clear()
                    }
                }
                // The unsuccessful acknowledgement for this code goes unchanged to
                // receiveSuccessfulAcknowledgement. It gets the same handling as a successful one,
                // and no observer set is touched here.
                538 -> {
                    receiveSuccessfulAcknowledgement(packet)
                }
                672 -> {
                    // Get observers here stay in the set after being called, so they also receive
                    // any later response for the same code. In this method only the status-only
                    // sets and the EQ parameter set are cleared on failure.
                    synchronized(getUserEQControlObservers) {
                        for (observer in getUserEQControlObservers) {
                            observer.invoke(getStatus(packet), false)
                        }
                    }
                }
                660 -> {
                    synchronized(getUserEQBankObservers) {
                        for (observer in getUserEQBankObservers) {
                            observer.invoke(getStatus(packet), 0)
                        }
                    }
                }
                20481 -> {
                    synchronized(getFirmwareVersionObservers) {
                        for (observer in getFirmwareVersionObservers) {
                            // 0 is passed as the firmware version on failure. A listener comparing
                            // versions has to check the status first.
                            observer.invoke(getStatus(packet), 0)
                        }
                    }
                }
                20482 -> {
                    synchronized(getAudioCodecObservers) {
                        for (observer in getAudioCodecObservers) {
                            // Codec.NOT_SUPPORT is passed on failure. A listener that skips the
                            // status still sees that no codec was read.
                            observer.invoke(getStatus(packet), Codec.NOT_SUPPORT)
                        }
                    }

                }
                20483 -> {
                    synchronized(getBatteryStatusObservers) {
                        for (observer in getBatteryStatusObservers) {
                            // BatteryStatus(0, 0) is passed on failure, and its zeros are not
                            // readings.
                            observer.invoke(getStatus(packet), BatteryStatus(0, 0))
                        }
                    }
                }
                20533 -> {
                    synchronized(getAmazonDeviceSerialNumberObservers) {
                        for (observer in getAmazonDeviceSerialNumberObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                20534 -> {
                    synchronized(getDeviceInformationObservers) {
                        // getStatus runs once and the same status goes to every observer. Most
                        // other branches call it once per observer.
                        val status = getStatus(packet)
                        for (observer in getDeviceInformationObservers) {
                            observer(status,
                                    DeviceInformation(0, 0, "", "", "",""))
                        }
                    }
                }
                20535 -> {
                    synchronized(getBluetoothMacAddressObservers) {
                        for (observer in getBluetoothMacAddressObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                20536 -> {
                    synchronized(setProximitySensorSensitivityObservers) {
                        for (observer in setProximitySensorSensitivityObservers) {
                            observer(getStatus(packet))
                        }
                        // Status-only observers are called once: the set is emptied, so a later
                        // acknowledgement for this code finds no one to notify.
                        setProximitySensorSensitivityObservers.clear()
                    }
                }
                20537 -> {
                    synchronized(getProximitySensorSensitivityObservers) {
                        for (observer in getProximitySensorSensitivityObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                20538 -> {
                    synchronized(setBTStreamingIdleControlObservers) {
                        for (observer in setBTStreamingIdleControlObservers) {
                            observer(getStatus(packet))
                        }
                        setBTStreamingIdleControlObservers.clear()
                    }
                }
                20539 -> {
                    synchronized(getBTStreamingIdleControlObservers) {
                        for (observer in getBTStreamingIdleControlObservers) {
                            // false is passed here, and the same holds for the other Boolean get
                            // branches. Only the status separates a failed read from a real false.
                            observer(getStatus(packet), false)
                        }
                    }
                }
                20545 -> {
                    synchronized(setSideToneObservers) {
                        for (observer in setSideToneObservers) {
                            observer(getStatus(packet))
                        }
                        setSideToneObservers.clear()
                    }
                }
                20546 -> {
                    synchronized(getSideToneObservers) {
                        for (observer in getSideToneObservers) {
                            observer.invoke(getStatus(packet), false)
                        }
                    }
                }
                20540 -> {
                    synchronized(getChargeStatusObservers) {
                        for (observer in getChargeStatusObservers) {
                            // ChargeStatus.NOT_SUPPORT is passed on failure. A listener that skips
                            // the status still sees that no charge state was read.
                            observer.invoke(getStatus(packet), ChargeStatus.NOT_SUPPORT)
                        }
                    }
                }
                20496 -> {
                    synchronized(getMimiVersionObservers) {
                        for (observer in getMimiVersionObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                20497 -> {
                    synchronized(setMimiEnableEnableObservers) {
                        for (observer in setMimiEnableEnableObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiEnableEnableObservers.clear()
                    }
                }
                20498 -> {
                    synchronized(getMimiEnableObservers) {
                        for (observer in getMimiEnableObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                20501 -> {
                    synchronized(setMimiUserIdObservers) {
                        for (observer in setMimiUserIdObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiUserIdObservers.clear()
                    }
                }
                20502 -> {
                    synchronized(getMimiUserIdObservers) {
                        for (observer in getMimiUserIdObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                20503 -> {
                    synchronized(setMimiPresetIdObservers) {
                        for (observer in setMimiPresetIdObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiPresetIdObservers.clear()
                    }
                }
                20504 -> {
                    synchronized(getMimiPresetIdObservers) {
                        for (observer in getMimiPresetIdObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                20505 -> {
                    synchronized(setMimiTechLevelObservers) {
                        for (observer in setMimiTechLevelObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiTechLevelObservers.clear()
                    }
                }
                20506 -> {
                    synchronized(getMimiTechLevelObservers) {
                        for (observer in getMimiTechLevelObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                // The second-part observers are called and removed before the first-part ones.
                // Each set is locked on its own, so the two monitors are never held at the same
                // time.
                20507 -> {
                    // A failed payload write fails both the second and the first part requests
                    synchronized(setMimiPresetPayloadSecondPartObservers) {
                        for (observer in setMimiPresetPayloadSecondPartObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiPresetPayloadSecondPartObservers.clear()
                    }
                    // This lock is taken only after the second-part lock has been released.
                    synchronized(setMimiPresetPayloadFirstPartObservers) {
                        for (observer in setMimiPresetPayloadFirstPartObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiPresetPayloadFirstPartObservers.clear()
                    }
                }
                // This branch takes no lock, and its observers stay registered after being called.
                // Once they have the failure, any stored first part of a payload is dropped, so
                // the next payload read starts with nothing held over.
                20508 -> {
                    for (observer in getMimiPresetPayloadObservers) {
                        observer(getStatus(packet), "")
                    }
                    getMimiPresetPayloadFirstPart = null
                }
                20499 -> {
                    synchronized(setMimiIntensityObservers) {
                        for (observer in setMimiIntensityObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiIntensityObservers.clear()
                    }
                }
                20500 -> {
                    synchronized(getMimiIntensityObservers) {
                        for (observer in getMimiIntensityObservers) {
                            // 0.0 is the intensity passed on failure. Only the status separates it
                            // from a real reading of zero.
                            observer(getStatus(packet), 0.0)
                        }
                    }
                }
                20529 -> {
                    synchronized(setLocalVoiceAssistantTypeObservers) {
                        for (observer in setLocalVoiceAssistantTypeObservers) {
                            observer(getStatus(packet))
                        }
                        setLocalVoiceAssistantTypeObservers.clear()
                    }
                }
                20530 -> {
                    synchronized(getLocalVoiceAssistantTypeObservers) {
                        val status = getStatus(packet)
                        for (observer in getLocalVoiceAssistantTypeObservers) {
                            // The default passed here is LocalAssistantType.LOCAL, not a
                            // not-supported value, so only the status marks this read as failed.
                            observer(status, LocalAssistantType.LOCAL)
                        }
                    }
                }
                20531 -> {
                    synchronized(setIsAmazonNeedsSteupObservers) {
                        for (observer in setIsAmazonNeedsSteupObservers) {
                            observer(getStatus(packet))
                        }
                        setIsAmazonNeedsSteupObservers.clear()
                    }
                }
                20532 -> {
                    synchronized(getIsAmazonNeedsSteupObservers) {
                        for (observer in getIsAmazonNeedsSteupObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                20528 -> {
                    synchronized(getVoiceAssistantTypeObservers) {
                        val status = getStatus(packet)
                        for (observer in getVoiceAssistantTypeObservers) {
                            observer.invoke(status, 0)
                        }
                    }
                }
                20494 -> {
                    synchronized(getProximitySensorDataObservers) {
                        val status = getStatus(packet)
                        for (observer in getProximitySensorDataObservers) {
                            // An empty ByteArray is passed, so a listener that indexes into it
                            // without checking its size or the status will throw.
                            observer(status, ByteArray(0))
                        }
                    }
                }
                20495 -> {
                    synchronized(calibrateProximitySensorObservers) {
                        val status = getStatus(packet)
                        for (observer in calibrateProximitySensorObservers) {
                            observer(status)
                        }
                        calibrateProximitySensorObservers.clear()
                    }
                }
                20489 -> {
                    synchronized(getAncModeObservers) {
                        for (observer in getAncModeObservers) {
                            // AncMode.NOT_SUPPORTED is passed on failure. A listener that skips
                            // the status still sees that no mode was read.
                            observer(getStatus(packet), AncMode.NOT_SUPPORTED)
                        }
                    }
                }
                20488 -> {
                    synchronized(setAncModeObservers) {
                        for (observer in setAncModeObservers) {
                            observer(getStatus(packet))
                        }
                        setAncModeObservers.clear()
                    }
                }
                20485 -> {
                    synchronized(getProximitySensorEnableObservers) {
                        for (observer in getProximitySensorEnableObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                20484 -> {
                    synchronized(setProximitySensorEnableObservers) {
                        for (observer in setProximitySensorEnableObservers) {
                            observer(getStatus(packet))
                        }
                        setProximitySensorEnableObservers.clear()
                    }
                }
                20486 -> {
                    synchronized(setAncEnabledObservers) {
                        for (observer in setAncEnabledObservers) {
                            observer(getStatus(packet))
                        }
                        setAncEnabledObservers.clear()
                    }
                }
                20487 -> {
                    synchronized(getAncEnabledObservers) {
                        for (observer in getAncEnabledObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                20490 -> {
                    synchronized(setTransparencyEnableObservers) {
                        for (observer in setTransparencyEnableObservers) {
                            observer(getStatus(packet))
                        }
                        setTransparencyEnableObservers.clear()
                    }
                }
                // The packet goes as received to transparencyResponseProcess. Nothing in this
                // branch calls or removes observers for this code.
                20491 -> {
                    transparencyResponseProcess(packet)
                }
                532 -> {
                    synchronized(setUserEQBankObservers) {
                        for (observer in setUserEQBankObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        setUserEQBankObservers.clear()
                    }
                }
                544 -> {
                    synchronized(setUserEQControlObservers) {
                        for (observer in setUserEQControlObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        setUserEQControlObservers.clear()
                    }
                }
                543 -> {
                    synchronized(remoteControlObservers) {
                        for (observer in remoteControlObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        remoteControlObservers.clear()
                    }
                }
                519 -> {
                    synchronized(setLedControlObservers) {
                        for (observer in setLedControlObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        setLedControlObservers.clear()
                    }
                }
                647 -> {
                    synchronized(getLedControlObservers) {
                        for (observer in getLedControlObservers) {
                            // LedState.DISABLE is an ordinary state, so a listener that ignores
                            // the status cannot tell a failed read from a device reporting this
                            // state.
                            observer(getStatus(packet), LedState.DISABLE)
                        }
                    }
                }
                770 -> {
                    synchronized(getBatteryObservers) {
                        for (observer in getBatteryObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                else -> {
                    // Codes without a branch only log the status. An observer waiting on such a
                    // command is never called from here.
                    Timber.d("Status ${getStatus(packet)}")
                }
            }
        }
    }

}
