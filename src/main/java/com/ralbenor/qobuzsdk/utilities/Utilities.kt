package com.ralbenor.qobuzsdk.utilities

import java.math.BigInteger

object Utilities {
    internal fun generateRequestSig(unixTime: Int, endpointObjectName: String, endpointMethodName: String, parameters: Map<String, String>,
                           appSecret: String) : String {

        val builder = StringBuilder()

        // createa a sorted list of the parameter keys
        val parameterKeys = ArrayList(parameters.keys)
        // Sorting gives a fixed order, so {b=2, a=1} always becomes "a1b2".
        parameterKeys.sort()

        for (key in parameterKeys) {
            // key, val
            builder.append(key)
            // Key and value are joined with no separator. Object "track", method "get", {id=5},
            // time 100 and secret S give "trackgetid5100S".
            builder.append(parameters[key])
        }

        // raw request sig
        val rawRequestSig = "$endpointObjectName$endpointMethodName$builder$unixTime$appSecret"

        // compute md5 of request sig
        return md5(rawRequestSig)
    }

    /**
     * Generate MD5 checksum of [source] string.
     */
    internal fun md5(source: String): String {
        val MD5 = "MD5"
        // Create MD5 Hash
        val digest = java.security.MessageDigest
            .getInstance(MD5)
        val messageDigest = digest.digest(source.toByteArray(Charsets.UTF_8))
        // Create Hex String
        val aMessageDigest = BigInteger(1, messageDigest).toString(16)

        // BigInteger drops leading zeros, so the result is padded back to 32 hex digits, which is
        // 128 bits.
        return aMessageDigest.padStart(32, '0')
    }

    internal fun listToCommaSeperated(elements: List<Any>) : String {

        // Early fast return
        if (elements.isEmpty()) {
            return ""
        }

        val outString = StringBuffer()

        // Build string using StringBuffer
        for (index in elements.indices.first until elements.size -1) {
            // Every element except the last gets a trailing comma, so [1, 2, 3] gives "1,2,3".
            outString.append(elements[index].toString() + ",")
        }

        // Append last element
        outString.append(elements.last())

        return outString.toString()
    }
}
