/*
 * Exposes one flag that tells whether the user is a free subscriber.
 */
package com.ralbenor.tidalsdk.models

interface Subscription {
    val isFreeSubscriber: Boolean
}
