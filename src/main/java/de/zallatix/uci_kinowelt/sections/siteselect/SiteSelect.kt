/*
 * Lets the user pick a cinema site from the list held in the shared Session. When location
 * permission is granted, location is on and a last location exists, sites are ordered by distance;
 * otherwise they are ordered by name. PermissionManager asks for the permission, and its result
 * comes back through onRequestPermissionsResult to choose the sort path. Computed distances are
 * written onto the shared Site objects. A pick returns the siteID as RESULT_OK data; the
 * isCloseEnabled extra decides whether the close button and the back key can dismiss the screen.
 */
package de.zallatix.uci_kinowelt.sections.siteselect

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.content.Context

import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.location.LocationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorenzofelletti.permissions.PermissionManager
import com.lorenzofelletti.permissions.dispatcher.dsl.PermissionDispatcherDslContainer.checkPermissions
import com.lorenzofelletti.permissions.dispatcher.dsl.PermissionDispatcherDslContainer.doOnDenied
import com.lorenzofelletti.permissions.dispatcher.dsl.PermissionDispatcherDslContainer.doOnGranted
import com.lorenzofelletti.permissions.dispatcher.dsl.PermissionDispatcherDslContainer.withRequestCode

import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.databinding.ActivitySiteSelectBinding
import de.zallatix.uci_kinowelt.services.model.Session
import de.zallatix.uci_kinowelt.services.model.Site

import java.util.Timer
import java.util.TimerTask

class SiteSelect : AppCompatActivity() {

    private lateinit var binding: ActivitySiteSelectBinding

    private lateinit var mFusedLocationClient: FusedLocationProviderClient

    /**
     * Taken from the "isCloseEnabled" intent extra, which defaults to true; when it is false, the
     * close item is hidden and the back key is consumed.
     */
    private var isCloseEnabled = true

    private lateinit var permissionManager: PermissionManager

    private var factory: SiteSelectFactory? = null

    /**
     * Backed by Session.instance.currentSites; this activity keeps no list of its own, so
     * reads and writes go to the shared session.
     */
    private var siteList: List<Site>?
        get() = Session.instance.currentSites
        set(value) { Session.instance.currentSites = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySiteSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbarSiteSelect)

        permissionManager = PermissionManager(this)

        isCloseEnabled = intent.getBooleanExtra("isCloseEnabled", true)

        binding.siteList.layoutManager = LinearLayoutManager(applicationContext)

        // On a pick, siteID is put on this activity's own intent and returned as the RESULT_OK
        // data; finish follows 200 ms later from the Timer's thread, which then ends.
        factory = SiteSelectFactory {
            intent.putExtra("siteID", it.siteID.toInt())
            setResult(Activity.RESULT_OK, intent)
            val timer = Timer()
            timer.schedule(object: TimerTask() {
                override fun run() { finish(); timer.cancel() }
            }, 200)
        }

        binding.siteList.adapter = factory

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // The adapter starts empty and stays empty until this callback, or the location listener
        // it leads to, supplies a sorted list.
        requestLocationPermission {
            if (it) { startLocationUpdate() }
            else { siteList?.sortedBy { site -> site.siteName }?.let { sortedSites -> factory?.update(sortedSites) } }
        }
    }

    private inline fun <reified T> readRawJson(@RawRes rawResId: Int): T {
        return resources.openRawResource(rawResId).bufferedReader().use {
            Gson().fromJson(it, object : TypeToken<T>() {}.type)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_site_list_top_menu, menu)
        // The close item is reached through the toolbar's menu after inflating it. The listener
        // handles only close_button and returns false for every other item.
        if (isCloseEnabled) {
            binding.toolbarSiteSelect.menu.findItem(R.id.close_button).isEnabled = true
            binding.toolbarSiteSelect.menu.findItem(R.id.close_button).isVisible = true
            binding.toolbarSiteSelect.setOnMenuItemClickListener {
                if (it.itemId == R.id.close_button) {
                    finish()
                    return@setOnMenuItemClickListener true
                } else return@setOnMenuItemClickListener false
            }
        } else {
            binding.toolbarSiteSelect.menu.findItem(R.id.close_button).isEnabled = false
            binding.toolbarSiteSelect.menu.findItem(R.id.close_button).isVisible = false
        }

        return true
    }

    private fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    private fun startLocationUpdate() {
        // When location services are off, the sites are ordered by name.
        if (isLocationEnabled(applicationContext)) {
            // lastLocation can succeed with null when the device has no cached location; in that
            // case the name order is used.
            val locationResult = mFusedLocationClient.lastLocation
            locationResult.addOnSuccessListener {
                if (it != null)
                    calculateDistanceToKino(it)
                else siteList?.sortedBy { site -> site.siteName }?.let { sortedSites -> factory?.update(sortedSites) }
            }
        } else siteList?.sortedBy { site -> site.siteName }?.let { factory?.update(it) }
    }

    /**
     * Each site's straight-line distance is stored in kilometres on the shared Site object, then
     * the list is sorted by it. For example, distanceTo returning 2500 m gives 2500 / 1000 = 2.5
     * km, which the adapter shows as "2.5 km".
     */
    private fun calculateDistanceToKino(location: Location) {
        siteList?.forEach {
            val siteLocation = Location("")
            siteLocation.latitude = it.latitude.toDouble()
            siteLocation.longitude = it.longitude.toDouble()
            it.distance = (location.distanceTo(siteLocation) / 1000).toDouble()
        }

        // Every site was given a distance just above, so none is null when sorting.
        siteList?.sortedBy { site -> site.distance }?.let { factory?.update(it) }
    }

    /**
     * The granted and denied callbacks must be registered under POSITION_REQUEST_CODE before
     * checkRequestAndDispatch runs, because the dispatch uses that code to find them.
     */
    private fun requestLocationPermission(callback: (Boolean) -> Unit) {
        permissionManager.buildRequestResultsDispatcher {
            withRequestCode(POSITION_REQUEST_CODE) {
                checkPermissions(*POSITION_REQUIRED_PERMISSIONS)

                doOnGranted { callback(true) }

                doOnDenied { callback(false) }
            }
        }

        permissionManager.checkRequestAndDispatch(POSITION_REQUEST_CODE)
    }

    /**
     * Passes the grant results to permissionManager, which runs the doOnGranted or doOnDenied
     * callback registered for the matching request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager.dispatchOnRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            // When closing is disabled, this returns true, which consumes the back key so the
            // screen cannot be left that way; otherwise the default handling applies.
            return !isCloseEnabled || super.onKeyDown(keyCode, event)

        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val POSITION_REQUEST_CODE = 1
        private val POSITION_REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
}
