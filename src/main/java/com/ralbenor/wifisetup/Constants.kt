package com.ralbenor.wifisetup

/**
 * Evaluates to "wifisetup", the last dot-separated segment of the package name.
 */
val LogGroup = "com.ralbenor.wifisetup".split(".").last()
