/*
 * Resolves LocalizationUseCases from Koin each time it is invoked, serving as a deferred lookup
 * that returns the instance typed as Any?.
 */
package com.ralbenor.nstream.device

import com.prirador.domain.usecases.LocalizationUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LocalizationUseCasesLookup(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    override fun invoke(): Any? {
        // A scoped component resolves from its own scope, and any other component resolves from
        // the Koin root scope; qualifier and parameters apply in whichever scope is chosen.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(LocalizationUseCases::class, qualifier, parameters)
    }
}
