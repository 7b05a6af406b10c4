package com.common.ralbenor

import kotlinx.coroutines.flow.StateFlow

/**
 * Provides a way for other classes to know when they are entering
 * the background, or coming in to the foreground, via the Model Layer.
 */
interface ModelLayerBackgroundObserver {

    /**
     * Provide a method to subscribe to updates via the
     * [ModelLayerBackgroundListener].
     *
     * The listener will be called with its required method depending on
     * whether the model layer has entered, or exited the background.
     */
    fun subscribe(subscriber: ModelLayerBackgroundListener)

    /**
     * Remove the listener from updates.
     */
    fun unsubscribe(subscriber: ModelLayerBackgroundListener)

    /**
     * Provides an information flow that will call back [true]
     * when in the foreground, if not then listeners will
     * receive [false].
     */
    val isForeground: StateFlow<Boolean>

    /**
     * Listener used to receive updates when the state changes.
     */
    interface ModelLayerBackgroundListener {

        /**
         * Called when going into the background.
         *
         * The application will not be in the foreground.
         */
        fun onBackground()

        /**
         * Called when coming into the foreground. The
         * application will have a view showing.
         */
        fun onForeground()
    }
}
