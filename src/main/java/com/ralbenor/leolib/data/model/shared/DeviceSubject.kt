package com.ralbenor.leolib.data.model.shared

/**
 * filter subject identifier values for devices
 * used to create value values in [Filter]
 * */
enum class DeviceSubject(override val value: String) : Subject {
    /**
     * Values are copied verbatim into filter text, e.g. "flteqDeviceOnline=...".
     */
    Key("DeviceKey"),
    Online("DeviceOnline"),
    Type("DeviceType"),
    Path("DevicePath");
}
