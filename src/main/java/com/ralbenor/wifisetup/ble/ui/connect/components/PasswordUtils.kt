/*
 * Accepts a password only if its length is between 8 and 64 characters, both inclusive.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

private const val PASS_LENGTH_MIN = 8
private const val PASS_LENGTH_MAX = 64

fun passwordIsValid(password: String): Boolean {
    return password.length in (PASS_LENGTH_MIN..PASS_LENGTH_MAX)
}
