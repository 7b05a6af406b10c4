package com.ralbenor.shareduicompose.presentation.utils

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Encodes a string argument for use in navigation paths.
 * Forward slashes are encoded as %2F.
 *
 * @param arg The string argument to encode
 * @return URL-encoded string safe for use in navigation routes
 */
fun encodeArg(arg: String): String {
    // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
    return URLEncoder.encode(arg, "utf-8")
}

/**
 * Decodes a URL-encoded string argument from navigation paths.
 *
 * @param encodedArg The URL-encoded string from navigation route
 * @return Decoded string
 */
fun decodeArg(encodedArg: String): String {
    // A literal "+" decodes to a space. A malformed "%" sequence throws IllegalArgumentException.
    return URLDecoder.decode(encodedArg, "utf-8")
}
