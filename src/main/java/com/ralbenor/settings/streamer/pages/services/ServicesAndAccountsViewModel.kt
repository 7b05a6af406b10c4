/*
 * Builds the state of a product's services and accounts screen: it finds which streaming service
 * inputs the product has, then follows the login state of each one found and merges these into one
 * state. In init, transformLatest cancels the old login subscriptions whenever the input list
 * changes and starts new ones. Results go into a private MutableStateFlow that is exposed
 * read-only as uiState, and Factory supplies the product id.
 */
package com.ralbenor.settings.streamer.pages.services

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.settings.input.InputType
import com.prirador.domain.usecases.TidalUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ServicesAndAccountsViewModel(
    private val productId: ProductId
) : ViewModel(), KoinComponent {
    /**
     * get() resolves at once, unlike the lazy inject() below, because the inputsFlow initializer
     * reads this field while the object is being built.
     */
    private val inputSettingsUseCases: InputSettingsUseCases = get()
    private val tidalLogin: TidalUseCases by inject()
    private val qobuzLogin: QobuzLogin by inject()

    private val _uiState = MutableStateFlow(ServicesAndAccountsUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Turns each input list into AvailableServices by keeping the ussi of each recognised type; a
     * type with no input stays null.
     */
    private val inputsFlow = inputSettingsUseCases.getServicesInputs(productId).map { inputs ->
        var tidal: String? = null
        var qobuz: String? = null
        var spotify: String? = null
        var googleCast: String? = null

        // If two inputs have the same type, the later one in the list wins.
        inputs.forEach {
            when (InputType.getType(it.ussi)) {
                InputType.TIDAL -> tidal = it.ussi
                InputType.QOBUZ -> qobuz = it.ussi
                InputType.SPOTIFY -> spotify = it.ussi
                InputType.CHROMECAST -> googleCast = it.ussi
                else -> {}
            }
        }
        AvailableServices(tidal, qobuz, spotify, googleCast)
    }

    init {
        viewModelScope.launch {
            // Re-subscribe to the login state of each available service whenever the inputs change
            inputsFlow.transformLatest { services ->
                val tidalLoggedIn = if (services.tidalUssi == null) flowOf(null)
                else tidalLogin.observeTidalLogin(productId) ?: flowOf(null)

                // The Qobuz username is null whenever credentials are missing, even if the input
                // details hold a name.
                val qobuzUser = if (services.qobuzUssi == null) flowOf(null)
                else combine(
                    inputSettingsUseCases.getQobuzInputDetails(productId),
                    qobuzLogin.observeCredentials
                ) { qobuz, hasCredentials ->
                    if (hasCredentials) {
                        // Uses the name from the input details, else the stored login name; if
                        // both are empty the result is null.
                        val username = qobuz.username.ifEmpty { qobuzLogin.username }
                        username.ifEmpty { null }
                    } else {
                        null
                    }
                }

                // Spotify is treated as logged in only when its input details hold a non-empty
                // username.
                val spotifyUser = if (services.spotifyUssi == null) flowOf(null)
                else inputSettingsUseCases.getSpotifyInputDetails(productId).map { spotify ->
                    spotify.username.ifEmpty { null }
                }

                // combine emits only after all three flows have emitted once, so a missing service
                // gets flowOf(null) to avoid blocking; the state is set as a side effect.
                emitAll(combine(tidalLoggedIn, qobuzUser, spotifyUser) { tidal, qobuz, spotify ->
                    _uiState.value = ServicesAndAccountsUiState(
                        false,
                        googleCastUssi = services.googleCastUssi,
                        tidalUssi = services.tidalUssi,
                        qobuzUssi = services.qobuzUssi,
                        spotifyUssi = services.spotifyUssi,
                        tidalLoggedIn = tidal ?: false,
                        qobuzUsername = qobuz,
                        spotifyLoggedIn = spotify != null
                    )
                })
            }.collect()
        }
    }

    /**
     * NewInstanceFactory alone needs a no-argument constructor, so this factory passes in the
     * product id.
     */
    class Factory(private val productId: ProductId) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ServicesAndAccountsViewModel(productId) as T
        }
    }
}
