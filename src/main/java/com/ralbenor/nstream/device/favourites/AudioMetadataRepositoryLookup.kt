/*
 * Wraps a Koin root-scope lookup of AudioMetadataRepository as a zero-argument function, so the
 * repository is resolved only when invoked, with the stored qualifier and parameter supplier
 * passed through.
 */
package com.ralbenor.nstream.device.favourites

import com.ralbenor.audiometadata.AudioMetadataRepository
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve an object from Koin */
class AudioMetadataRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any> {
    override fun invoke(): Any {
        return component.getKoin().scopeRegistry.rootScope.get(
            AudioMetadataRepository::class, qualifier, parameters
        )
    }
}
