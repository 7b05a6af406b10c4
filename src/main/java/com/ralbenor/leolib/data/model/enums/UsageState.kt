package com.ralbenor.leolib.data.model.enums

enum class UsageState(val value: String) {
    READY("ready"), // Streamer is ready to provide access to services
    /**
     * Its value string is camelCase, "notReady", unlike the constant name.
     */
    NOT_READY("notReady") // Streamer is unable to provide access to services
}
