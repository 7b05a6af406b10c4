/*
 * Resolves QobuzLogin from the Koin root scope each time it is invoked, passing the stored
 * qualifier and lazy parameter supplier through; Koin throws if no matching definition exists.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.QobuzLogin
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve an object from Koin */
class QobuzLoginLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any> {
    override fun invoke(): Any {
        return component.getKoin().scopeRegistry.rootScope.get(
            QobuzLogin::class, qualifier, parameters
        )
    }
}
