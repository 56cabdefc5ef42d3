/*
 * Checks a phone number and logs an observer in through the remote API, then writes the login
 * reply into the local database and the preference objects. auth and checkPhone each wrap the call
 * in safeCall and map its SafeCallResult to an Either. A reply whose success flag is false becomes
 * a specific Failure, and NotSuccess passes its error through unchanged. persist takes a
 * successful AuthResponse and returns a cold Flow, so nothing is stored until it is collected. It
 * emits AuthSuccess after all its writes, or PersistError if any step throws.
 */
package ru.evritia.app.eo.data.repositories

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import ru.evritia.app.eo.common.setCurrentPollingPlaceId
import ru.evritia.app.eo.data.db.AppDao
import ru.evritia.app.eo.data.db.ThirdPartyObserverEntity
import ru.evritia.app.eo.data.db.ThirdPartyObserverType
import ru.evritia.app.eo.data.model.AuthRequest
import ru.evritia.app.eo.data.model.AuthResponse
import ru.evritia.app.eo.data.model.PhoneRequest
import ru.evritia.app.eo.data.model.PhoneResponse
import ru.evritia.app.eo.data.remote.Failure
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.remote.SafeCallResult
import ru.evritia.app.eo.data.remote.safeCall
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.auth.AuthState
import ru.evritia.app.eo.features.pp.PollingPlacePref

