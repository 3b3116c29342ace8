/*
 * Tests the cinema picker on a fixed list of three sites: order without location and with a mocked
 * location, a tapped row's result, the close item and back key, and list updates. Rows are read
 * from the visible children once the main looper is idle.
 */
package de.zallatix.uci_kinowelt.sections.siteselect

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView


import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks

import de.zallatix.uci_kinowelt.Picker
import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.idleUntil
import de.zallatix.uci_kinowelt.services.model.Session
import de.zallatix.uci_kinowelt.services.model.Site

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SiteSelectTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun sites() {
        // The sites are out of name order, so sorting shows. By name the order is Berlin (44),
        // Hamburg (12), München (27).
        Session.instance.currentSites = listOf(
            Site("27", "muenchen", "München", "48.1351", "11.5820", null),
            Site("12", "hamburg", "Hamburg", "53.5511", "9.9937", null),
            Site("44", "berlin", "Berlin", "52.5200", "13.4050", null)
        )
    }

    /**
     * setup() runs the activity through resume. The intent is kept so the Picker can hand it back
     * as the request.
     */
    private fun open(isCloseEnabled: Boolean = true): Picker {
        val intent = Intent(app, SiteSelect::class.java).putExtra("isCloseEnabled", isCloseEnabled)
        return Picker(Robolectric.buildActivity(SiteSelect::class.java, intent).setup().get(), intent)
    }

    /**
     * Idling first lets pending list updates bind. trim drops the trailing space when the second
     * text is empty, so a row without a distance reads just its name.
     */
    private fun rows(picker: Picker): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        val list = picker.rows
        return (0 until list.childCount).map { row ->
            listOf(R.id.site_item_text0, R.id.site_item_text1)
                .joinToString(" ") { list.getChildAt(row).findViewById<TextView>(it).text }.trim()
        }
    }

    @Test
    fun withoutLocationSitesAreSortedByName() {
        val denied = open()
        denied.answerLocation(granted = false)
        assertEquals(listOf("Berlin", "Hamburg", "München"), rows(denied))

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Permission granted but location turned off still gives name order.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        assertEquals(listOf("Berlin", "Hamburg", "München"), rows(open()))
    }

    @Test
    fun tappedRowReturnsItsSiteId() {
        val picker = open()
        picker.answerLocation(granted = false)
        // Position 1 in name order is Hamburg, so its id 12 comes back as an int extra.
        picker.rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker.siteSelect).resultCode)
        assertEquals(12, shadowOf(picker.siteSelect).resultIntent.getIntExtra("siteID", -1))
        // Finishing happens after posted work, so the test waits for it.
        idleUntil { picker.siteSelect.isFinishing }
    }

    @Test
    fun closeItemAndBackOnlyWhenAllowedAndTheyFinish() {
        assertFalse(open(isCloseEnabled = false).closeItem!!.isVisible)
        val picker = open()
        assertTrue(picker.closeItem!!.isVisible)
        picker.toolbarMenu.performIdentifierAction(R.id.close_button, 0)
        assertTrue(picker.siteSelect.isFinishing)

        // Back is sent as a key down and up pair, and the picker finishes only when closing is
        // allowed.
        for (allowed in listOf(true, false)) {
            val siteSelect = open(isCloseEnabled = allowed).siteSelect
            siteSelect.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            siteSelect.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            assertEquals(allowed, siteSelect.isFinishing)
        }
    }

    @Test
    fun listShowsExactlyTheLatestUpdate() {
        val picker = open()
        picker.answerLocation(granted = false)
        val factory = picker.rows.adapter as SiteSelectFactory
        // Index 2 of the fixture is Berlin. Each update replaces the whole list, and an empty one
        // leaves no rows.
        factory.update(listOf(Session.instance.currentSites!![2]))
        assertEquals(listOf("Berlin"), rows(picker))
        factory.update(emptyList())
        assertEquals(emptyList<String>(), rows(picker))
    }

    @Test
    fun locationFromPlayServicesSortsByDistance() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // This point is under a kilometre from the Hamburg site, with Berlin roughly 255 km away
        // and München roughly 610 km, which gives the expected order.
        val here = Location("test").apply { latitude = 53.55; longitude = 10.0 }
        val client = Mockito.mock(FusedLocationProviderClient::class.java)
        // A task that has already completed hands over its location without waiting on a real
        // request.
        Mockito.`when`(client.lastLocation).thenReturn(Tasks.forResult(here))
        // Stands in for Play services, which this machine lacks.
        Mockito.mockStatic(LocationServices::class.java).use { playServices ->
            playServices.`when`<FusedLocationProviderClient> { LocationServices.getFusedLocationProviderClient(any<Activity>()) }
                .thenReturn(client)
            val rows = rows(open())
            assertEquals(listOf("Hamburg", "Berlin", "München"), rows.map { it.substringBefore(" ") })
            // Each row must be a name, a space, a number with one decimal after a dot or comma,
            // and km, for example "Hamburg 0.4 km".
            assertTrue(rows.all { it.matches(Regex("\\S+ \\d+[.,]\\d km")) })
        }
    }
}
