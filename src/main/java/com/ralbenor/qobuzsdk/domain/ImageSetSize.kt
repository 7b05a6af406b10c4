/*
 * Three size keys used to look up URL lists through ImageSet.
 */
package com.ralbenor.qobuzsdk.domain

enum class ImageSetSize {
    FIFTY,

    ONE_HUNDRED_AND_FIFTY,

    THREE_HUNDRED
}
