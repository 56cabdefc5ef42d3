/*
 * Builds a ThirdPartyObserversVM for Koin from the scope's ThirdPartyObserversRepository, without
 * reading the parameters holder.
 */
package ru.evritia.app.eo.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.evritia.app.eo.data.repositories.ThirdPartyObserversRepository
import ru.evritia.app.eo.features.observers.ThirdPartyObserversVM

internal object ThirdPartyObserversVmFactory :  Function2<Scope,ParametersHolder,ThirdPartyObserversVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ThirdPartyObserversVM {
        // Resolved by class alone with no qualifier, so the scope must define this repository
        // type.
        return ThirdPartyObserversVM(scope.get<ThirdPartyObserversRepository>(ThirdPartyObserversRepository::class,null,null))
    }
}
