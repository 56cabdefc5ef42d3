/*
 * Builds a BulletinResultsVM for Koin from the scope's MainRepository and CoroutineScope; any
 * passed parameters are ignored.
 */
package ru.evritia.app.eo.di

import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.results.BulletinResultsVM

internal object BulletinResultsVmFactory :  Function2<Scope,ParametersHolder,BulletinResultsVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BulletinResultsVM {
        // Both dependencies are resolved by class with no qualifier, so each must be registered in
        // the scope or Koin throws here.
        return BulletinResultsVM(scope.get<MainRepository>(MainRepository::class,null,null),scope.get<CoroutineScope>
            (CoroutineScope::class,null,null))
    }

}
