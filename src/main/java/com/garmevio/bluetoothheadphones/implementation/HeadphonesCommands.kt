/*
 * Holds the numeric codes that name each headphone request and each notification, as compile-time
 * constants in the companion object. Other code can use them as HeadphonesCommands.X without
 * creating an instance, and the class has no other members or state. Command codes are public,
 * while the four notification codes at the end are internal to the module.
 */
package com.garmevio.bluetoothheadphones.implementation

class HeadphonesCommands {

    companion object {

        /**
         * Codes in the 0x5000 range come in SET/GET pairs where the GET code is the SET code plus
         * one, for example 0x5006 and 0x5007 for ANC enable. Keep every value unique, since
         * nothing here would catch a duplicate.
         */
        const val COMMAND_GET_FIRMWARE_VERSION = 0x5001
        const val COMMAND_GET_CODEC = 0x5002

        const val COMMAND_GET_CURRENT_BATTERY_LEVEL = 0x302

        /**
         * In this 0x2xx range each GET code is its SET code plus 0x80: 0x207 pairs with 0x287,
         * 0x214 with 0x294, 0x21a with 0x29A and 0x220 with 0x2A0.
         */
        const val COMMAND_REMOTE_CONTROL = 0x21f
        const val COMMAND_SET_LED_CONTROL = 0x207
        const val COMMAND_GET_LED_CONTROL = 0x287
        const val COMMAND_SET_EQ_BANK = 0x214
        const val COMMAND_SET_EQ_PARAMETER = 0x21a
        const val COMMAND_GET_EQ_PARAMETER = 0x29A
        const val COMMAND_SET_USER_EQ_CONTROL = 0x220
        const val COMMAND_GET_USER_EQ_CONTROL = 0x2A0
        const val COMMAND_GET_EQ_BANK = 0x294

        const val COMMAND_GET_BATTERY_STATUS = 0x5003

        const val COMMAND_SET_ANC_ENABLE = 0x5006
        const val COMMAND_GET_ANC_ENABLE = 0x5007
        const val COMMAND_SET_ANC_MODE = 0x5008
        const val COMMAND_GET_ANC_MODE = 0x5009
        const val COMMAND_SET_TRANSPARENCY = 0x500a
        const val COMMAND_GET_TRANSPARENCY = 0x500b

        const val COMMAND_SET_PROXIMITY_SENSOR_ENABLE = 0x5004
        const val COMMAND_GET_PROXIMITY_SENSOR_ENABLE = 0x5005
        const val COMMAND_GET_PROXIMITY_SENSOR_DATA = 0x500e
        const val COMMAND_CALIBRATE_PROXIMITY_SENSOR = 0x500f

        const val COMMAND_SET_MIMI_ENABLE = 0x5011
        const val COMMAND_GET_MIMI_ENABLE = 0x5012
        const val COMMAND_SET_MIMI_INTENSITY = 0x5013
        const val COMMAND_GET_MIMI_INTENSITY = 0x5014
        const val COMMAND_SET_MIMI_USER_ID = 0x5015
        const val COMMAND_GET_MIMI_USER_ID = 0x5016
        const val COMMAND_SET_MIMI_PRESET_ID = 0x5017
        const val COMMAND_GET_MIMI_PRESET_ID = 0x5018
        const val COMMAND_SET_MIMI_TECH_LEVEL = 0x5019
        const val COMMAND_GET_MIMI_TECH_LEVEL = 0x501a
        const val COMMAND_SET_MIMI_PAYLOAD = 0x501b
        const val COMMAND_GET_MIMI_PAYLOAD = 0x501c

        const val COMMAND_GET_MIMI_VERSION = 0x5010

        const val COMMAND_GET_ASSISTANT = 0x5030

        const val COMMAND_SET_AMAZON_NEEDS_STEUP = 0x5033
        const val COMMAND_GET_AMAZON_NEEDS_STEUP = 0x5034
        const val COMMAND_GET_AMAZON_DEVICE_SERIAL_NUMBER = 0x5035

        const val COMMAND_GET_BT_MAC_ADDRESS = 0x5037
        const val COMMAND_GET_DEVICE_INFORMATION = 0x5036

        const val COMMAND_SET_SIDETONE = 0x5041
        const val COMMAND_GET_SIDETONE = 0x5042
        const val COMMAND_SET_LOCAL_VOICE_ASSISTANT_TYPE = 0x5031
        const val COMMAND_GET_LOCAL_VOICE_ASSISTANT_TYPE = 0x5032
        const val COMMAND_SET_PROXIMITY_SENSOR_SENSITIVITY = 0x5038
        const val COMMAND_GET_PROXIMITY_SENSOR_SENSITIVITY = 0x5039
        const val COMMAND_SET_BT_STREAMING_IDLE_CONTROL = 0x503a
        const val COMMAND_GET_BT_STREAMING_IDLE_CONTROL = 0x503b
        const val COMMAND_GET_DEVICE_LIST = 0x503e
        const val COMMAND_GET_CHARGE_STATUS = 0x503c


        /**
         * These two carry the SET prefix but have no matching GET code.
         */
        const val COMMAND_SET_DEVICE_DISCONNECTED = 0x503f
        const val COMMAND_SET_DEVICE_CONNECTED = 0x5040

        // Notification
        internal const val NOTIFICATION_CODEC = 0x20
        /**
         * Notification codes sit in their own low range, 0x20 to 0x23, apart from every command
         * code above.
         */
        internal const val NOTIFICATION_ANC_MODE = 0x21
        internal const val NOTIFICATION_TRANSPARENCY = 0x22
        internal const val NOTIFICATION_CHARGE_STATUS = 0x23
    }

}
