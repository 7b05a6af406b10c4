/*
 * Offers two assistant choices; AMAZON_GOOGLE is one constant, not two.
 */
package com.garmevio.bluetoothheadphones.models

enum class LocalAssistantType {
    AMAZON_GOOGLE,
    LOCAL
}
