/*
 * Lists the three kinds of failure that errorToast can report: load, image and submit.
 */
package com.ralbenor.userstation.editadd

enum class ErrorState {
    LOAD,
    IMAGE,
    SUBMIT
}
