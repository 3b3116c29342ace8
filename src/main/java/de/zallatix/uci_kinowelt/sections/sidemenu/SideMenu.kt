/*
 * Hosts the web content and turns menu choices into page loads: drawer items map to URLs in
 * pageURLs, or to a few special cases, and the WebViewFragment loads them. The fragment reports
 * back through the listener interface this activity implements. A changed cinema reloads the start
 * page, a changed login state updates the headers and locks or unlocks the right drawer, and
 * permission requests share one launcher. The site picker is started for a result, and its siteID
 * is written into the fragment before the reload. The bindings and the fragment are set in
 * onCreate, so callbacks must not arrive before it.
 */
package de.zallatix.uci_kinowelt.sections.sidemenu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import de.zallatix.uci_kinowelt.BuildConfig
import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.databinding.ActivitySideMenuBinding
import de.zallatix.uci_kinowelt.databinding.ActivitySideMenuItemMeinUciBinding
import de.zallatix.uci_kinowelt.databinding.SideMenuMeinUciNavHeaderBinding
import de.zallatix.uci_kinowelt.databinding.SideMenuNavHeaderBinding
import de.zallatix.uci_kinowelt.sections.siteselect.SiteSelect
import de.zallatix.uci_kinowelt.sections.webview.WebViewFragment
import de.zallatix.uci_kinowelt.services.util.Constants
import de.zallatix.uci_kinowelt.services.util.UtilSharedPreferences

/**
 * The main screen: the WebViewFragment under the toolbar, the drawer menu on the left and, when
 * logged in, the account menu as a second drawer on the right.
 */
