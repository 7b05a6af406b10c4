/*
 * Two audio quality levels that both albums and tracks report.
 */
package com.ralbenor.tidalsdk.models

enum class AudioQuality {
    LOSSLESS,
    HI_RES
}
