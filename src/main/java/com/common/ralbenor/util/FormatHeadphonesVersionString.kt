/*
 * Turns an integer version into major.minor.patch text, for example 10203 becomes "1.2.3" and 123
 * becomes "0.1.23".
 */
package com.common.ralbenor.util

fun versionStringFromInt(version: Int): String {
    val string = version.toString().padStart(5, '0')
    val size = string.length
    val major = string.dropLast(4)
    val minor = string.drop(size - 4).dropLast(2).toInt()
    val patch = string.drop(size - 2).toInt()
    return "$major.$minor.$patch"
}
