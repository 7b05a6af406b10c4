/*
 * Classifies source strings: one check uses case-insensitive substrings and the other uses exact
 * paths.
 */
package com.ralbenor.nowplaying.util

/**
 * Matches a term anywhere in the string, so "inputs/Digital1" returns true because of "dig". An
 * empty string returns false.
 */
fun isSimpleInput(source: String) : Boolean {
    return (source.contains("dig", true) ||
            source.contains("ana", true) ||
            source.contains("hdmi", true) ||
            source.contains("phono", true) ||
            source.contains("front", true) ||
            source.contains("preamp", true) ||
            source.contains("extpre", true) ||
            source.contains("extdac", true))
}

/**
 * Exact, case-sensitive comparison, so "inputs/Radio" returns false.
 */
fun isStreamingSource(source: String): Boolean =
    (source == "inputs/radio" || source == "inputs/fm" || source == "inputs/dab")
