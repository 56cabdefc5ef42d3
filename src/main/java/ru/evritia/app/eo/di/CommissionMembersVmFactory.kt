/*
 * Creates a CommissionMembersVM for Koin, handing it the CommissionMembersRepository resolved from
 * the given scope; caller parameters play no part.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.CommissionMembersRepository
import ru.evritia.app.eo.features.observers.CommissionMembersVM

internal object CommissionMembersVmFactory :  Function2<Scope,ParametersHolder,CommissionMembersVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CommissionMembersVM {
        // Resolution is by class only, with no qualifier, so the scope must define a
        // CommissionMembersRepository.
        return CommissionMembersVM(scope.get<CommissionMembersRepository>(CommissionMembersRepository::class,null,null))
    }
}
