package com.ralbenor.ble.wifipairing.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

internal object CryptoUtils {
    /**
     * Encrypts [bytes] with the device's public key, given as Base64 (PEM armour allowed).
     */
    fun encryptBytes(
        bytes: ByteArray,
        publicKey: String,
        transformation: String,
        algorithm: String
    ): ByteArray {
        val keyBase64 = publicKey.lines().filterNot { it.startsWith("-----") }.joinToString("")
        val key = KeyFactory.getInstance(algorithm)
            .generatePublic(X509EncodedKeySpec(Base64.decode(keyBase64, Base64.DEFAULT)))
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(bytes)
    }
}

/**
 * Splits the array into consecutive blocks of at most [chunkSize] bytes.
 */
internal fun ByteArray.splitIntoChunks(chunkSize: Int): List<ByteArray> =
    toList().chunked(chunkSize).map { it.toByteArray() }
