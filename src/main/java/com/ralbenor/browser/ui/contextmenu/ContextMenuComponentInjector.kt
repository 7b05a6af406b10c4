package com.ralbenor.browser.ui.contextmenu

import com.ralbenor.contextmenu.ContextMenuComponent
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ContextMenuComponent] from the component's own scope, or from the root scope
 * when the component has none.
 */
class ContextMenuComponentInjector(private val component : KoinComponent, private val qualifier : Qualifier?, private val parameters : ParametersDefinition?) : Function0<ContextMenuComponent> {
    override fun invoke(): ContextMenuComponent {
        // A scope component's own scope wins; a plain component falls back to root, where
        // scoped-only definitions cannot be found.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        // Resolved anew on each invoke, nothing cached; parameters go to the definition; throws if
        // nothing matches.
        return scope.get(ContextMenuComponent::class, qualifier, parameters)
    }
}
