/*
 * Supplies Koin with a ClosePollingPlaceVM built from the scope's MainRepository; the parameters
 * holder is never read.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.close.ClosePollingPlaceVM

internal object ClosePollingPlaceVmFactory :  Function2<Scope,ParametersHolder,ClosePollingPlaceVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClosePollingPlaceVM {
        // The repository is fetched unqualified, so the scope's default MainRepository definition
        // is used.
        return ClosePollingPlaceVM(scope.get<MainRepository>(MainRepository::class,null,null))
    }

}
