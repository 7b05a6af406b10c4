/*
 * Stores the browser's genre selection in a persistent preference and exposes it as LiveData.
 * onFilter writes the chosen ids. Each value that data emits makes selectedGenres and filterList
 * fetch the Qobuz genre list again, each with its own call. selectedGenres keeps only the stored
 * genres, while filterList turns every genre into a filter item flagged as selected or not. If the
 * fetch fails, both emit an empty list.
 */
package com.ralbenor.qobuzbrowser.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.usecases.GenresUseCases
import com.prirador.domain.usecases.PersistentStoreUseCases
import com.ralbenor.sharedui.filterbar.FilterItemModel
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class BrowseFilterViewModel : ViewModel(), KoinComponent {

	private val persistentStoreUseCases: PersistentStoreUseCases by inject()
	private val genres: GenresUseCases by inject()

	/**
	 * Converting to a set drops duplicate ids before the selection is stored.
	 */
	val onFilter: (List<GenreId>) -> Unit = { genres ->
		persistentStoreUseCases.set(
			PersistentStoreUseCases.GenreSetPreference.BROWSER_SELECTED_GENRES,
			genres.toSet()
		)
	}

	private val data = persistentStoreUseCases.observePreference(
		PersistentStoreUseCases.GenreSetPreference.BROWSER_SELECTED_GENRES
	)

	val selectedGenres: LiveData<List<GenreSummary>> = data.switchMap { updateGenres ->
		liveData { when (val request = genres.get(SourceType.QOBUZ)) {
			is Request.Failure -> {
				Timber.w("Failed to get Genres.")
				emit(emptyList())
			}
			is Request.Success -> {
				// A null preference, meaning nothing stored, matches no genre, so the result is
				// empty.
				emit(request.result.filter { (updateGenres?.contains(it.id) == true) })
			}
		} }
	}

	val filterList: LiveData<List<FilterItemModel>> = data.switchMap { updateGenres ->
		liveData { when (val request = genres.get(SourceType.QOBUZ)) {
			is Request.Failure -> {
				Timber.w("Failed to get Genres filter model.")
				emit(emptyList())
			}
			is Request.Success -> {
				emit(request.result.map {
					FilterItemModel(it.id, it.name, (updateGenres?.contains(it.id) == true))
				})
			}
		} }
	}
}
