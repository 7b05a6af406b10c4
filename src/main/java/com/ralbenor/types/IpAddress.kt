/*
 * Wraps a dotted IPv4 string. parseAddress returns an instance only for exactly four integer
 * parts, each within 0..255, and returns null otherwise.
 */
package com.ralbenor.types

data class IpAddress(val value: String) {
    override fun toString(): String {
        return value
    }

    companion object {
        fun parseAddress(ipAddress: String): IpAddress? {
            // Reject blank input and a trailing dot
            if (ipAddress.isBlank() || ipAddress.endsWith(".")) {
                return null
            }

            // Check for 4 octets
            val octets = ipAddress.split(".")
            // "1.2..3" splits into four parts, and the empty part then fails toInt. "1.2.3" has
            // three parts and is rejected here.
            if (octets.size != 4) {
                return null
            }

            // Check each octet is an integer between 0-255
            for (octet in octets) {
                try {
                    val octetInt = octet.toInt()
                    if (octetInt !in 0..255) {
                        return null
                    }
                } catch (e: NumberFormatException) {
                    return null
                }
            }

            return IpAddress(ipAddress)
        }
    }
}
