/*
 * Wires the app's Koin dependency graph: network pieces (OkHttp client, Retrofit-backed RemoteApi,
 * NetworkHandler) and the database with its DAO feed the repositories, which are then injected
 * into view models. Each single definition is built on first request and then shared, so all
 * repositories receive the same database, API and handler objects. A supervisor-backed coroutine
 * scope is offered as another shared singleton. appModules gathers the five modules so they can be
 * loaded together, and get() calls resolve across modules when an object is created.
 */
package ru.evritia.app.eo.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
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
import ru.evritia.app.eo.features.messages.MessageVM

val repositories = module {
    // singleOf resolves the constructor's parameters itself, so this entry needs no edit when
    // AuthRepository's parameter list changes, unlike the explicit get() entries below.
    singleOf(::AuthRepository)
    // Each get() is matched by the parameter's declared type, so every argument type must be bound
    // somewhere in appModules or creation fails on first use.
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
    viewModel {
        AuthVM(get())
    }
    viewModel {
        MessageVM(get())
    }
    // These pass prebuilt definition values instead of inline lambdas; like the two above, each
    // view model is kept per owner rather than shared as a single.
    viewModel(definition = MainVmFactory)
    viewModel(definition = BulletinResultsVmFactory)
    viewModel(definition = ClosePollingPlaceVmFactory)
    viewModel(definition = CommissionMembersVmFactory)
    viewModel(definition = ExaminationVmFactory)
    viewModel(definition = ExitPollSummaryVmFactory)
    viewModel(definition = ExitPollSurveyVmFactory)
    viewModel(definition = GeofenceVmFactory)
    viewModel(definition = LogoutVmFactory)
    viewModel(definition = MessagesVmFactory)
    viewModel(definition = NewCommissionMemberVmFactory)
    viewModel(definition = OpenPollingPlaceVmFactory)
    viewModel(definition = PollingPlaceListVmFactory)
    viewModel(definition = ThirdPartyObserversVmFactory)
    viewModel(definition = TurnoutVmFactory)
}

val globalScope = module {
    // SupervisorJob keeps one failing child coroutine from cancelling the scope and its other
    // children.
    single { CoroutineScope(SupervisorJob()) }
}

/**
 * As a getter, this reads the system property on every access; Retrofit rejects a base URL that
 * doesn't end in a slash.
 */
val BASE_URL: String
    get() = System.getProperty("eo.baseUrl") ?: "https://monitoring-api.example/"

val remote = module {
    single { NetworkHandler(androidContext()) }

    single { createOkHttpClient() }

    single {
        createWebService<RemoteApi>(okHttpClient = get(), url = BASE_URL)
    }
}

val db = module {
    // The DAO is taken straight from getInstance rather than via get(), so this entry doesn't
    // depend on the database entry below.
    single { AppDatabase.getInstance(androidContext()).dao() }
    single { AppDatabase.getInstance(androidContext()) }
}

val appModules = listOf(
    repositories,
    viewModels,
    remote,
    db,
    globalScope
)

/**
 * Keeps OkHttp's default settings, with no interceptors or custom timeouts added.
 */
internal fun createOkHttpClient(): OkHttpClient {
    val httpClientBuilder = OkHttpClient.Builder()
    return httpClientBuilder.build()
}

/**
 * Reified T lets the interface's Class be passed at runtime. KotlinJsonAdapterFactory lets Moshi
 * map Kotlin classes by reflection, and create() returns a proxy implementing T's annotated
 * methods.
 */
inline fun <reified T> createWebService(okHttpClient: OkHttpClient, url: String): T {
    val factory = MoshiConverterFactory.create(
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    )
    val retrofit = Retrofit.Builder()
        .baseUrl(url)
        .client(okHttpClient)
        .addConverterFactory(factory)
        .build()
    return retrofit.create(T::class.java)
}
