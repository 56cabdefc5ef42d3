/*
 * Builds a NewCommissionMemberVM for Koin from the scope's CommissionMembersRepository, which is
 * the same repository type CommissionMembersVmFactory requests.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.CommissionMembersRepository
import ru.evritia.app.eo.features.observers.NewCommissionMemberVM

internal object NewCommissionMemberVmFactory :  Function2<Scope,ParametersHolder,NewCommissionMemberVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewCommissionMemberVM {
        // The repository is resolved with no qualifier; passed parameters are never read.
        return NewCommissionMemberVM(scope.get<CommissionMembersRepository>(CommissionMembersRepository::class,null,null))
    }
}
