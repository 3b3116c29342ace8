/*
 * Keeps the splash screen up while the shared Session is set up, then opens MainActivity and
 * finishes itself. If setup fails, the error is only printed and no navigation happens, so the
 * splash screen stays up.
 */
package de.zallatix.uci_kinowelt.sections.main

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import de.zallatix.uci_kinowelt.services.model.Session

class InitActivity : AppCompatActivity() {

    private var isSessionOnSetup = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The condition always returns true, so the splash screen never dismisses itself; leaving
        // this activity is the only way past it.
        splashScreen.setKeepOnScreenCondition { true }
        if (!isSessionOnSetup) { setupSession() }
    }

    private fun setupSession() {
        isSessionOnSetup = true
        Session.instance.setup { _, e, _ ->
            isSessionOnSetup = false
            if (e != null) println("DEBUG: SESSION SETUP ERROR $e")
            else { startMainActivity() }
        }
    }

    private fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
