package ru.evritia.app.eo.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import ru.evritia.app.eo.data.repositories.AuthRepository
import ru.evritia.app.eo.data.repositories.CommissionMembersRepository
import ru.evritia.app.eo.data.repositories.ExaminationRepository
import ru.evritia.app.eo.data.repositories.ExitPollRepository
import ru.evritia.app.eo.data.repositories.GeoRepository
import ru.evritia.app.eo.data.repositories.LogoutRepository
import ru.evritia.app.eo.data.repositories.MainRepository
import ru.evritia.app.eo.data.repositories.MessagesRepository
import ru.evritia.app.eo.data.repositories.ThirdPartyObserversRepository
import ru.evritia.app.eo.features.auth.AuthVM

/**
 * Declaration order does not matter: each get() is resolved by type when the instance is first
 * requested, and a type with no definition fails only at that moment.
 */
val repositories = module {
    singleOf(::AuthRepository)
    // A single instance is shared by every consumer of this Koin container.
    single { MainRepository(get(), get(), get()) }
    single { MessagesRepository(get(), get(), get()) }
    single { CommissionMembersRepository(get(), get(), get()) }
    single { ThirdPartyObserversRepository(get(), get(), get()) }
    single { ExitPollRepository(get(), get(), get()) }
    single { GeoRepository(get(), get(), get()) }
    single { ExaminationRepository(get(), get(), get()) }
    // AppDatabase, RemoteApi, NetworkHandler
    single { LogoutRepository(get(), get(), get()) }
}

val viewModels = module {
    // Built per ViewModelStoreOwner, so AuthVM survives configuration changes but is not shared
    // across screens.
    viewModel {
        AuthVM(get())
    }
}
