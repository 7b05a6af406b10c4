/*
 * Builds Koin dependency-injection modules that map each domain use-case interface to the
 * implementation class that serves it. The caller creates the product, reachability, favourites,
 * playlist, login, catalogue and metadata objects first and passes them in; each definition's
 * lambda captures them, so every use-case instance built from one module wraps those same shared
 * objects. Most bindings are factories, which build a new implementation on each request, while
 * three are singles built once per container. The smaller second module binds only the favourites
 * use case. Neither function creates anything itself: instances appear only after the module is
 * loaded into Koin and a type is requested.
 */
package com.ralbenor.repository

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import com.prirador.domain.usecases.AboutLeoUseCases
import com.prirador.domain.usecases.AccessUseCases
import com.prirador.domain.usecases.AlarmsUseCases
import com.prirador.domain.usecases.AlbumUseCases
import com.prirador.domain.usecases.AnalyticsUseCases
import com.prirador.domain.usecases.ArtistUseCases
import com.prirador.domain.usecases.AudioOutputUseCases
import com.prirador.domain.usecases.BluetoothUseCases
import com.prirador.domain.usecases.DabUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.FavouritedUseCases
import com.prirador.domain.usecases.FavouritesUseCases
import com.prirador.domain.usecases.FmRadioUseCases
import com.prirador.domain.usecases.GenresUseCases
import com.prirador.domain.usecases.IRadioUseCases
import com.prirador.domain.usecases.InputSourcesUseCases
import com.prirador.domain.usecases.LegacyBrowseUseCases
import com.prirador.domain.usecases.LegacyDabUseCases
import com.prirador.domain.usecases.LevelsUseCases
import com.prirador.domain.usecases.LightingSettingsUseCases
import com.prirador.domain.usecases.LinkUseCases
import com.prirador.domain.usecases.LocaleUseCases
import com.prirador.domain.usecases.MultiroomUseCases
import com.prirador.domain.usecases.NetworkSettingsUseCases
import com.prirador.domain.usecases.NetworkUseCases
import com.prirador.domain.usecases.NightModeUseCases
import com.prirador.domain.usecases.OutputUseCases
import com.prirador.domain.usecases.PhonoSettingsUseCases
import com.prirador.domain.usecases.PlayQueueUseCases
import com.prirador.domain.usecases.PlaylistMigrationUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.PowerUseCases
import com.prirador.domain.usecases.PreampOutputUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.ProductFeaturesUseCases
import com.prirador.domain.usecases.ProductSetupUseCases
import com.prirador.domain.usecases.QobuzSettingsUseCases
import com.prirador.domain.usecases.QobuzSpecificUseCases
import com.prirador.domain.usecases.QuickTipsUseCases
import com.prirador.domain.usecases.ReachabilityUseCases
import com.prirador.domain.usecases.RemoteControlUseCases
import com.prirador.domain.usecases.RipMonitorUseCases
import com.prirador.domain.usecases.RoomCalibrationUseCases
import com.prirador.domain.usecases.SleepTimerUseCases
import com.prirador.domain.usecases.SleepUseCases
import com.prirador.domain.usecases.SpotifyUseCases
import com.prirador.domain.usecases.SubscribedPlaylistUseCases
import com.prirador.domain.usecases.SystemUseCases
import com.prirador.domain.usecases.TidalUseCases
import com.prirador.domain.usecases.TrackUseCases
import com.prirador.domain.usecases.UPnPUseCases
import com.prirador.domain.usecases.USBUseCases
import com.prirador.domain.usecases.UnavailableItemUseCases
import com.prirador.domain.usecases.UpdateUseCases
import com.prirador.domain.usecases.UserInterfaceUseCases
import com.prirador.domain.usecases.VolumeUseCases
import com.prirador.domain.usecases.settings.AutomationUseCases
import com.prirador.domain.usecases.settings.leolib.InputSettingsUseCases
import com.ralbenor.audiometadata.AudioMetadataRepository
import com.ralbenor.audiometadata.core.sources.qobuz.QobuzCatalogue
import com.ralbenor.model.favourites.Favoured
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.model.favourites.Presets
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.repository.implementations.AboutLeoUseCasesImpl
import com.ralbenor.repository.implementations.AccessUseCasesImpl
import com.ralbenor.repository.implementations.AlarmsUseCasesImpl
import com.ralbenor.repository.implementations.AlbumUseCasesImpl
import com.ralbenor.repository.implementations.AnalyticsUseCasesImpl
import com.ralbenor.repository.implementations.ArtistUseCasesImpl
import com.ralbenor.repository.implementations.AudioOutputUseCasesImpl
import com.ralbenor.repository.implementations.BluetoothUseCasesImpl
import com.ralbenor.repository.implementations.DabUseCasesUseCasesImpl
import com.ralbenor.repository.implementations.FavouriteStateUseCasesImpl
import com.ralbenor.repository.implementations.FavouritedUseCasesImpl
import com.ralbenor.repository.implementations.FavouritesUseCasesImpl
import com.ralbenor.repository.implementations.FmRadioUseCasesImpl
import com.ralbenor.repository.implementations.GenresUseCasesImpl
import com.ralbenor.repository.implementations.IRadioUseCasesImpl
import com.ralbenor.repository.implementations.InputSourcesUseCasesImpl
import com.ralbenor.repository.implementations.LegacyBrowseUseCasesImpl
import com.ralbenor.repository.implementations.LegacyDabUseCasesImpl
import com.ralbenor.repository.implementations.LevelsUseCasesImpl
import com.ralbenor.repository.implementations.LightingSettingsUseCasesImpl
import com.ralbenor.repository.implementations.LinkUseCasesImpl
import com.ralbenor.repository.implementations.LocaleUseCasesImpl
import com.ralbenor.repository.implementations.MultiroomUseCasesImpl
import com.ralbenor.repository.implementations.NetworkSettingsUseCasesImpl
import com.ralbenor.repository.implementations.NetworkUseCasesImpl
import com.ralbenor.repository.implementations.NightModeUseCasesImpl
import com.ralbenor.repository.implementations.OutputUseCasesImpl
import com.ralbenor.repository.implementations.PhonoSettingsUseCasesImpl
import com.ralbenor.repository.implementations.PlayQueueUseCasesImpl
import com.ralbenor.repository.implementations.PlaylistMigrationUseCasesImpl
import com.ralbenor.repository.implementations.PlaylistUseCasesImpl
import com.ralbenor.repository.implementations.PowerUseCasesImpl
import com.ralbenor.repository.implementations.PreampOutputUseCasesImpl
import com.ralbenor.repository.implementations.PresetsUseCasesImpl
import com.ralbenor.repository.implementations.ProductFeaturesUseCasesImpl
import com.ralbenor.repository.implementations.ProductSetupUseCasesImpl
import com.ralbenor.repository.implementations.QobuzSettingsUseCasesImpl
import com.ralbenor.repository.implementations.QobuzSpecificUseCasesImpl
import com.ralbenor.repository.implementations.QuickTipsUseCasesImpl
import com.ralbenor.repository.implementations.RemoteControlUseCasesImpl
import com.ralbenor.repository.implementations.RipMonitorUseCasesImpl
import com.ralbenor.repository.implementations.RoomCalibrationUseCasesImpl
import com.ralbenor.repository.implementations.SleepTimerUseCasesImpl
import com.ralbenor.repository.implementations.SleepUseCasesImpl
import com.ralbenor.repository.implementations.SpotifyUseCasesImpl
import com.ralbenor.repository.implementations.SubscribedPlaylistUseCasesImpl
import com.ralbenor.repository.implementations.SystemUseCasesImpl
import com.ralbenor.repository.implementations.TidalUseCasesImpl
import com.ralbenor.repository.implementations.TrackUseCasesImpl
import com.ralbenor.repository.implementations.UPnPUseCasesImpl
import com.ralbenor.repository.implementations.USBUseCasesImpl
import com.ralbenor.repository.implementations.UnavailableItemUseCasesImpl
import com.ralbenor.repository.implementations.UpdateUseCasesImpl
import com.ralbenor.repository.implementations.UserInterfaceUseCasesImpl
import com.ralbenor.repository.implementations.VolumeUseCasesImpl
import com.ralbenor.repository.implementations.settings.AutomationUseCaseImpl
import com.ralbenor.repository.implementations.settings.InputSettingsUseCasesImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Returns a module description only; the ten arguments must already be built, because the lambdas
 * below read them when Koin resolves a type. Each binding is registered under the interface in its
 * type argument, so callers resolve, for example, get<AlbumUseCases>() and receive
 * AlbumUseCasesImpl.
 */
