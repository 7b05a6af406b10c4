/*
 * Keeps a replayed value of type T in step with a server. It does this by fetching with the
 * supplied suspend call and reacting to server-sent events and manual refreshes. The subscription
 * count of the value flow drives the whole lifecycle: the first subscriber starts an
 * event-collecting job and an immediate fetch. Each event then patches the cached value, triggers
 * a refetch, or clears the cache and stops the job. Every fetch goes through the rate limiter,
 * makes at most three attempts, and reports each failure on errorFlow.
 */
package com.ralbenor.leolib.data

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Event
import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.merge
import retrofit2.Response

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class FlowAPI<T: SSEUpdatable<T>>(
    private val update: suspend ()->Response<T>,
    initialValue: T? = null,
    private val sseFlow: SharedFlow<Event>,
    private val ussi: String,
    private val useStrictUssi: Boolean = true,
    private val coroutineScope: CoroutineScope
) {
    /**
     * replay = 1 lets late subscribers get the latest value at once, and lets replayCache serve as
     * the current value when patching from events.
     */
    private val _flow = MutableSharedFlow<T>(replay = 1)

    val flow: SharedFlow<T> = _flow.asSharedFlow()

    /**
     * With no replay and no buffer, errors emitted while nobody collects errorFlow are dropped,
     * and an emit suspends until every current collector has received it.
     */
    private val _errorFlow = MutableSharedFlow<ApiError>()
    val errorFlow = _errorFlow.asSharedFlow()

    private val updateRateLimiter = RateLimiter(300, true, coroutineScope)

    companion object {
        private const val NOT_SUPPORTED_CODE = 404
    }

    /**
     * A null or inactive job means no events are being collected, so the next subscriber starts a
     * new one.
     */
    private var sseJob: Job? = null

    // This flow is used to allow refreshing the api manually, just by adding an element to the flow
    private var refreshEventFlow = MutableSharedFlow<Event>()



    init {

        initialValue
            ?.let {
                // Seeding the replay cache lets subscribers see a value before the first fetch
                // ends, and lets event patches apply to it.
                _flow.tryEmit(it)
            }

        coroutineScope.launch {


            //Initially, flow.subscriptionCount is 0, then grows when we ask
            _flow.subscriptionCount
                .collect {
                    if(it > 0) {
                        // This guard stops a rise from one subscriber to two from starting a
                        // second event job or fetch.
                        if(sseJob == null || sseJob?.isActive == false) {
                            startSseJob(coroutineScope)
                            // The fetch is launched on its own so that its retries and delays do
                            // not hold up the collection of subscription counts.
                            launch {
                                handleUpdate()
                            }
                        }
                    } else {
                        //this value is returned to 0 after the first subscription and from there
                        //a new subscription will start the API again

                        if(_flow.replayCache.isEmpty()) {
                            // When a value is cached, the job keeps running with zero subscribers,
                            // and its Data and Stopped branches decide when to cancel it.
                            sseJob?.cancel()
                        }
                    }
                }
        }
    }

    private suspend fun handleUpdate() {

        updateRateLimiter.send {
            // For example, three timeouts in a row emit Timeout three times with two 5-second
            // waits between them, then emit MaximumRetries.
            var retryCount = 3

            while(true) {
                // A null response means update() did not finish within 3000 ms.
                val response = withTimeoutOrNull(3000) {
                    update()
                }

                if (response != null) {
                    if (response.isSuccessful) {
                        val value = response.body()

                        if (value != null) {
                            _flow.emit(value)
                            // Leaving the rate-limited block here skips the MaximumRetries error.
                            return@send
                        } else {
                            _errorFlow.emit(ApiError.NoData)
                        }
                    } else {

                        when (response.code()) {
                            // A 404 ends the attempts at once, with no retry and no
                            // MaximumRetries.
                            NOT_SUPPORTED_CODE -> {
                                _errorFlow.emit(ApiError.NotSupported)
                                return@send
                            }
                            418 -> {
                                _errorFlow.emit(ApiError.ParsingFailed)
                            }
                            else -> {
                                _errorFlow.emit(ApiError.Generic)
                            }
                        }
                    }
                } else {
                    _errorFlow.emit(ApiError.Timeout)
                }

                retryCount--

                if(retryCount > 0) {
                    //If we still have retries left, we do not continue, and instead wait to retry once again

                    delay(5000)

                    // If subscribers are gone after the wait, the block returns without emitting
                    // MaximumRetries.
                    if(_flow.subscriptionCount.value <= 0) {
                        //This allows to stop retrying once nobody listens to the flow anymore
                        return@send
                    }
                } else {
                    break
                }
            }

            // This line is reached only through the break after the third failed attempt.
            _errorFlow.emit(ApiError.MaximumRetries)
        }
    }

    /**
     * The emit is launched because refreshEventFlow has no buffer, so it suspends until the event
     * job takes the event; if no job is collecting, the event is lost.
     */
    fun refresh() {
        coroutineScope.launch {
            refreshEventFlow.emit(Event.Refresh)
        }
    }

    private suspend fun startSseJob(coroutineScope: CoroutineScope) {

        sseJob = coroutineScope.launch {

            // Refresh events and server events share one sequential collector, and an inline
            // handleUpdate call holds off the next event until it returns.
            val mergedFlow = merge(sseFlow, refreshEventFlow)
                mergedFlow
                    .collect {
                        when(it) {
                            is Event.Started -> {
                                if(_flow.subscriptionCount.value > 0) {
                                    handleUpdate()
                                }
                            }
                            is Event.Data -> {
                                // Events for other ussi values are ignored entirely.
                                if(shouldUpdateFromSse(it.sse.ussi)) {
                                    if(it.sse.parameters.isNotEmpty() && _flow.replayCache.isNotEmpty()) {
                                        // An SSE update with parameters patches the cached value
                                        // locally instead of refetching, so it needs a value
                                        // already replayed. The copy is made from the value's own
                                        // properties, so the inherited name, ussi, class, cpu,
                                        // version and changestamp are carried over to it.
                                        val current = _flow.replayCache.first()
                                        val updated = current.copyWithSSE(it.sse.parameters)
                                        if (current is ChildRoot && updated is ChildRoot) {
                                            updated.name = current.name; updated.ussi = current.ussi; updated.className = current.className
                                        }
                                        if (current is Root && updated is Root) {
                                            updated.cpu = current.cpu; updated.version = current.version; updated.changestamp = current.changestamp
                                        }
                                        // Emitting the patched value replaces the replayed value
                                        // without a network fetch.
                                        _flow.emit(updated)
                                    } else if (_flow.subscriptionCount.value > 0) {
                                        handleUpdate()
                                    } else {
                                        // The cache is cleared before cancelling, so the init
                                        // collector can restart the job and a fresh fetch for the
                                        // next subscriber.
                                        _flow.resetReplayCache()
                                        sseJob?.cancel()
                                    }
                                }
                            }

                            is Event.Stopped -> {
                                // The stale value is dropped on Stopped; with subscribers present,
                                // the job keeps running and waits for Started to fetch again.
                                _flow.resetReplayCache()

                                if(_flow.subscriptionCount.value <= 0) {
                                    sseJob?.cancel()
                                }
                            }

                            Event.Refresh -> {
                                if(_flow.subscriptionCount.value > 0) {
                                    handleUpdate()
                                }
                            }
                        }




                    }
        }
    }



    /**
     * In strict mode the match is exact; otherwise a ussi of "abc" also matches an event ussi of
     * "xabcy".
     */
    private fun shouldUpdateFromSse(sseUssi: String): Boolean {
        return if(useStrictUssi) {
            sseUssi == ussi
        } else {
            sseUssi.contains(ussi)
        }
    }
}
