/*
 * Creates an ExitPollSummaryVM for Koin from the scope's ExitPollRepository and an ElectionEntity
 * that the caller must pass as a parameter. The repository is resolved first, then the parameters
 * are checked. A missing election stops construction with a DefinitionParameterException naming
 * ElectionEntity's full class name, so the view model is never built without one.
 */
package ru.evritia.app.eo.di

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.ext.getFullName
import ru.evritia.app.eo.data.db.ElectionEntity
import ru.evritia.app.eo.data.repositories.ExitPollRepository
import ru.evritia.app.eo.features.exitpoll.ExitPollSummaryVM

internal object ExitPollSummaryVmFactory : Function2<Scope, ParametersHolder, ExitPollSummaryVM> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExitPollSummaryVM {
        // Resolved before the parameter check, so a missing repository definition fails first even
        // when the election is also absent.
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
        // Reaching this point guarantees a non-null election.
        return ExitPollSummaryVM(
            repository,
            entity
        )
    }
}
