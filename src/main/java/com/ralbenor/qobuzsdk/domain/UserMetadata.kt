/*
 * Exposes one flag telling whether the user is a subscriber.
 */
package com.ralbenor.qobuzsdk.domain

interface UserMetadata {
    val isSubscriber: Boolean
}
