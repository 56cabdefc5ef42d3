/*
 * Drives a two-step sign-in: checkPhone checks a phone number and stores it in AuthPref, then auth
 * sends that phone with a code and forwards the repository's persist states. Every outcome goes to
 * one state flow, with Progress emitted before each repository call.
 */
package ru.evritia.app.eo.features.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.evritia.app.eo.data.model.AuthResponse
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.data.repositories.AuthRepository

class AuthVM(
    private val repository: AuthRepository
) : ViewModel() {
    private val _state: MutableStateFlow<AuthState> = MutableStateFlow(AuthState.Init)
    val state: StateFlow<AuthState> = _state

    /**
     * Set only after a successful auth; calling persist before then throws, as any lateinit read
     * does.
     */
    private lateinit var cache: AuthResponse

    fun checkPhone(phone: String): Job = viewModelScope.launch {
        // Empty input emits an error with no message and makes no repository call.
        if(phone.isEmpty()) {
            _state.emit(AuthState.PhoneError())
            return@launch
        }
        _state.emit(AuthState.Progress)
        val result = repository.checkPhone(phone)
        when(result) {
            is Either.Left -> {
                _state.tryEmit(AuthState.PhoneError(result.value.toErrorString()))
            }
            is Either.Right -> {
                // Saved before PhoneSuccess because auth reads the phone from AuthPref, not from
                // an argument.
                AuthPref.phone = phone
                _state.tryEmit(AuthState.PhoneSuccess)
            }
        }
    }

    fun auth(code: String): Job = viewModelScope.launch {
        if(code.isEmpty()) {
            _state.emit(AuthState.AuthError())
            return@launch
        }
        _state.emit(AuthState.Progress)
        val result = repository.auth(AuthPref.phone, code)
        when(result) {
            is Either.Left -> {
                _state.tryEmit(AuthState.AuthError(result.value.toErrorString()))
            }
            is Either.Right -> {
                cache = result.value
                // Persist states pass through unchanged, so the repository decides the final
                // state.
                repository.persist(cache).collect {
                    _state.tryEmit(it)
                }
            }
        }
    }

    fun persist(): Job = viewModelScope.launch {
        repository.persist(cache).collect {
            _state.tryEmit(it)
        }
    }
}
