package de.zallatix.uci_kinowelt

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import de.zallatix.uci_kinowelt.sections.main.InitActivity
import de.zallatix.uci_kinowelt.sections.main.MainActivity
import de.zallatix.uci_kinowelt.sections.sidemenu.SideMenu
import de.zallatix.uci_kinowelt.sections.siteselect.SiteSelect

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds; network answers come from other threads. */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Starts the app as the launcher does and follows InitActivity → MainActivity → SideMenu. */
fun startApp(): SideMenu {
    val init = Robolectric.buildActivity(InitActivity::class.java).setup().get()
    var main: Intent? = null
    idleUntil { shadowOf(init).nextStartedActivity?.also { main = it } != null }
    val mainActivity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
    val sideMenu = shadowOf(mainActivity).nextStartedActivity
    check(sideMenu.component?.className == SideMenu::class.java.name)
    return Robolectric.buildActivity(SideMenu::class.java, sideMenu).setup().get()
}

/** The cinema picker that an activity opened, and the intent that it was opened with. */
class Picker(val siteSelect: SiteSelect, val request: Intent) {
    val rows: RecyclerView = siteSelect.findViewById(R.id.site_list)
    val toolbarMenu: Menu get() = siteSelect.findViewById<Toolbar>(R.id.toolbar_site_select).menu
    val closeItem: MenuItem? get() = toolbarMenu.findItem(R.id.close_button)

    /** Answers the location question as the user would. */
    fun answerLocation(granted: Boolean) {
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        siteSelect.onRequestPermissionsResult(1, arrayOf(), intArrayOf(answer, answer))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps a row and hands the picker's result back to the activity that opened it. */
    fun pick(row: Int, to: Activity) {
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val picker = shadowOf(siteSelect)
        shadowOf(to).receiveResult(request, picker.resultCode, picker.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Opens the cinema picker that the activity asked for, with the location permission answered. */
fun openSiteSelect(from: Activity, locationGranted: Boolean): Picker {
    val request = generateSequence { shadowOf(from).nextStartedActivityForResult?.intent }
        .first { it.component?.className == SiteSelect::class.java.name }
    val siteSelect = Robolectric.buildActivity(SiteSelect::class.java, Intent(request)).setup().get()
    return Picker(siteSelect, request).apply { answerLocation(locationGranted) }
}

/** Takes the active network away, so Session.setup skips its download. */
fun goOffline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
    shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
}