fun repositoryUseCases(
    productComponents: NaimProducts,
    reachability: Reachability,
    favourites: Favourites,
    favoured: Favoured,
    presets: Presets,
    playlists: Playlists,
    tidalLogin: TidalLogin,
    qobuzLogin: QobuzLogin,
    qobuzCatalogue: QobuzCatalogue,
    audioMetadata: AudioMetadataRepository
): Module = module {
    // A factory runs its lambda on every resolution, so two injections of AboutLeoUseCases yield
    // two AboutLeoUseCasesImpl objects. Both still wrap the same productComponents instance. Any
    // state kept inside the implementation is therefore per instance, while state in the shared
    // repository is seen by all of them.
    factory<AboutLeoUseCases> { AboutLeoUseCasesImpl(productComponents) }
    // The catalogue-style use cases here (album, artist, genres, track, Spotify, unavailable
    // items) take only audioMetadata, so they never touch productComponents.
    factory<AlbumUseCases> { AlbumUseCasesImpl(audioMetadata) }
    factory<ArtistUseCases> { ArtistUseCasesImpl(audioMetadata) }
    factory<AudioOutputUseCases> { AudioOutputUseCasesImpl(productComponents) }
    factory<BluetoothUseCases> { BluetoothUseCasesImpl(productComponents) }
    // Bound as DabUseCases while the implementation class is named DabUseCasesUseCasesImpl;
    // renaming either side means editing both the import and this line.
    factory<DabUseCases> { DabUseCasesUseCasesImpl(audioMetadata) }
    // The only binding given favourites, favoured and presets together, so it sees all three
    // favourite stores at once.
    factory<FavouriteStateUseCases> { FavouriteStateUseCasesImpl(favourites, favoured, presets) }
    factory<FavouritedUseCases> { FavouritedUseCasesImpl(favourites) }
    // Takes productComponents and favoured. repositoryFavouritesUseCase below registers the same
    // binding with the same two arguments.
    factory<FavouritesUseCases> { FavouritesUseCasesImpl(productComponents, favoured) }
    factory<FmRadioUseCases> { FmRadioUseCasesImpl(audioMetadata, productComponents) }
    factory<LegacyDabUseCases> { LegacyDabUseCasesImpl(productComponents) }
    factory<GenresUseCases> { GenresUseCasesImpl(audioMetadata) }
    factory<IRadioUseCases> { IRadioUseCasesImpl(productComponents, audioMetadata) }
    factory<InputSourcesUseCases> { InputSourcesUseCasesImpl(productComponents) }
    factory<LightingSettingsUseCases> { LightingSettingsUseCasesImpl(productComponents) }
    factory<NetworkSettingsUseCases> { NetworkSettingsUseCasesImpl(productComponents) }
    factory<PhonoSettingsUseCases> { PhonoSettingsUseCasesImpl(productComponents) }
    factory<PlayQueueUseCases> { PlayQueueUseCasesImpl(productComponents) }
    // Playlist migration and subscribed playlists receive only the playlists store.
    // PlaylistUseCasesImpl on the next line also gets favoured and audioMetadata.
    factory<PlaylistMigrationUseCases> { PlaylistMigrationUseCasesImpl(playlists) }
    factory<PlaylistUseCases> { PlaylistUseCasesImpl(playlists, favoured, audioMetadata) }
    factory<PreampOutputUseCases> { PreampOutputUseCasesImpl(productComponents) }
    factory<ProductSetupUseCases> { ProductSetupUseCasesImpl(productComponents) }
    factory<QobuzSettingsUseCases> { QobuzSettingsUseCasesImpl(productComponents) }
    // The only factory given reachability besides ReachabilityUseCases, combining it with
    // productComponents.
    factory<RipMonitorUseCases> { RipMonitorUseCasesImpl(productComponents, reachability) }
    factory<SpotifyUseCases> { SpotifyUseCasesImpl(audioMetadata) }
    factory<SubscribedPlaylistUseCases> { SubscribedPlaylistUseCasesImpl(playlists) }
    // The Tidal use case receives tidalLogin together with productComponents. The Qobuz login is
    // used only by the presets binding below.
    factory<TidalUseCases> { TidalUseCasesImpl(tidalLogin, productComponents) }
    factory<TrackUseCases> { TrackUseCasesImpl(audioMetadata) }
    factory<UnavailableItemUseCases> { UnavailableItemUseCasesImpl(audioMetadata) }
    factory<VolumeUseCases> { VolumeUseCasesImpl(productComponents) }
    // A single is built on the first resolution and then reused for the life of the Koin
    // container, so every consumer of PresetsUseCases shares one PresetsUseCasesImpl and any state
    // it holds. It takes the most arguments of any binding: presets, both logins, audioMetadata
    // and productComponents. Changing it to a factory would give each consumer its own copy of
    // that state.
    single<PresetsUseCases> {
        PresetsUseCasesImpl(
            presets,
            tidalLogin,
            qobuzLogin,
            audioMetadata,
            productComponents
        )
    }
    // Also a single, so every consumer of ProductFeaturesUseCases shares one instance rather than
    // getting a fresh one per injection like the neighbouring productComponents factories.
    single<ProductFeaturesUseCases> { ProductFeaturesUseCasesImpl(productComponents) }
    // The third and last single in this module. It is the only binding given qobuzCatalogue,
    // paired with favourites, and one instance is shared by every consumer.
    single<QobuzSpecificUseCases> {
        QobuzSpecificUseCasesImpl(qobuzCatalogue, favourites)
    }
    // From here to the end, each factory wraps productComponents alone except
    // ReachabilityUseCases. Each resolution creates a fresh implementation over the same shared
    // product object.
    factory<AlarmsUseCases> { AlarmsUseCasesImpl(productComponents) }
    factory<SleepUseCases> { SleepUseCasesImpl(productComponents) }
    factory<MultiroomUseCases> { MultiroomUseCasesImpl(productComponents) }
    factory<USBUseCases> { USBUseCasesImpl(productComponents) }
    factory<UPnPUseCases> { UPnPUseCasesImpl(productComponents) }
    factory<AutomationUseCases> { AutomationUseCaseImpl(productComponents) }
    factory<AccessUseCases> { AccessUseCasesImpl(productComponents) }
    factory<LegacyBrowseUseCases> { LegacyBrowseUseCasesImpl(productComponents) }
    factory<LinkUseCases> { LinkUseCasesImpl(productComponents) }
    factory<InputSettingsUseCases> { InputSettingsUseCasesImpl(productComponents) }
    factory<LocaleUseCases> { LocaleUseCasesImpl(productComponents) }
    factory<NetworkUseCases> { NetworkUseCasesImpl(productComponents) }
    factory<NightModeUseCases> { NightModeUseCasesImpl(productComponents) }
    factory<PowerUseCases> { PowerUseCasesImpl(productComponents) }
    factory<AnalyticsUseCases> { AnalyticsUseCasesImpl(productComponents) }
    factory<UserInterfaceUseCases> { UserInterfaceUseCasesImpl(productComponents) }
    factory<RemoteControlUseCases> { RemoteControlUseCasesImpl(productComponents) }
    factory<SystemUseCases> { SystemUseCasesImpl(productComponents) }
    factory<OutputUseCases> { OutputUseCasesImpl(productComponents) }
    factory<LevelsUseCases> { LevelsUseCasesImpl(productComponents) }
    factory<UpdateUseCases> { UpdateUseCasesImpl(productComponents) }
    factory<QuickTipsUseCases> { QuickTipsUseCasesImpl(productComponents) }
    factory<SleepTimerUseCases> { SleepTimerUseCasesImpl(productComponents) }
    // Receives only reachability, unlike the productComponents-backed factories around it.
    // ReachabilityUseCasesImpl has no import in this file, so it is referenced from this package.
    factory<ReachabilityUseCases> { ReachabilityUseCasesImpl(reachability) }
    factory<RoomCalibrationUseCases> { RoomCalibrationUseCasesImpl(productComponents) }
}

/**
 * Builds a module holding a single binding, FavouritesUseCases, for callers that need only that
 * use case and can supply just these two objects.
 */
fun repositoryFavouritesUseCase(
    productComponents: NaimProducts,
    favoured: Favoured
): Module = module {
    // Uses the same factory and constructor arguments as the binding in repositoryUseCases, so
    // either module gives an equivalent instance. If both modules are loaded into one container
    // there are two definitions for one type, and Koin's override setting decides how that is
    // handled.
    factory<FavouritesUseCases> { FavouritesUseCasesImpl(productComponents, favoured) }
}
