/*
 * Contract for adding and removing NaimProductRegisterSubscriber listeners on a publisher.
 */
package com.ralbenor.nstream.repository

interface NaimProductRegisterPublisher {
    fun addDeviceSubscriber(subscriber: NaimProductRegisterSubscriber)
    fun removeDeviceSubscriber(subscriber: NaimProductRegisterSubscriber)
}
