/*
 * Size and variant keys for single-image lookups through Images.imageFor.
 */
package com.ralbenor.qobuzsdk.domain

enum class ImageSize {
    EXTRA_LARGE,

    LARGE,

    MEDIUM,

    MEGA,

    SMALL,

    THUMBNAIL,

    BACK,

    RECTANGLE,

    MINI_RECTANGLE,
}
