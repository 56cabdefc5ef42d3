/*
 * Creates a TurnoutVM for Koin from the scope's MainRepository and a polling place id that the
 * caller must pass as a Long parameter. A missing id throws a DefinitionParameterException naming
 * the Long type, so no view model is built without one.
 */
package ru.evritia.app.eo.di

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.features.pp.turnout.TurnoutVM

internal object TurnoutVmFactory :  Function2<Scope,ParametersHolder,TurnoutVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TurnoutVM {
        // This runs before the id check, so a missing repository definition fails first.
        val repository = scope.get<MainRepository>(MainRepository::class,null,null)
        // The Long argument is looked up by type among the passed parameters
        val currentPollingPlaceId = parameters.getOrNull<Long>(Long::class)
            ?: throw DefinitionParameterException("No value found for type '" + Long::class.getFullName() + "'")
        // For example, passing parametersOf(42L) builds TurnoutVM(repository, 42), while passing
        // no Long throws before this line is reached.
        return TurnoutVM(repository, currentPollingPlaceId)
    }
}
