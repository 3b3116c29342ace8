/*
 * Exposes values from the application's default SharedPreferences as typed properties. Each getter
 * reads the stored value fresh, and each setter writes through apply(), which updates memory at
 * once and saves to disk in the background. All access depends on App.globalApplicationContext.
 */
package de.zallatix.uci_kinowelt.services.util

import androidx.preference.PreferenceManager
import de.zallatix.uci_kinowelt.sections.main.App

object UtilSharedPreferences {

    /**
     * This is false until it is first stored.
     */
    var isLoggedIn: Boolean
    get() = PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext)
        .getBoolean("isLoggedIn", false)
    set(isLoggedIn) {
        with(PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext).edit()) {
            putBoolean("isLoggedIn", isLoggedIn)
            apply()
        }
    }

    var appWasStarted: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext)
            .getBoolean("appWasStarted", false)
        set(appWasStarted) {
            with(PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext).edit()) {
                putBoolean("appWasStarted", appWasStarted)
                apply()
            }
        }

    /**
     * This is null when it has never been stored; assigning null through putString removes the
     * key.
     */
    var userId: String?
        get() = PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext)
            .getString("userId", null)
        set(userId) {
            with(PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext).edit()) {
                putString("userId", userId)
                apply()
            }
        }

    /**
     * This behaves like userId: it is null when unset, and writing null clears the entry.
     */
    var userEmailAddress: String?
        get() = PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext)
            .getString("userEmailAddress", null)
        set(userEmailAddress) {
            with(PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext).edit()) {
                putString("userEmailAddress", userEmailAddress)
                apply()
            }
        }

    /**
     * The stored key is the lowercase "siteid", which differs from the property name, and 44 is
     * returned when nothing has been saved.
     */
    var siteId: Int
    get() = PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext)
            .getInt("siteid", 44)
    set(id){
        with(PreferenceManager.getDefaultSharedPreferences(App.globalApplicationContext).edit()) {
            putInt("siteid", id)
            apply()
        }
    }
}
