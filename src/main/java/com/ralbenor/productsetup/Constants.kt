package com.ralbenor.productsetup

/**
 * Keeps only the last dot-separated segment of the package name, so LogGroup is "productsetup".
 */
val LogGroup: String = "com.ralbenor.productsetup".split(".").last()
