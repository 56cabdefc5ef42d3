/*
 * Sets up process-wide libraries once at startup (time-zone data, Kotpref preferences, then Koin
 * with the app modules), so all of them are ready before any activity or injected component runs.
 */
package ru.evritia.app.eo

import android.app.Application
import com.chibatching.kotpref.Kotpref
import com.jakewharton.threetenabp.AndroidThreeTen
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import ru.evritia.app.eo.di.appModules

class ObserverApp : Application() {
    override fun onCreate() {
        super.onCreate()

        AndroidThreeTen.init(this)

        Kotpref.init(this)

        startKoin {
            androidLogger()
            androidContext(this@ObserverApp)
            modules(appModules)
        }
    }
}
