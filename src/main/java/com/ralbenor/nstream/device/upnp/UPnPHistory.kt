/*
 * Tracks the browse path below a UPnP root as a stack of title-hash and index pairs plus the root
 * uuid. It round-trips this through a string of the form a:b_c:d>uuid. push and pop mutate in
 * place and return the same object so calls can chain, while copy gives an independent stack. save
 * writes the string to persistent storage, and getCurrentHistory reads it back.
 */
package com.ralbenor.nstream.device.upnp

import com.prirador.domain.usecases.PersistentStoreUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UPnPHistory private constructor(uuid: String, stack: List<UPnPHistoryItem>): KoinComponent {

    class UPnPHistoryItem(val hashCode: Int, val index: Int) {
        val asString = "$hashCode:$index"
    }

    companion object: KoinComponent {
        private val prefsUseCases: PersistentStoreUseCases by inject()

        fun fromString(history: String): UPnPHistory {
            // The uuid is the text after the last ">", and the stack is the text before the first
            // one. A string without ">" uses the whole text for both.
            with(history.split(">")) {
                return UPnPHistory(last(), first())
            }
        }

        fun getCurrentHistory(): UPnPHistory {
            return fromString(prefsUseCases.get(PersistentStoreUseCases.StringPreference.UPNP_HISTORY))
        }

    }

    private val prefsUseCases: PersistentStoreUseCases by inject()

    constructor(uuid: String, stack: String = "") : this(uuid, if (stack.isNotEmpty()) {
        stack.split("_").map {
            with(it.split(":")) {
                return@map UPnPHistoryItem(first().toInt(), last().toInt())
            }
        }
    } else listOf())

    // Uuid also used to track root - persistent across power cycles
    var uuid: String = uuid.split(":").last() //make uuid lose the namespace part :xyz-uuid:uuid etc - root is just uuid
        private set

    // Hashcode and index of each item opened below the root
    private val _stack = stack.toMutableList()
    val stack: List<UPnPHistoryItem> = _stack

    val asString: String get() {
        return if (uuid.isNotEmpty())
            _stack.joinToString("_"){it.asString} + ">" + uuid
        else ""
    }

    fun pop(): UPnPHistory {
        // Popping an empty stack clears uuid, after which asString returns an empty string.
        if (_stack.isNotEmpty()) _stack.removeLast() else uuid = ""
        return this
    }

    fun push(text: String, index: Int): UPnPHistory {
        _stack.add(UPnPHistoryItem(text.hashCode(), index))
        return this
    }

    fun save() {
        prefsUseCases.set(PersistentStoreUseCases.StringPreference.UPNP_HISTORY, asString)
    }

    fun copy(): UPnPHistory {
        return UPnPHistory(uuid, stack)
    }
}
