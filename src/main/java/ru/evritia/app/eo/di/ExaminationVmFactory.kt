/*
 * Builds an ExaminationVM for Koin from the ExaminationRepository in the given scope, without
 * reading any passed parameters.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.ExaminationRepository
import ru.evritia.app.eo.features.examination.ExaminationVM

internal object ExaminationVmFactory :  Function2<Scope,ParametersHolder,ExaminationVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExaminationVM {
        // An unqualified lookup, so a missing ExaminationRepository definition fails the whole
        // construction.
        return ExaminationVM(scope.get<ExaminationRepository>(ExaminationRepository::class,null,null))
    }

}
