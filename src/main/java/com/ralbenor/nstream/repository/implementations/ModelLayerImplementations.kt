/*
 * Builds a Koin module that binds each domain use case interface to an implementation. Every
 * factory captures the product registry, reachability, favourites and presets passed in, so all
 * implementations built from one module share those instances. Because each binding is a factory,
 * Koin creates a new implementation object on every resolution, while the captured dependencies
 * stay the same.
 */
package com.ralbenor.nstream.repository.implementations

import com.prirador.domain.usecases.DebugSettingsUseCases
import com.prirador.domain.usecases.FirmwareUpdateUseCases
import com.prirador.domain.usecases.GooglecastSetupUseCases
import com.prirador.domain.usecases.HomeUseCases
import com.prirador.domain.usecases.LegacySettingsUseCases
import com.prirador.domain.usecases.LeoSettingsUseCases
import com.prirador.domain.usecases.MusicStoresUseCases
import com.prirador.domain.usecases.NowPlayingUseCases
import com.ralbenor.certificate.usecases.FirmwareUpdateCertUseCases
import com.ralbenor.certificate.usecases.NaimCertificateUseCases
import com.ralbenor.model.favourites.Favourites
import com.ralbenor.model.favourites.Presets
import com.ralbenor.naimproductrepository.models.NaimProducts
import com.ralbenor.naimproductrepository.models.Reachability
import com.ralbenor.nstream.repository.implementations.certificate.FirmwareUpdateCertUseCasesImpl
import com.ralbenor.nstream.repository.implementations.certificate.NaimCertificateUseCasesImpl
import org.koin.dsl.module

/**
 * Koin module binding each domain use case interface to its implementation as a factory.
 */
fun useCaseImplementations(productComponentRegistry: NaimProducts, reachability: Reachability, favourites: Favourites, presets: Presets) = module {
    factory<DebugSettingsUseCases> { DebugSettingsUseCasesImpl(productComponentRegistry) }
    factory<FirmwareUpdateUseCases> { FirmwareUpdateUseCasesImpl(productComponentRegistry) }
    factory<GooglecastSetupUseCases> { GooglecastSetupUseCasesImpl(productComponentRegistry) }
    // Home and Leo settings are the two bindings here that receive both the product registry and
    // reachability.
    factory<HomeUseCases> { HomeUseCasesImpl(productComponentRegistry, reachability) }
    // Legacy settings get only reachability and never see the product registry.
    factory<LegacySettingsUseCases> { LegacySettingsUseCasesImpl(reachability) }
    factory<LeoSettingsUseCases> { LeoSettingsUseCasesImpl(productComponentRegistry, reachability) }
    factory<MusicStoresUseCases> { MusicStoresUseCasesImpl(productComponentRegistry) }
    // Now playing is the only use case here that is given favourites and presets, alongside the
    // registry.
    factory<NowPlayingUseCases> { NowPlayingUseCasesImpl(productComponentRegistry, favourites, presets) }

    // Certificate usecases
    factory<FirmwareUpdateCertUseCases> { FirmwareUpdateCertUseCasesImpl() }
    // Both certificate implementations take no constructor arguments, so they do not depend on any
    // of the module's parameters.
    factory<NaimCertificateUseCases> { NaimCertificateUseCasesImpl() }
}
