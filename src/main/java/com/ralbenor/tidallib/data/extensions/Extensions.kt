package com.ralbenor.tidallib.data.extensions

import java.util.Random

/**
 * Encodes this string into a reversible obfuscated form
 */
fun String.encode(): String {
    // Output is always four seed characters followed by one character per input character, so its
    // length is the input length plus 4.
    return this.mungeData() ?: ""
}

/**
 * Reverses [encode]
 */
fun String.decode(): String {
    return this.unmungeData() ?: ""
}

private fun String?.mungeData(): String? {
    if (this == null) {
        return null
    }
    val length = this.length
    val key = 78187493530L
    var seed = key
    for (d in 0 until length) {
        // The seed is derived only from the input, so the same string always encodes to the same
        // output.
        val ch = (this[d].code shl d % 8).toLong()
        seed = seed xor ch
    }
    val sb = StringBuilder(length + 4)

    // Generate seed made of four 12-bit values
    val rnd1 = Random(seed)
    // Each 16-bit lane keeps only 12 bits, because decodeSafeChar recovers just 12 bits per
    // character and the decoder must rebuild this exact seed.
    seed = rnd1.nextLong().and(0x0fff0fff0fff0fffL)

    // Encode seed as four "safe" characters
    sb.append((seed.toShort().toUShort().toInt() and 0xffff).toChar().encodeSafeChar())
    sb.append(((seed shr 16).toShort().toUShort().toInt() and 0xffff).toChar().encodeSafeChar())
    sb.append(((seed shr 32).toShort().toUShort().toInt() and 0xffff).toChar().encodeSafeChar())
    sb.append(((seed shr 48).toShort().toUShort().toInt() and 0xffff).toChar().encodeSafeChar())

    // Use seed value to initialise Random, generate a series of 5-bit values and
    // apply them to the input string to produce output string.
    val rnd = Random(seed)
    for (d in 0 until length) {
        val ch = this[d].code
        // Only the low 5 bits change, so each output code stays within the same block of 32 as its
        // input.
        val mask = rnd.nextInt() and 0x1f // 5 bit mask value
        val ch2 = (ch xor mask).toChar()
        sb.append(ch2)
    }
    return sb.toString()
}

private fun String?.unmungeData(): String? {
    // Strings shorter than the 4-character seed header are returned unchanged.
    if (this != null && this.length >= 4) {
        val length = length
        val sb = StringBuilder(length - 4)

        // Extract 4 "safe" characters and decode them to the seed value.
        var seedDecoded = this[0].decodeSafeChar()
        seedDecoded = seedDecoded or (this[1].decodeSafeChar() shl 16)
        seedDecoded = seedDecoded or (this[2].decodeSafeChar() shl 32)
        seedDecoded = seedDecoded or (this[3].decodeSafeChar() shl 48)

        // Use seed value to initialise Random, generate a series of 5-bit values and
        // apply them to the munged string to recover the data string
        val rnd = Random(seedDecoded)
        for (d in 4 until length) {
            val ch = this[d].toInt()
            val mask = rnd.nextInt() and 0x1f
            val ch2 = (ch xor mask).toChar()
            sb.append(ch2)
        }
        return sb.toString()
    }
    return this
}


private fun Char.decodeSafeChar(): Long {
    var decodedVal = this.toInt()

    // Undo the offset added by encodeSafeChar
    if (decodedVal > 0x1000) {
        // The mask below gives the same result even when this is skipped, e.g. 0x1000 becomes 0.
        decodedVal -= 0x1000
    }
    // Return the low 12 bits as unsigned
    return ((decodedVal and 0xfff)).toLong()
}

private fun Char.encodeSafeChar(): Char {
    var encodedVal = this.toInt()
    if(encodedVal < 0x20 || (encodedVal in 0x7f.until(0xa0))) {
        // Move control characters out of the way by adding 4096
        encodedVal += 0x1000
    }
    return encodedVal.toChar()
}
