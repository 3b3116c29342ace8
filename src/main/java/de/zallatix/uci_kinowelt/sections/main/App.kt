/*
 * Saves the application context in a companion property at start; reading it any earlier throws,
 * because it is lateinit.
 */
package de.zallatix.uci_kinowelt.sections.main

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        globalApplicationContext = applicationContext
    }

    companion object {
        lateinit var globalApplicationContext: Context
    }
}