class SideMenu : AppCompatActivity(), WebViewFragment.WebViewFragmentListener,
    NavigationView.OnNavigationItemSelectedListener {

    private lateinit var binding: ActivitySideMenuBinding
    private lateinit var headerBinding: SideMenuNavHeaderBinding
    private lateinit var meinUciBinding: ActivitySideMenuItemMeinUciBinding
    private lateinit var meinUciHeaderBinding: SideMenuMeinUciNavHeaderBinding
    private lateinit var webViewFragment: WebViewFragment

    /**
     * Both navigation views use this table. An id that is neither here nor handled in
     * onNavigationItemSelected does nothing.
     */
    private val pageURLs = mapOf(
        R.id.nav_programm to Constants.uciKinoprogrammURLString,
        R.id.nav_kino_info to Constants.uciKinoinfoURLString,
        R.id.nav_events to Constants.uciEventsURLString,
        R.id.nav_shop to Constants.uciShopURLString,
        R.id.nav_sparen to Constants.uciMoviepointsURLString,
        R.id.nav_unlimited to Constants.uciUnlimitedURLString,
        R.id.nav_family to Constants.uciFamilyURLString,
        R.id.nav_mein_uci_dashboard to Constants.uciMeinUciDashboardURLString,
        R.id.nav_mein_uci_accountdata to Constants.uciMeinUciAccountDataURLString,
        R.id.nav_mein_uci_bookings to Constants.uciMeinUciBookingsURLString,
        R.id.nav_mein_uci_moviepoints to Constants.uciMeinUciMoviepointsURLString,
        R.id.nav_mein_uci_vouchers to Constants.uciMeinUciVouchersURLString,
        R.id.nav_mein_uci_newsletter to Constants.uciMeinUciNewsletterURLString,
        R.id.nav_mein_uci_unlimited to Constants.uciMeinUciUnlimitedCardURLString,
        R.id.nav_mein_uci_logout to Constants.uciMeinUciLogoutURLString
    )

    /**
     * Keyed by permission, so a second request for the same permission before the answer replaces
     * the first completion.
     */
    private val permissionCompletions = mutableMapOf<String, (Boolean) -> Unit>()

    /**
     * Registered while the activity is being constructed, as the result API requires. Each
     * answered permission removes its completion and calls it once with the grant.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            results.forEach { (permission, granted) -> permissionCompletions.remove(permission)?.invoke(granted) }
        }

    /**
     * Only RESULT_OK counts. Without a siteID extra the fragment keeps its current site id, and
     * the start page reloads either way.
     */
    private val siteSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { webViewFragment.siteid = it.getIntExtra("siteID", webViewFragment.siteid) }
                siteIdDidChanged()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySideMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.appBarMain.toolbarMain
        setSupportActionBar(toolbar)
        // The arrow drawable serves as the menu icon, and tapping it opens only the left drawer.
        toolbar.navigationIcon = DrawerArrowDrawable(toolbar.context)
        toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }

        // The menu icons keep their own colours.
        binding.navView.itemIconTintList = null
        binding.navView.setNavigationItemSelectedListener(this)
        binding.version.text = "Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"

        headerBinding = SideMenuNavHeaderBinding.bind(binding.navView.getHeaderView(0))
        // The stored state is read on each tap: when logged in, the logout page loads; otherwise,
        // the login page.
        headerBinding.loginButton.setOnClickListener {
            webViewFragment.loadWithStringURL(
                if (UtilSharedPreferences.isLoggedIn) Constants.uciMeinUciLogoutURLString
                else Constants.uciMeinUciLoginURLString
            )
            binding.drawerLayout.closeDrawers()
        }

        // The account menu is built here and added to the DrawerLayout with END gravity, which
        // makes it the right drawer, as wide as its content.
        meinUciBinding = ActivitySideMenuItemMeinUciBinding.inflate(layoutInflater)
        binding.drawerLayout.addView(meinUciBinding.root, DrawerLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.END))
        meinUciBinding.navViewMeinUci.itemIconTintList = null
        meinUciBinding.navViewMeinUci.setNavigationItemSelectedListener(this)
        meinUciHeaderBinding = SideMenuMeinUciNavHeaderBinding.bind(meinUciBinding.navViewMeinUci.getHeaderView(0))

        // After a configuration change, the fragment manager has already restored the fragment, so
        // it is reused instead of adding a second one to the container.
        webViewFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as WebViewFragment?
            ?: WebViewFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit()
            }
        webViewFragment.setFragmentListener(this)

        // Applies the stored login state once at start, which also locks the right drawer closed
        // when logged out.
        isLoggedInDidChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_my_location) {
            // isCloseEnabled lets the user leave the picker without choosing; the result comes
            // back through siteSelectLauncher.
            siteSelectLauncher.launch(Intent(this, SiteSelect::class.java).putExtra("isCloseEnabled", true))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Both drawers close first, so a choice from either one leaves the web view visible.
        // Returning true marks the item as selected.
        binding.drawerLayout.closeDrawers()
        when (item.itemId) {
            R.id.nav_home -> webViewFragment.loadInitialURL()
            R.id.nav_b2b -> webViewFragment.loadWithStringURLExtern(Constants.uciB2BURLString)
            R.id.nav_mein_uci ->
                if (UtilSharedPreferences.isLoggedIn) binding.drawerLayout.openDrawer(GravityCompat.END)
                else webViewFragment.loadWithStringURL(Constants.uciMeinUciLoginURLString)
            else -> pageURLs[item.itemId]?.let { webViewFragment.loadWithStringURL(it) }
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val drawerLayout = binding.drawerLayout
        // For example, with two pages in the web history, the first back (with no drawer open)
        // goes back one page and the second one leaves the activity.
        when {
            drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END) ->
                drawerLayout.closeDrawers()
            webViewFragment.webview.canGoBack() -> webViewFragment.webview.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun siteIdDidChanged() {
        webViewFragment.loadInitialURL()
    }

    /** Header, login button and account menu follow the stored login state and e-mail. */
    override fun isLoggedInDidChanged() {
        val isLoggedIn = UtilSharedPreferences.isLoggedIn
        val emailAddress = if (isLoggedIn) UtilSharedPreferences.userEmailAddress ?: "" else ""
        headerBinding.loginButton.setText(if (isLoggedIn) R.string.menu_logout else R.string.menu_login)
        headerBinding.headerTextView.text = emailAddress
        meinUciHeaderBinding.navMeinUciUserInfo.text = emailAddress
        // Locked closed, the right drawer can't be swiped open. nav_mein_uci opens it only when
        // logged in.
        binding.drawerLayout.setDrawerLockMode(
            if (isLoggedIn) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
            GravityCompat.END
        )
    }

    override fun requestCameraPermission(completion: (Boolean) -> Unit) =
        requestPermission(Manifest.permission.CAMERA, completion)

    override fun requestWritePermission(completion: (Boolean) -> Unit) =
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, completion)

    override fun requestNotificationPermission(completion: (Boolean) -> Unit) =
        requestPermission(Manifest.permission.POST_NOTIFICATIONS, completion)

    /**
     * A permission already granted completes at once with true, on the calling thread. Otherwise
     * the completion waits in the map until the system's answer arrives.
     */
    private fun requestPermission(permission: String, completion: (Boolean) -> Unit) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            completion(true)
        } else {
            permissionCompletions[permission] = completion
            permissionLauncher.launch(arrayOf(permission))
        }
    }
}