class AuthRepository(
    private val remoteApi: RemoteApi,
    private val networkHandler: NetworkHandler,
    private val local: AppDao
) {

    /**
     * The identity is read from AuthPref when the call is made. A reply that arrives with success
     * false becomes RegistrationError, and its own content is dropped.
     */
    suspend fun auth(phone: String, password: String): Either<Failure, AuthResponse> {
        return when (val result = safeCall(networkHandler) {
            remoteApi.doAuth(
                AuthRequest(
                    phone = phone,
                    password = password,
                    identity = AuthPref.identity
                )
            )
        }) {
            is SafeCallResult.Success ->
                if (result.data.success) {
                    Either.Right(result.data)
                } else {
                    Either.Left(Failure.RegistrationError())
                }
            is SafeCallResult.NotSuccess -> Either.Left(result.error)
        }
    }

    suspend fun checkPhone(phone: String): Either<Failure, PhoneResponse> {
        // This uses the same mapping as auth, but a false success flag yields NoPhoneRegistered.
        return when (val result = safeCall(networkHandler) { remoteApi.checkPhone(PhoneRequest(phone)) }) {
            is SafeCallResult.Success ->
                if (result.data.success) {
                    Either.Right(result.data)
                } else {
                    Either.Left(Failure.NoPhoneRegistered())
                }
            is SafeCallResult.NotSuccess -> Either.Left(result.error)
        }
    }

    /**
     * Anything thrown by the DAO, the preferences or the code here is caught below and emitted as
     * PersistError with the exception message. That includes an empty polling_places list, where
     * the [0] reads throw.
     */
    fun persist(data: AuthResponse): Flow<AuthState> = flow<AuthState> {
        /**
         * Persisting elections and bulletins from each polling place
         * and referencing them by pp.id. At the same time also saving public_organizations.
         * */
        data.polling_places.forEachIndexed { pps_index, polling_place ->
            val elections_ids = mutableSetOf<Long>()

            // For example, if this polling place lists bulletins 5 and 7 and both belong to
            // election 2, elections_ids ends as {2}, because the set drops duplicates.
            polling_place.bulletins.forEach { bulletin_id ->
                /**
                 * Collecting the election ids of the bulletins
                 * assigned to this polling place.
                 * */
                data.bulletins.filter { it.id == bulletin_id }.forEach {
                    elections_ids.add(it.election_id)
                }
            }
            // This runs inside the polling place loop, so with three polling places each
            // organization is passed to createOrganization three times.
            data.public_organizations.forEach {
                local.createOrganization(it.toEntity())
            }

            local.createPollingPlace(polling_place.toEntity(elections_ids.toList()))

            // The profile id is the polling place's index, giving one profile per polling place,
            // with ids 0, 1, 2 and so on.
            data.observer?.let { observer ->
                local.createProfile(
                    observer.toEntity(
                        id = pps_index,
                        pp_id = polling_place.id
                    )
                )
            }

            // Only elections reached through this polling place's bulletins are stored for it.
            data.elections.filter { elections_ids.contains(it.id) }.forEach { election ->
                /**
                 * Looking for election_id that matches id in elections
                 * and polling_place.bulletins.
                 *
                 * If they are the same, assigning polling_place_reference
                 * to that election to be presented in each polling_place later.
                 * */
                val bulletins =
                    data.bulletins.filter {
                        // Both conditions are needed: a bulletin of the same election that belongs
                        // only to another polling place is left out.
                        election.id == it.election_id
                                && polling_place.bulletins.contains(it.id)
                    }

                // partyName is set on the response objects themselves before toEntity at the
                // createElection call, so the stored bulletins carry the names. A party id with no
                // match gives "". Candidates use acceptableName(), while parties use name.
                bulletins.forEach { bulletin ->
                    /** Resolving party names for candidates and parties */
                    bulletin.candidates.forEach { candidate ->
                        candidate.partyName =
                            data.parties.find { it.id == candidate.party }?.acceptableName() ?: ""
                    }

                    bulletin.parties.forEach { party ->
                        party.partyName =
                            data.parties.find { it.id == party.party }?.name ?: ""
                    }
                }
                // An election shared by two polling places is written twice, once with each pp_id.
                // A null documents list is stored as empty.
                local.createElection(
                    election.toEntity(
                        pp_id = polling_place.id,
                        documents = election.documents ?: listOf(),
                        bulletins = bulletins
                    )
                )
            }
        }

        /** Adding third party observers from all elections */
        val organizations = local.getOrganizations()

        // This reads back every election the DAO returns, not only the ones in this response, and
        // uses each row's pp_id.
        local.getAllElections().forEach {
            it.bulletins.filter { it.candidates.isNotEmpty() }
                .flatMap { it.candidates }
                .forEach { candidate ->
                    local.createThirdPartyObserver(
                        ThirdPartyObserverEntity(
                            id = candidate.id,
                            type = ThirdPartyObserverType.Candidate,
                            pp_id = it.pp_id,
                            name = "${candidate.last_name} ${candidate.first_name} ${candidate.patronymic}",
                            quantity = 0
                        )
                    )
                }
            // Party observers use the party id (party.party) as their id and the name resolved
            // earlier.
            it.bulletins.filter { it.parties.isNotEmpty() }
                .flatMap { it.parties }
                .forEach { party ->
                    local.createThirdPartyObserver(
                        ThirdPartyObserverEntity(
                            id = party.party,
                            type = ThirdPartyObserverType.Party,
                            pp_id = it.pp_id,
                            name = party.partyName,
                            quantity = 0
                        )
                    )
                }
            // Every organization is added once for each election row, under that row's polling
            // place. All observers start with quantity 0.
            organizations.forEach { organization ->
                local.createThirdPartyObserver(
                    ThirdPartyObserverEntity(
                        id = organization.id,
                        type = ThirdPartyObserverType.PublicOrganization,
                        pp_id = it.pp_id,
                        name = organization.name,
                        quantity = 0
                    )
                )
            }
        }

        /** Saving possible examination questions */
        data.examination.forEach {
            // Each examination question is stored through its own entity conversion.
            local.createQuestion(it.toEntity())
        }

        /** Saving max_time_difference */
        data.max_time_difference?.let {
            // The preference changes only when the reply carries a value; otherwise the earlier
            // one stays.
            PollingPlacePref.max_time_difference = it
        }

        /** Setting the first polling_place from the polling places list as the current one */
        PollingPlacePref.currentPollingPlaceId = data.polling_places[0].id

        setCurrentPollingPlaceId(data.polling_places[0].id)

        PollingPlacePref.openingTime = data.polling_places[0].opening_time
        PollingPlacePref.closingTime = data.polling_places[0].closing_time
        PollingPlacePref.ppNumber = data.polling_places[0].n

        // Type and token are joined with a space, so "Bearer" and "abc" give "Bearer abc".
        AuthPref.accessToken = "${data.token_type} ${data.access_token}"
        // addAll appends to whatever permissions AuthPref already holds; it does not clear them
        // first.
        data.observer?.let { AuthPref.permissions.addAll(it.permissions) }
        // This is reached only after every write above has finished without throwing.
        emit(AuthState.AuthSuccess)
    }.catch { e ->
        emit(AuthState.PersistError(Failure.DBError(e.message)))
    }
}
