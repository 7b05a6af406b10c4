/*
 * Holds the log group tag, the last package segment "wifisetup".
 */
package com.ralbenor.wifisetup

val logGroup = "com.ralbenor.wifisetup".split(".").last()
