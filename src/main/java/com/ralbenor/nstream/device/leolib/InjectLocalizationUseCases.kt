/*
 * Returns the LocalizationUseCases instance from Koin at call time, resolving it in the caller's
 * own scope when there is one and otherwise in the root scope.
 */
package com.ralbenor.nstream.device.leolib

import com.prirador.domain.usecases.LocalizationUseCases
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

fun KoinComponent.injectLocalizationUseCases(
    qualifier: Qualifier? = null,
    parameters: (() -> ParametersHolder)? = null,
): LocalizationUseCases {
    // Scoped components resolve within their scope, so scope-bound definitions apply; other
    // components use the root scope.
    return if (this is KoinScopeComponent) {
        scope.get<LocalizationUseCases>(qualifier, parameters)
    } else {
        getKoin().scopeRegistry.rootScope.get<LocalizationUseCases>(qualifier, parameters)
    }
}
