package com.ralbenor.firmwareupdate

/**
 * The last segment of the package name, so this is "firmwareupdate".
 */
val LogGroup = "com.ralbenor.firmwareupdate".split(".").last()
