/*
 * Returns the current time as whole epoch seconds, dropping any milliseconds.
 */
package com.common.ralbenor.time

import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl

fun now(): UnixTime = UnixTimeImpl(System.currentTimeMillis() / 1000)
