/*
 * Creates a PollingPlaceListVM for Koin from the MainRepository in the given scope; caller
 * parameters are not used.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.PollingPlaceListVM

internal object PollingPlaceListVmFactory :  Function2<Scope,ParametersHolder,PollingPlaceListVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PollingPlaceListVM {
        // A missing MainRepository definition makes this lookup, and so the whole factory, fail.
        return PollingPlaceListVM(scope.get<MainRepository>(MainRepository::class,null,null))
    }

}
