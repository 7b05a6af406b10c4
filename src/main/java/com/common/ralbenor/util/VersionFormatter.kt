package com.common.ralbenor.util

fun String.formatAsVersion(): String {
    val parts = this.split(".")
    return when (parts.size) {
        // Unexpected format? Return full
        1 -> this
        // Show the build number in brackets at the end
        else -> "${parts.dropLast(1).joinToString(".")} (${parts.last()})"
    }
}

fun formatAppBuildVersion(versionName: String, versionCode: Long): String = "$versionName ($versionCode)"
