/*
 * Creates a MessagesVM for Koin using the MessagesRepository resolved from the given scope; caller
 * parameters are unused.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.MessagesRepository
import ru.evritia.app.eo.features.messages.MessagesVM

internal object MessagesVmFactory : Function2<Scope,ParametersHolder,MessagesVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagesVM {
        // A class-only lookup, so the scope must register a MessagesRepository.
        return MessagesVM(scope.get<MessagesRepository>(MessagesRepository::class,null,null))
    }
}
