/*
 * Passes every bundle it observes, null included, on to the mediator LiveData.
 */
package com.ralbenor.nstream.device.favourites

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

internal class FavouritesObserver3<T>(private val mediatedFavourite: MediatorLiveData<FavouritesImpl.TemporaryBundleOfEveryThing>): Observer<FavouritesImpl.TemporaryBundleOfEveryThing> {
    override fun onChanged(it: FavouritesImpl.TemporaryBundleOfEveryThing?) {
        // Delivery happens later on the main thread, and an older pending post is overwritten.
        mediatedFavourite.postValue(it)
    }
}
