package com.ralbenor.productsetup

/**
 * Keeps only the last dot-separated segment of the package name, so logGroup is "productsetup".
 */
val logGroup: String = "com.ralbenor.productsetup".split(".").last()
