/*
 * Builds a MainVM for Koin from two repositories in the given scope, MainRepository and
 * ExaminationRepository; the parameters holder is not consulted.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.ExaminationRepository
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.MainVM

internal object MainVmFactory : Function2<Scope, ParametersHolder, MainVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MainVM {
        // The repositories are passed in constructor order, so swapping them would not compile.
        // Each is resolved unqualified and must be defined in the scope.
        return MainVM(
            scope.get<MainRepository>(MainRepository::class, null, null),
            scope.get<ExaminationRepository>(ExaminationRepository::class, null, null)
        )
    }
}
