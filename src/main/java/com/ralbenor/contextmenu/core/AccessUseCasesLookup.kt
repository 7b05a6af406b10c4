/*
 * Acts as a function that fetches AccessUseCases from Koin on every call, passing the stored
 * qualifier and parameters factory straight through to the scope lookup.
 */
package com.ralbenor.contextmenu.core

import com.prirador.domain.usecases.AccessUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AccessUseCasesLookup(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) : () -> AccessUseCases {
    override fun invoke(): AccessUseCases {
        return component.run {
            // Scoped components resolve from their own scope; any other component uses the Koin
            // root scope.
            when (this) {
                is KoinScopeComponent -> scope
                else -> getKoin().scopeRegistry.rootScope
            }
        }.get(qualifier = qualifier, parameters = parameters)
    }
}
