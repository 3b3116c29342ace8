/*
 * Drives the main screen under Robolectric with the start and picker helpers, checking the web
 * view's last loaded URL after each action. Drawer state is read from the DrawerLayout, and login
 * state is switched through the fragment's cookie callback.
 */
package de.zallatix.uci_kinowelt.sections.sidemenu

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.goOffline
import de.zallatix.uci_kinowelt.openSiteSelect
import de.zallatix.uci_kinowelt.sections.siteselect.SiteSelectFactory
import de.zallatix.uci_kinowelt.sections.webview.WebViewFragment
import de.zallatix.uci_kinowelt.services.util.Constants
import de.zallatix.uci_kinowelt.services.util.UtilSharedPreferences
import de.zallatix.uci_kinowelt.startApp

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    /**
     * Null until the web view has loaded a page.
     */
    private fun url(sideMenu: SideMenu) = shadowOf(sideMenu.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    private fun startPage(siteId: String) = "https://app.cinema-site.example/?choose-cinema=$siteId"

    /**
     * Each test starts without an active network, so no download runs during start.
     */
    @Before
    fun offline() {
        goOffline()
    }

    @Test
    fun firstStartPicksCinemaAndLaterStartLoadsItAtOnce() {
        // On a first start nothing loads, and the picker opens without a close item. Once row 1 is
        // picked, the start page for that site's id loads.
        val sideMenu = startApp()
        assertNull(url(sideMenu))
        val picker = openSiteSelect(sideMenu, locationGranted = false)
        assertFalse(picker.closeItem!!.isVisible)
        val site = (picker.rows.adapter as SiteSelectFactory).siteList[1]
        picker.pick(1, sideMenu)
        assertEquals(startPage(site.siteID), url(sideMenu))

        // A second start in the same test finds the stored cinema, and its start page loads at
        // once. The chain yields null unless the next activity started for a result is a
        // SiteSelect.
        val laterStart = startApp()
        assertEquals(startPage(site.siteID), url(laterStart))
        assertNull(shadowOf(laterStart).nextStartedActivityForResult?.intent?.component?.className
            ?.takeIf { it.endsWith("SiteSelect") })
    }

    @Test
    fun drawerItemLoadsItsPage() {
        val sideMenu = startApp()
        val navView = sideMenu.findViewById<NavigationView>(R.id.nav_view)
        navView.menu.performIdentifierAction(R.id.nav_programm, 0)
        assertEquals(Constants.uciKinoprogrammURLString, url(sideMenu))
        navView.menu.performIdentifierAction(R.id.nav_home, 0)
        // The test expects the home item to load the start page for site id 44 when no cinema was
        // picked.
        assertEquals(startPage("44"), url(sideMenu))
    }

    @Test
    fun toolbarCinemaChangeReloadsWithNewId() {
        val sideMenu = startApp()
        // This call takes the picker opened at start, so the next call finds the one opened by the
        // toolbar item, which shows its close item.
        openSiteSelect(sideMenu, locationGranted = false)
        assertTrue(shadowOf(sideMenu).clickMenuItem(R.id.action_my_location))
        val picker = openSiteSelect(sideMenu, locationGranted = false)
        assertTrue(picker.closeItem!!.isVisible)
        val site = (picker.rows.adapter as SiteSelectFactory).siteList[3]
        picker.pick(3, sideMenu)
        assertEquals(startPage(site.siteID), url(sideMenu))
    }

    @Test
    fun loginButtonFollowsLoginState() {
        val sideMenu = startApp()
        val fragment = sideMenu.supportFragmentManager.findFragmentById(R.id.fragment_container) as WebViewFragment
        val loginButton = sideMenu.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<Button>(R.id.loginButton)
        assertEquals(sideMenu.getString(R.string.menu_login), loginButton.text)
        loginButton.performClick()
        assertEquals(Constants.uciMeinUciLoginURLString, url(sideMenu))

        // The test expects a cookie string containing refresh_token to count as logged in, and one
        // without it as logged out.
        fragment.cookiesDidChange("session=1; refresh_token=abc")
        assertEquals(sideMenu.getString(R.string.menu_logout), loginButton.text)
        loginButton.performClick()
        assertEquals(Constants.uciMeinUciLogoutURLString, url(sideMenu))

        fragment.cookiesDidChange("session=1")
        assertEquals(sideMenu.getString(R.string.menu_login), loginButton.text)
    }

    /**
     * The DrawerLayout is reached as the parent of the app bar view.
     */
    private fun drawer(sideMenu: SideMenu) = sideMenu.findViewById<View>(R.id.app_bar_main).parent as DrawerLayout

    /** Lets the drawer's slide end: drawing, which Robolectric skips, would call computeScroll. */
    private fun settle(drawer: DrawerLayout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun accountItemOpensTheAccountMenuWhenLoggedIn() {
        val sideMenu = startApp()
        val drawer = drawer(sideMenu)
        val navView = sideMenu.findViewById<NavigationView>(R.id.nav_view)
        // When logged out, the account item loads the login page instead of opening the right
        // drawer.
        navView.menu.performIdentifierAction(R.id.nav_mein_uci, 0)
        assertEquals(Constants.uciMeinUciLoginURLString, url(sideMenu))

        // The e-mail is stored before the cookie change, so the login update shows it in the
        // account header.
        UtilSharedPreferences.userEmailAddress = "kim@example.de"
        (sideMenu.supportFragmentManager.findFragmentById(R.id.fragment_container) as WebViewFragment)
            .cookiesDidChange("refresh_token=abc")
        navView.menu.performIdentifierAction(R.id.nav_mein_uci, 0)
        settle(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.END))
        val accountMenu = sideMenu.findViewById<NavigationView>(R.id.nav_view_mein_uci)
        assertEquals("kim@example.de", accountMenu.getHeaderView(0).findViewById<TextView>(R.id.nav_mein_uci_user_info).text)
        accountMenu.menu.performIdentifierAction(R.id.nav_mein_uci_bookings, 0)
        assertEquals(Constants.uciMeinUciBookingsURLString, url(sideMenu))
    }

    @Test
    fun backClosesTheDrawerThenGoesBackInTheWebView() {
        val sideMenu = startApp()
        val drawer = drawer(sideMenu)
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false)
        sideMenu.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        val webView = sideMenu.findViewById<WebView>(R.id.webview)
        // With two history entries, the first back steps back once in the web view. The second
        // finds no earlier page and finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://app.cinema-site.example/")
        shadowOf(webView).pushEntryToHistory("https://app.cinema-site.example/film/abc")
        sideMenu.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(sideMenu.isFinishing)
        sideMenu.onBackPressed()
        assertTrue(sideMenu.isFinishing)
    }
}
