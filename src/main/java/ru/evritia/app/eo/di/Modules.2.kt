package ru.evritia.app.eo.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.evritia.app.eo.data.db.AppDatabase
import ru.evritia.app.eo.data.remote.NetworkHandler
import ru.evritia.app.eo.data.remote.RemoteApi
import ru.evritia.app.eo.data.repositories.AuthRepository
import ru.evritia.app.eo.data.repositories.MainRepository

val viewModels = module {
}

val globalScope = module {
    // SupervisorJob keeps one failing child coroutine from cancelling the other coroutines
    // launched in this shared scope.
    single { CoroutineScope(SupervisorJob()) }
}

/**
 * Retrofit rejects a base URL whose path does not end in "/", so keep the trailing slash.
 */
val BASE_URL = "https://monitoring-api.example/"

val remote = module {
    single { NetworkHandler(androidContext()) }

    single { createOkHttpClient() }

    single {
        createWebService<RemoteApi>(okHttpClient = get(), url = BASE_URL)
    }
}

val repositories = module {
    single { AuthRepository(get(), get(), get()) }
    single { MainRepository(get(), get(), get()) }
}

val db = module {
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

internal fun createOkHttpClient(): OkHttpClient {
    val httpClientBuilder = OkHttpClient.Builder()
    return httpClientBuilder.build()
}

/**
 * T must be reified so T::class.java names the interface at runtime; the function is inline for
 * that.
 */
inline fun <reified T> createWebService(okHttpClient: OkHttpClient, url: String): T {
    // KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection.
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
