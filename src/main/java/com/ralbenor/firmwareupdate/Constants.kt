/*
 * Takes the package name's last segment, so logGroup is "firmwareupdate".
 */
package com.ralbenor.firmwareupdate

val logGroup = "com.ralbenor.firmwareupdate".split(".").last()
