/*
 * Tests how Session.setup chooses its cinema site list: the bundled list, a saved file, or a
 * downloaded list that is saved only when it changed. Each test points the code's fixed https host
 * at a local MockWebServer through a proxy selector that sends every URI to it and a temporary
 * trust store holding the server's certificate. restore() shuts the server down and puts back the
 * proxy selector and the trust-store properties after each test.
 */
package de.zallatix.uci_kinowelt.services.model

import com.google.gson.Gson

import de.zallatix.uci_kinowelt.goOffline
import de.zallatix.uci_kinowelt.idleUntil
import de.zallatix.uci_kinowelt.services.util.ResourceProvider

import java.io.File
import java.io.IOException
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Paths
import java.security.KeyStore

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The code's fixed https host is pointed by test settings alone (proxy, trust store) at a server
 * on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {

    private val server = MockWebServer()
    private val trustStoreProperties = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
        "javax.net.ssl.trustStoreType")
    /**
     * The original values are kept even when null, so restore() can tell whether a property has to
     * be cleared.
     */
    private val savedProperties = trustStoreProperties.associateWith { System.getProperty(it) }
    private val savedProxySelector = ProxySelector.getDefault()
    private val sitesFile get() = File(ResourceProvider.getSitesJSON())
    /**
     * Kept in sorted order, because the tests compare sorted results against it.
     */
    private val bundled = listOf("12", "27", "35", "44", "51")

    @Before
    fun serveSitesOverHttps() {
        // The certificate must name the host the code requests: the proxy only tunnels the
        // connection, so TLS still checks that name.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("www.cinema-service.example").build()
        // The second argument makes the server act as a tunnelling proxy, answering CONNECT
        // requests before TLS starts.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true)
        val trustStore = File.createTempFile("truststore", ".p12").apply { deleteOnExit() }
        trustStore.outputStream().use {
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("server", certificate.certificate()) }
                .store(it, "secret".toCharArray())
        }
        trustStoreProperties.zip(listOf(trustStore.path, "secret", "PKCS12")).forEach { (key, value) -> System.setProperty(key, value) }
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI?) = listOf(server.toProxyAddress())
            override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {}
        })
    }

    @After
    fun restore() {
        server.shutdown()
        ProxySelector.setDefault(savedProxySelector)
        // System.setProperty rejects a null value, so properties that were unset before are
        // cleared instead.
        savedProperties.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    }

    /** Each call opens its own tunnel: one answer for the CONNECT, then the real one. */
    private fun serve(response: MockResponse) {
        // This answers the CONNECT, then turns the same socket into TLS for the request that
        // follows.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders())
        server.enqueue(response)
    }

    private fun serve(siteIds: List<String>) = serve(MockResponse().setBody(json(siteIds)))

    private fun json(siteIds: List<String>) =
        Gson().toJson(SiteList(siteIds.map { Site(it, "kino-$it", "Kino $it", "52.5", "13.4", null) }))

    /** Runs Session.setup; beforeAnswer runs before the download's answer is handled. */
    private fun setup(beforeAnswer: () -> Unit = {}): List<String>? {
        var calledBack = false
        Session.instance.setup { _, _, _ -> calledBack = true }
        // beforeAnswer runs after setup has started but before idling, so it can change the disk
        // before the download's answer is handled.
        beforeAnswer()
        idleUntil { calledBack }
        return Session.instance.currentSites?.map { it.siteID }
    }

    private fun savedIds() = Gson().fromJson(sitesFile.readText(), SiteList::class.java).sites.map { it.siteID }

    /**
     * After goOffline, the bundled list is used and no file is written; a valid saved file wins,
     * while an empty file or one cut to its first 20 characters falls back to the bundled list.
     */
    @Test
    fun setupReadsTheBundledListWithoutUsableSavedFileElseTheSavedFile() {
        goOffline()
        assertEquals(bundled, setup()?.sorted())
        assertFalse(sitesFile.exists())

        sitesFile.writeText(json(listOf("7", "8")))
        assertEquals(listOf("7", "8"), setup())

        sitesFile.writeText("")
        assertEquals(bundled, setup()?.sorted())
        sitesFile.writeText(json(listOf("7", "8")).take(20))
        assertEquals(bundled, setup()?.sorted())
    }

    @Test
    fun refreshSavesEachChangedListAndLeavesTheSameListAlone() {
        serve(bundled + "60")
        assertEquals(bundled + "60", setup())
        assertEquals(bundled + "60", savedIds())
        // The first recorded request is the CONNECT, so the second one carries the real path.
        server.takeRequest()
        assertEquals("/webservice/cinemas/sites.php", server.takeRequest().path)

        serve(listOf("12", "27", "35", "44"))
        assertEquals(listOf("12", "27", "35", "44"), setup())
        assertEquals(listOf("12", "27", "35", "44"), savedIds())

        // The modification time is set to 1000; it still reads 1000 after serving the same list,
        // which shows the file was not rewritten.
        sitesFile.setLastModified(1000)
        serve(listOf("12", "27", "35", "44"))
        assertEquals(listOf("12", "27", "35", "44"), setup())
        assertEquals(1000, sitesFile.lastModified())
    }

    @Test
    fun failedSaveKeepsTheLoadedList() {
        serve(listOf("7", "8"))
        // The disk is full by the time the download is saved.
        assertEquals(bundled, setup { Files.createSymbolicLink(sitesFile.toPath(), Paths.get("/dev/full")) }?.sorted())
    }

    @Test
    fun serverErrorKeepsTheLoadedList() {
        serve(MockResponse().setResponseCode(500))
        assertEquals(bundled, setup()?.sorted())
        assertFalse(sitesFile.exists())
        // The count shows a request was made and failed, rather than never sent; it includes the
        // CONNECT.
        assertTrue(server.requestCount > 0)
    }
}
