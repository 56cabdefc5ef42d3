/*
 * Supplies Koin with a GeofenceVM built from the scope's MainRepository; passed parameters are
 * ignored.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.geo.GeofenceVM

internal object GeofenceVmFactory :  Function2<Scope,ParametersHolder,GeofenceVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeofenceVM {
        // An unqualified lookup, so the default MainRepository definition is used.
        return GeofenceVM(scope.get<MainRepository>(MainRepository::class,null,null))
    }

}
