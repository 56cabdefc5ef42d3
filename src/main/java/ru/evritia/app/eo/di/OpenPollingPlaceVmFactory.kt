/*
 * Supplies Koin with an OpenPollingPlaceVM built from the scope's MainRepository, ignoring any
 * passed parameters.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.open.OpenPollingPlaceVM

internal object OpenPollingPlaceVmFactory :  Function2<Scope,ParametersHolder,OpenPollingPlaceVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OpenPollingPlaceVM {
        // Unqualified resolution, so the scope's default MainRepository definition is used.
        return OpenPollingPlaceVM(scope.get<MainRepository>(MainRepository::class,null,null))
    }

}
