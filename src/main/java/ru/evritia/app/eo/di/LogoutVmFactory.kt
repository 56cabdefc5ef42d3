/*
 * Creates a LogoutVM for Koin from the scope's LogoutRepository and CoroutineScope, with no use of
 * caller parameters.
 */
package ru.evritia.app.eo.di

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.LogoutVM
import ru.evritia.app.eo.data.repositories.LogoutRepository

internal object LogoutVmFactory :  Function2<Scope,ParametersHolder,LogoutVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LogoutVM {
        // The arguments are resolved in constructor order, repository first and then the coroutine
        // scope, both by class with no qualifier.
        return LogoutVM(
            scope.get<LogoutRepository>(LogoutRepository::class,null,null),
            scope.get<CoroutineScope> (CoroutineScope::class, null, null)
        )
    }
}
