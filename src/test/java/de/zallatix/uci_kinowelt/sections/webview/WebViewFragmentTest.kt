/*
 * Drives the app's web view screen under Robolectric by calling the WebView's client and chrome
 * client callbacks directly, as the WebView would, and reading the outcome from shadows, shared
 * preferences and printed output. The checks cover link routing, login state from cookies and
 * tokens, pull-to-refresh, the loading and offline dialogs, the file chooser, camera permission,
 * downloads and notifications. Each test first runs start(), which grants camera and notification
 * permissions, starts the app while its printed output is captured, and finds the WebView.
 */
package de.zallatix.uci_kinowelt.sections.webview

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.navigation.NavigationView

import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.goOffline
import de.zallatix.uci_kinowelt.idleUntil
import de.zallatix.uci_kinowelt.sections.sidemenu.SideMenu
import de.zallatix.uci_kinowelt.services.extensions.ProgressDialog
import de.zallatix.uci_kinowelt.services.util.UtilSharedPreferences
import de.zallatix.uci_kinowelt.startApp

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Base64

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.Mockito
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var sideMenu: SideMenu
    private lateinit var webView: WebView
    /**
     * These are getters so each use reads the shadow's current state; a plain initializer would
     * run at construction, before the lateinit webView is set, and throw.
     */
    private val client get() = shadowOf(webView).webViewClient
    private val chromeClient get() = shadowOf(webView).webChromeClient!!
    private val loaded get() = shadowOf(webView).lastLoadedUrl
    /**
     * JUnit 4 makes a new instance per test, so each test begins with an empty buffer holding only
     * what its own start() and capturing blocks printed.
     */
    private val output = ByteArrayOutputStream()

    @Before
    fun start() {
        goOffline()
        UtilSharedPreferences.appWasStarted = true
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        // Output is captured during startup too, because
        // allowedNotificationPermissionSwitchesNotificationsOn only looks for a line printed here.
        capturingOutput { sideMenu = startApp() }
        webView = sideMenu.findViewById(R.id.webview)
    }

    /** What the push stand-in prints goes to output while block runs. */
    private fun capturingOutput(block: () -> Unit) {
        val out = System.out
        // Autoflush is on, so each println lands in output at once and is visible to assertions
        // made inside the block.
        System.setOut(PrintStream(output, true))
        try {
            block()
        } finally {
            // Restoring in finally keeps System.out from staying redirected when an assertion
            // inside block throws.
            System.setOut(out)
        }
    }

    /**
     * Builds a main-frame GET with a gesture and returns the client's answer: true means the app
     * handled the link itself and the WebView must not load it, false leaves loading to the
     * WebView.
     */
    private fun route(url: String) = client.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only activities started
     * since the previous call, and anything other than a view intent counts as no browser.
     */
    private fun browserOpened(): String? = shadowOf(sideMenu).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun routesLinks() {
        // A link on the www host is expected to be loaded on the app host with the same path.
        assertTrue(route("https://www.cinema-site.example/film/abc"))
        assertEquals("https://app.cinema-site.example/film/abc", loaded)
        assertTrue(route("https://app.cinema-site.example/"))
        // The bare app root is expected to get choose-cinema=44 appended before it loads.
        assertEquals("https://app.cinema-site.example/?choose-cinema=44", loaded)

        val booking = "https://app.cinema-site.example/kino-buchung/performanceId/123"
        // The three booking cases show the clientId/android suffix is added once: with a trailing
        // slash, without one, and not again when it is already there.
        assertTrue(route("$booking/"))
        assertEquals("$booking/clientId/android", loaded)
        assertTrue(route(booking))
        assertEquals("$booking/clientId/android", loaded)
        assertTrue(route("$booking/clientId/android"))
        assertEquals("$booking/clientId/android", loaded)

        val adClick = "https://adclick.g.doubleclick.net/pcs/click?xai=1&adurl="
        // An ad click whose adurl points at the app host loads that target directly, with
        // choose-cinema=44 appended; any other target opens the whole ad-click link in the
        // browser.
        assertTrue(route(adClick + "https://app.cinema-site.example/film/abc"))
        assertEquals("https://app.cinema-site.example/film/abc?choose-cinema=44", loaded)
        assertTrue(route(adClick + "https://shop.example/offer"))
        assertEquals(adClick + "https://shop.example/offer", browserOpened())

        assertTrue(route("https://youtube.com/watch?v=1"))
        assertEquals("https://youtube.com/watch?v=1", browserOpened())
        // An ordinary app page is left to the WebView (false), and no activity is started for it.
        assertFalse(route("https://app.cinema-site.example/film/xyz"))
        assertNull(browserOpened())
    }

    @Test
    fun refreshTokenCookieLogsInAndItsAbsenceLogsOut() {
        val loginButton = sideMenu.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<Button>(R.id.loginButton)
        CookieManager.getInstance().setCookie("https://booking.cinema-site.example", "refresh_token=abc")
        // A refresh_token cookie seen at page start is expected to mark the user logged in and
        // relabel the header button to logout.
        client.onPageStarted(webView, "https://booking.cinema-site.example/", null)
        assertTrue(UtilSharedPreferences.isLoggedIn)
        assertEquals(sideMenu.getString(R.string.menu_logout), loginButton.text)

        UtilSharedPreferences.userEmailAddress = "kim@example.de"
        UtilSharedPreferences.userId = "u1"
        CookieManager.getInstance().setCookie("https://app.cinema-site.example", "theme=dark")
        // With only a theme cookie set for the app host, the next history update is expected to
        // log out, clear the stored e-mail and user id, and relabel the button to login.
        client.doUpdateVisitedHistory(webView, "https://app.cinema-site.example/", false)
        assertFalse(UtilSharedPreferences.isLoggedIn)
        assertNull(UtilSharedPreferences.userEmailAddress)
        assertNull(UtilSharedPreferences.userId)
        assertEquals(sideMenu.getString(R.string.menu_login), loginButton.text)
    }

    @Test
    fun accessTokenRegistersAndNullUnregistersTheUser() {
        // Token parts are base64url: this payload holds a '-'.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString(
            """{"emailAddress":"kim@example.de","storageSystemId":"u~1"}""".toByteArray())
        capturingOutput {
            client.doUpdateVisitedHistory(webView, "https://account.cinema-site.example/dashboard", false)
            // evaluateJavascript delivers its result JSON-encoded, so a token string arrives
            // wrapped in quotes and a missing one arrives as the text null.
            shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("\"header.$payload.signature\"")
            assertEquals("kim@example.de", UtilSharedPreferences.userEmailAddress)
            assertEquals("u~1", UtilSharedPreferences.userId)
            // Registration is checked by the line the push manager prints for each event it is
            // handed: kind, e-mail and USER_ID.
            assertTrue(output.toString().contains("register kim@example.de USER_ID=u~1"))

            client.doUpdateVisitedHistory(webView, "https://account.cinema-site.example/", false)
            shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        }
        // The stored user fields are cleared, yet the unregister event still carries the e-mail
        // and id held before the null token arrived.
        assertNull(UtilSharedPreferences.userEmailAddress)
        assertNull(UtilSharedPreferences.userId)
        assertTrue(output.toString().contains("unregister kim@example.de USER_ID=u~1"))
    }

    @Test
    fun pullToRefreshIsOffOnAccountAndBookingPagesAndReloads() {
        val swipeRefresh = sideMenu.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
        // Pull-to-refresh is expected off on the account and booking hosts and back on for a film
        // page.
        client.doUpdateVisitedHistory(webView, "https://account.cinema-site.example/", false)
        assertFalse(swipeRefresh.isEnabled)
        client.doUpdateVisitedHistory(webView, "https://booking.cinema-site.example/", false)
        assertFalse(swipeRefresh.isEnabled)
        client.doUpdateVisitedHistory(webView, "https://app.cinema-site.example/film/abc", false)
        assertTrue(swipeRefresh.isEnabled)

        // The refresh listener has no public getter, so the private field is read by name; the
        // name must match the library's field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        (listener.get(swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun loadingDialogComesAndGoesAndOfflineAlertShows() {
        // After goOffline in start(), a finished page is expected to close the progress dialog and
        // then show the no-connection alert.
        client.onPageStarted(webView, "https://app.cinema-site.example/", null)
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is ProgressDialog && loading.isShowing)
        client.onPageFinished(webView, "https://app.cinema-site.example/")
        idleUntil { !loading.isShowing }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals(sideMenu.getString(R.string.error_message_no_connection), shadowOf(alert).message)
    }

    @Test
    fun fileChooserHandsPickedImageOrNullToThePageAndNullWithoutCamera() {
        // On a phone the public Pictures folder lies in the external storage that file_paths names.
        ShadowEnvironment.setExternalStorageDirectory(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        // received starts as an empty array, not null, so the later null assertions prove the
        // callback actually delivered null.
        var received: Array<Uri>? = arrayOf()
        chromeClient.onShowFileChooser(webView, { received = it }, null)
        val chooser = shadowOf(sideMenu).nextStartedActivityForResult.intent
        assertEquals("image/*", (chooser.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)?.type)
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)

        val picked = Uri.parse("content://media/external/images/1")
        // The WebView provider, which Robolectric lacks, parses the chooser's result on a phone.
        Mockito.mockStatic(WebChromeClient.FileChooserParams::class.java).use { provider ->
            provider.`when`<Array<Uri>?> { WebChromeClient.FileChooserParams.parseResult(anyInt(), any()) }
                .thenAnswer { arrayOf(it.getArgument<Intent>(1).data!!) }
            shadowOf(sideMenu).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        }
        assertArrayEquals(arrayOf(picked), received)

        chromeClient.onShowFileChooser(webView, { received = it }, null)
        // A cancelled chooser with no data is expected to hand null to the page.
        shadowOf(sideMenu).receiveResult(shadowOf(sideMenu).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(received)

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        received = arrayOf()
        // With camera denied, opening the chooser asks for the permission instead; answering
        // denied is expected to hand null to the page.
        chromeClient.onShowFileChooser(webView, { received = it }, null)
        val asked = shadowOf(sideMenu).lastRequestedPermission
        sideMenu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(received)
    }

    @Test
    fun videoCaptureIsGrantedWhenCameraIsAllowed() {
        var granted: Array<String>? = null
        // Camera was granted in start(), so a video-capture request is expected to be granted with
        // exactly the resources it asked for.
        chromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://app.cinema-site.example/")
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { granted = resources }
            override fun deny() {}
        })
        assertArrayEquals(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)
    }

    @Test
    fun downloadIsEnqueuedUnderItsFileName() {
        val url = "https://app.cinema-site.example/tickets/ticket.pdf"
        // The file name comes from the Content-Disposition value; the download manager should get
        // one request for the URL, saved under that name, and a toast naming the file.
        shadowOf(webView).downloadListener.onDownloadStart(url, "", "attachment; filename=ticket.pdf", "application/pdf", 100)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url, request.uri.toString())
        assertTrue(request.destination.toString().endsWith("/ticket.pdf"))
        assertEquals("Lade ticket.pdf herunter...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun allowedNotificationPermissionSwitchesNotificationsOn() {
        // No action here: the notification line was printed while start() launched the app, with
        // POST_NOTIFICATIONS already granted.
        assertTrue(output.toString().contains("SMManager: notifications on"))
    }
}
