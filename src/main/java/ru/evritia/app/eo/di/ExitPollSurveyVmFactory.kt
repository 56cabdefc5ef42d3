/*
 * Builds an ExitPollSurveyVM for Koin from the scope's ExitPollRepository and an ElectionEntity
 * supplied by the caller as a parameter. The repository is resolved first. If no ElectionEntity is
 * among the parameters, a DefinitionParameterException carrying that type's full name is thrown
 * instead of returning a view model.
 */
package ru.evritia.app.eo.di

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.repositories.ExitPollRepository
import ru.evritia.app.eo.features.exitpoll.ExitPollSurveyVM

internal object ExitPollSurveyVmFactory : Function2<Scope, ParametersHolder, ExitPollSurveyVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExitPollSurveyVM {
        // This lookup comes before the parameter check, so a missing repository definition is
        // reported ahead of a missing election.
        val repository = scope.get<ExitPollRepository>(
            ExitPollRepository::class,
            null,
            null
        )
        // The election is looked up by type among the passed parameters
        val entity = parameters.getOrNull<ElectionEntity>(ElectionEntity::class)
            ?: throw DefinitionParameterException(
                "No value found for type '" + ElectionEntity::class.getFullName() + "'"
            )
        // The election is guaranteed non-null here.
        return ExitPollSurveyVM(
            repository,
            entity
        )
    }
}
