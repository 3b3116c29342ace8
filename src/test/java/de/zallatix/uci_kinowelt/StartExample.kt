/*
 * Walks through the normal start into the main screen and prints its toolbar title, left menu
 * items and version. It then opens the site picker with location denied, prints the rows, picks
 * the third, and prints the URL the web view loaded last.
 */
package de.zallatix.uci_kinowelt

import android.webkit.WebView
import android.widget.TextView

import com.google.android.material.navigation.NavigationView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start under Robolectric, this app's host: run by the README's start command, left out
 * of the test run. Prints what the screens show.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val sideMenu = startApp()
        val webView = sideMenu.findViewById<WebView>(R.id.webview)
        println("== ${sideMenu.javaClass.simpleName}")
        println("Toolbar: ${sideMenu.supportActionBar?.title}")
        val menu = sideMenu.findViewById<NavigationView>(R.id.nav_view).menu
        println("Menü: " + (0 until menu.size()).joinToString { menu.getItem(it).title })
        println("Version: ${sideMenu.findViewById<TextView>(R.id.version).text}")

        val picker = openSiteSelect(sideMenu, locationGranted = false)
        println("== Kinoauswahl (Standort: nein)" + if (picker.closeItem?.isVisible == true) ", mit Schließen" else ", ohne Schließen")
        val rows = picker.rows
        for (row in 0 until rows.childCount) {
            println("  " + rows.getChildAt(row).findViewById<TextView>(R.id.site_item_text0).text)
        }
        // Index 2 is both the third child and adapter position 2 while the list shows its first
        // item at the top, so the printed name is the one picked.
        println("Gewählt: " + rows.getChildAt(2).findViewById<TextView>(R.id.site_item_text0).text)
        picker.pick(2, sideMenu)
        println("== ${sideMenu.javaClass.simpleName}")
        println("WebView: ${shadowOf(webView).lastLoadedUrl}")
    }
}
