/*
 * Hosts the site's web app in a WebView and connects it to native features: external links,
 * booking URLs, downloads, camera and file uploads, and push-notification user registration. A
 * WebViewClient routes each navigation by rewriting hosts, tagging booking URLs or handing other
 * sites to external apps; it shows a loading dialog when a page starts and hides it 800 ms after
 * the page finishes or fails. Login state comes from cookies and from the access token in the
 * page's local storage, both read during navigation. It is kept in UtilSharedPreferences through
 * three properties whose setters notify the listener and register or unregister the user with the
 * Selligent SDK. The host should call setFragmentListener before the view is created, since
 * permission requests and change notices go through it and are dropped or refused while it is
 * null.
 */
package de.zallatix.uci_kinowelt.sections.webview

import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.PermissionRequest
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.selligent.sdk.SMCallback
import com.selligent.sdk.SMEventUserRegister
import com.selligent.sdk.SMEventUserUnregister
import com.selligent.sdk.SMManager

import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.databinding.FragmentWebviewBinding
import de.zallatix.uci_kinowelt.sections.siteselect.SiteSelect
import de.zallatix.uci_kinowelt.services.extensions.ProgressDialog
import de.zallatix.uci_kinowelt.services.extensions.isConnected
import de.zallatix.uci_kinowelt.services.util.Constants
import de.zallatix.uci_kinowelt.services.util.UtilSharedPreferences

import java.net.URL
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Hashtable
import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class WebViewFragment : Fragment(), CoroutineScope {
    /**
     * Gives the fragment a main-thread scope, so calls to async made here run on the main thread
     * unless given another dispatcher, as the ad-click branch does with Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Callbacks the host implements; each permission method must call its completion with the
     * result, because the chrome client only grants or launches anything from inside that
     * completion.
     */
    interface WebViewFragmentListener {
        fun siteIdDidChanged()
        fun isLoggedInDidChanged()
        fun requestCameraPermission(completion: (Boolean) -> Unit)
        fun requestWritePermission(completion: (Boolean) -> Unit)
        fun requestNotificationPermission(completion: (Boolean) -> Unit)
    }

    /**
     * Nullable, so every use goes through ?. or a null check; with no listener, change notices are
     * skipped and camera or file requests are refused.
     */
    private var webViewFragmentListener: WebViewFragmentListener? = null

    fun setFragmentListener(listener: WebViewFragmentListener) {
        webViewFragmentListener = listener
    }

    /**
     * Not cached: every read and write goes straight to shared preferences, so a site picked in
     * SiteSelect is seen at once by loadInitialURL and the ad-click rewrite.
     */
    var siteid: Int
        get() = UtilSharedPreferences.siteId
        set(value) {
            UtilSharedPreferences.siteId = value
        }

    /**
     * The setter acts only on a real change, so repeated cookie checks on each navigation don't
     * flood the listener.
     */
    private var isLoggedIn: Boolean
        get() = UtilSharedPreferences.isLoggedIn
        set(value) {
            if (isLoggedIn != value) {
                UtilSharedPreferences.isLoggedIn = value
                webViewFragmentListener?.isLoggedInDidChanged()
                if (!value) {
                    // Clearing userId before the email matters: the userId setter still sees the
                    // stored email and can send the unregister event for the old id; in the
                    // reverse order that event would be skipped.
                    this.userId = null
                    this.userEmailAddress = null
                }
            }
        }

    /**
     * Each change of the stored email also fires isLoggedInDidChanged, so the host can be notified
     * twice in one logout.
     */
    private var userEmailAddress: String?
        get() = UtilSharedPreferences.userEmailAddress
        set(value) {
            if (userEmailAddress != value) {
                UtilSharedPreferences.userEmailAddress = value

                webViewFragmentListener?.isLoggedInDidChanged()
            }
        }

    /**
     * Syncs the stored id with the Selligent SDK: a non-null old id is unregistered and a non-null
     * new id is registered, each only while an email is stored. For example, changing from "A" to
     * "B" with an email stored sends an unregister for A, then a register for B.
     */
    private var userId: String?
        get() = UtilSharedPreferences.userId
        set(value) {
            // Captured before the write, because the getter reads from preferences and would
            // return the new value afterward.
            val oldValue = userId
            if (oldValue != value) {
                UtilSharedPreferences.userId = value
                if (oldValue != null && userEmailAddress != null) {
                    val extraData = Hashtable<String, String>()
                    extraData["USER_ID"] = oldValue
                    val smEvent = SMEventUserUnregister(userEmailAddress, extraData,
                            object : SMCallback {
                                override fun onSuccess(message: String) {
                                    println("DEBUG: Selligent unregistered device ${SMManager.getInstance().deviceId} with user $oldValue")
                                }

                                override fun onError(responseCode: Int, exception: java.lang.Exception) {
                                    println("ERROR: Selligent unregistered device ${SMManager.getInstance().deviceId} with user $oldValue failed")
                                }
                            }
                    )
                    SMManager.getInstance().sendSMEvent(smEvent)
                }

                if (value != null && userEmailAddress != null) {
                    val extraData = Hashtable<String, String>()
                    extraData["USER_ID"] = value
                    val smEvent = SMEventUserRegister(userEmailAddress, extraData, object : SMCallback {
                        override fun onSuccess(message: String) {
                            println("DEBUG: Selligent registered device ${SMManager.getInstance().deviceId} with user $value")
                        }

                        override fun onError(responseCode: Int, exception: java.lang.Exception) {
                            println("DEBUG: Selligent registered device ${SMManager.getInstance().deviceId} with user $value failed")
                        }
                    })
                    SMManager.getInstance().sendSMEvent(smEvent)
                }
            }
        }

    /**
     * The lateinit views are set in onCreateView; methods that touch webView, such as
     * loadInitialURL or the webview getter, throw UninitializedPropertyAccessException if called
     * earlier.
     */
    private lateinit var binding: FragmentWebviewBinding
    private lateinit var webView: WebView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Last cookie string read for one of the app's hosts; it is only passed on to
     * cookiesDidChange.
     */
    private var cookie: String? = null
    /**
     * Pending upload callback from the WebView. It must get exactly one onReceiveValue, with null
     * meaning cancelled, and is cleared after that so a later chooser starts fresh.
     */
    private var myFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * content URI string of the temp file the camera app was told to write to; used as the upload
     * result when the chooser returns without a picked URI.
     */
    private var mCameraPhotoPath: String? = null
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    lateinit var resultLauncherFileChooser: ActivityResultLauncher<Intent>

    /**
     * Both launchers are registered while the fragment is being constructed, which meets the
     * Activity Result API's rule that registration must happen before the fragment is created.
     */
    init {
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Takes the site picked in SiteSelect, falling back to 44 when the extra is
                // missing; a cancelled result leaves siteid as it was and loads nothing.
                result.data?.getIntExtra("siteID", 44)?.let {
                    this.siteid = it
                }
                loadInitialURL()
            }
        }

        resultLauncherFileChooser =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A camera app writing to EXTRA_OUTPUT may return no Intent, so a null result
                    // means the photo at mCameraPhotoPath is the upload.
                    if (result.data == null) {
                        if (this.mCameraPhotoPath != null && this.myFilePathCallback != null) {
                            this.myFilePathCallback?.onReceiveValue(arrayOf(Uri.parse(this.mCameraPhotoPath)))
                            this.myFilePathCallback = null
                        }
                    } else if (result.data?.data != null) {
                        if (this.myFilePathCallback != null) {
                            this.myFilePathCallback?.onReceiveValue(
                                WebChromeClient.FileChooserParams.parseResult(
                                    result.resultCode,
                                    result.data
                                )
                            )
                            this.myFilePathCallback = null
                        }
                    } else if (this.mCameraPhotoPath != null && this.myFilePathCallback != null) {
                        this.myFilePathCallback?.onReceiveValue(arrayOf(Uri.parse(this.mCameraPhotoPath)))
                        this.myFilePathCallback = null
                    }
                } else if (this.myFilePathCallback != null) {
                    this.myFilePathCallback?.onReceiveValue(null)
                    this.myFilePathCallback = null
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated fresh on each view creation; webView and swipeRefreshLayout are then looked up
        // by id from its root.
        binding = FragmentWebviewBinding.inflate(inflater, container, false)

        swipeRefreshLayout = binding.root.findViewById(R.id.swiperefreshlayout)

        // A pull-to-refresh reloads the current page; onPageStarted and doUpdateVisitedHistory
        // turn the spinner off again.
        swipeRefreshLayout.setOnRefreshListener {
            webView.reload()
        }

        webView = binding.root.findViewById(R.id.webview)

        // JavaScript and DOM storage are needed for the local-storage reads and writes done in
        // onPageStarted and doUpdateVisitedHistory.
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowContentAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true

        // Lets media start without a tap.
        webView.settings.mediaPlaybackRequiresUserGesture = false

        // Every load skips the HTTP cache, so each page and reload hits the network.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Only the Boolean from parseUri decides the outcome: true means the app has
                // handled the URL itself, false lets the WebView load it.
                super.shouldOverrideUrlLoading(view, request)
                return if (request?.url != null) {
                    parseUri(request.url)
                } else {
                    false
                }
            }

            // Matches the URL against the cases in order, and the first match wins. Links to the
            // public www host are rewritten to the app host and loaded in place. Wallet-pass links
            // load normally. Ad clicks and a list of outside sites open externally. The app root
            // reloads with the chosen site. Booking pages gain a client-id path suffix. Anything
            // else loads as usual.
            private fun parseUri(uri: Uri): Boolean {
                val urlString = uri.toString()
                when {
                    urlString.startsWith("https://www.cinema-site.example") -> {
                        val appPageUrl = urlString.replace(
                            "https://www.cinema-site.example",
                            "https://app.cinema-site.example"
                        )
                        webView.loadUrl(appPageUrl)
                        return true
                    }
                    // Returning false lets the WebView load the pass link itself, where the
                    // download listener can pick it up.
                    urlString.contains("pass.dpkpass") -> {
                        return false;
                    }

                    urlString.contains("https://adclick.g.doubleclick.net") -> {
                        // Reads the ad's target from its adurl parameter. Only targets on the app
                        // host stay in the WebView, with the chosen site appended as
                        // choose-cinema. Other targets open the click URL in an external app.
                        val downloadAdLink = getQueryStringParameter(urlString, "adurl")
                        if (downloadAdLink != null && downloadAdLink.contains("https://app.cinema-site.example")) {
                            val appPageUrl = "$downloadAdLink?choose-cinema=${siteid}"
                            // Requests the click URL on the IO dispatcher without waiting for the
                            // answer, while the target page loads at once.
                            async(Dispatchers.IO) {
                                URL(urlString).readText()
                            }
                            webView.loadUrl(appPageUrl)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                            startActivity(intent)
                        }

                        return true
                    }

                    // Only the bare root with its trailing slash matches; loadInitialURL reloads
                    // it with the stored choose-cinema site.
                    urlString == "https://app.cinema-site.example/" -> {
                        loadInitialURL()
                        return true
                    }

                    // Substring matches send stores, social, corporate, help, legal and
                    // wallet-save pages to whatever app handles ACTION_VIEW.
                    urlString.contains("https://itunes.apple.com")
                            || urlString.contains("https://play.google.com")
                            || urlString.contains("http://www.cinema-media.example")
                            || urlString.contains("https://www.cinema-media.example")
                            || urlString.contains("https://youtube.com")
                            || urlString.contains("https://www.facebook.com")
                            || urlString.contains("https://instagram.com")
                            || urlString.contains("https://www.cinema-careers.example/")
                            || urlString.contains("https://cinema-press.example/")
                            || urlString.contains("https://www.cinema-media.example/kino-mieten")
                            || urlString.contains("https://www.cinema-media.example/werben-im-kino")
                            || urlString.contains("https://cinema-kids.example/")
                            || urlString.contains("https://www.jobtrain.co.uk/cinema-jobs//vacancies.aspx")
                            || urlString.contains("https://support.cinema-site.example/hc/de")
                            || urlString.contains("https://www.cinema-site.example/nutzungsbedingungen")
                            || urlString.contains("https://www.cinema-site.example/datenschutzerklaerung")
                            || urlString.contains("https://pay.google.com/gp/v/save/")
                    -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
                        startActivity(intent)
                        return true
                    }

                    // Booking pages must carry the clientId/android path suffix; URLs that already
                    // have it load unchanged.
                    urlString.contains("https://app.cinema-site.example/kino-buchung/performanceId/") -> {
                        when {
                            urlString.contains("/clientId/android")
                                    || urlString.contains("clientId/android") -> {
                                webView.loadUrl(urlString)
                            }
                            else -> {
                                // Avoids a double slash: ".../performanceId/12/" becomes
                                // ".../performanceId/12/clientId/android", and
                                // ".../performanceId/12" becomes
                                // ".../performanceId/12/clientId/android".
                                val lastCharacter = urlString[urlString.lastIndex]
                                if (lastCharacter == '/') {
                                    val bookingUrlWithClientId = "${urlString}clientId/android"
                                    webView.loadUrl(bookingUrlWithClientId)
                                } else {
                                    val bookingUrlWithClientId =
                                        "$urlString/clientId/android"
                                    webView.loadUrl(bookingUrlWithClientId)
                                }
                            }
                        }
                        return true
                    }

                    else -> return false
                }
            }

            // On the account, app and booking hosts, marks the page as running in the Android app
            // through local storage before loading goes on.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if(url.startsWith("https://account.cinema-site.example") || url.startsWith("https://app.cinema-site.example") || url.startsWith("https://booking.cinema-site.example")) {
                    view.evaluateJavascript("javascript: window.localStorage.setItem('appOS','android');", null);
                    view.evaluateJavascript("javascript: window.localStorage.setItem('appVersion','4.1.1 (86)');", null)
                }
                super.onPageStarted(view, url, favicon)
                // Reads the hosts' cookies each time a page starts, so a login or logout made in
                // the web page updates isLoggedIn.
                if(url.startsWith("https://account.cinema-site.example") || url.startsWith("https://app.cinema-site.example") || url.startsWith("https://booking.cinema-site.example")) {
                    cookie = CookieManager.getInstance().getCookie(url)
                    this@WebViewFragment.cookiesDidChange(cookie)
                }
                swipeRefreshLayout.isRefreshing = false
                // Every page start shows the dialog; the finish and error callbacks hide it after
                // 800 ms.
                presentLoadingDialog()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)

                // A one-shot timer hides the dialog after 800 ms and then cancels itself to end
                // its thread.
                val timer = Timer()
                timer.schedule(object: TimerTask() {
                    override fun run() {
                        this@WebViewFragment.hideLoadingDialog()
                        timer.cancel()
                    }
                }, 800)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                val context = context
                // No dialog is shown while the fragment has no context; otherwise a missing
                // network connection raises an alert.
                if (context != null && !context.isConnected()) {
                    alertDialog = AlertDialog.Builder(this@WebViewFragment.context).create()
                    alertDialog?.setTitle(alertDialog?.context?.getString(R.string.error_message))
                    alertDialog?.setMessage(alertDialog?.context?.getString(R.string.error_message_no_connection))
                    alertDialog?.setButton(
                        AlertDialog.BUTTON_NEUTRAL,
                        alertDialog?.context?.getString(R.string.error_message_ok)
                    ) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    alertDialog?.show()
                }

                // Writes cookies to persistent storage, so the login cookie read by
                // cookiesDidChange survives a restart.
                CookieManager.getInstance().flush()

                val timer = Timer()
                timer.schedule(object: TimerTask() {
                    override fun run() {
                        this@WebViewFragment.hideLoadingDialog()
                        timer.cancel()
                    }
                }, 800)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)

                val timer = Timer()
                timer.schedule(object: TimerTask() {
                    override fun run() {
                        this@WebViewFragment.hideLoadingDialog()
                        timer.cancel()
                    }
                }, 800)
            }

            // Runs on each history change, including in-page route changes that do not start a new
            // page load.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // Pull-to-refresh is turned off on the account and booking hosts and on again
                // everywhere else.
                if (url?.startsWith("https://account.cinema-site.example") == true || url?.startsWith("https://booking.cinema-site.example") == true) {
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = false
                } else {
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = true
                }
                if(url?.startsWith("https://account.cinema-site.example") == true || url?.startsWith("https://app.cinema-site.example") == true || url?.startsWith("https://booking.cinema-site.example") == true) {
                    cookie = CookieManager.getInstance().getCookie(url)
                    this@WebViewFragment.cookiesDidChange(cookie)
                }
                // The result arrives JSON-encoded: the literal null when no token is stored, or a
                // quoted string. The quotes are removed, the middle dot-separated segment is
                // base64url-decoded and parsed as JSON, and emailAddress and storageSystemId are
                // taken from it.
                if(url?.startsWith("https://account.cinema-site.example") == true) {
                    view?.evaluateJavascript("javascript:window.localStorage.getItem('access_token');") { string ->
                        try {
                            if (string.equals("null")) {
                                // userId is cleared first, so its setter can still use the stored
                                // email to unregister.
                                this@WebViewFragment.userId = null;
                                this@WebViewFragment.userEmailAddress = null
                            } else {
                                val token: String = string.substring(1, string.length - 1)
                                val chunk: String = String(Base64.getUrlDecoder().decode((token.split(".").toTypedArray())[1]))
                                val map = Gson().fromJson(chunk, Map::class.java)
                                // The email is set before userId, so the register event in the
                                // userId setter has an email to send.
                                this@WebViewFragment.userEmailAddress = map["emailAddress"] as String?
                                this@WebViewFragment.userId = map["storageSystemId"] as String?
                            }
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Only video-capture resources are passed to the listener; each is granted on its
                // own once the camera permission is reported as given.
                for (permission in request.resources) {
                    val fragmentListener = this@WebViewFragment.webViewFragmentListener
                    if (permission == PermissionRequest.RESOURCE_VIDEO_CAPTURE && fragmentListener != null) {
                        fragmentListener.requestCameraPermission { permissionGranted ->
                            if (permissionGranted) {
                                request.grant(arrayOf(permission))
                            }
                        }
                    }
                }
            }

            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                super.onPermissionRequestCanceled(request)
            }

            // Always returns true, which means the app now owns filePathCallback: every path
            // either answers it with null or parks it in myFilePathCallback for the chooser
            // launcher.
            override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                super.onShowFileChooser(view, filePathCallback, fileChooserParams)
                val fragmentListener = this@WebViewFragment.webViewFragmentListener

                if (fragmentListener != null) {
                    fragmentListener.requestCameraPermission { permissionGranted ->
                        if (permissionGranted) {
                            // Any earlier upload still waiting is cancelled before the new
                            // callback takes its place.
                            if (this@WebViewFragment.myFilePathCallback != null) {
                                this@WebViewFragment.myFilePathCallback?.onReceiveValue(null)
                                this@WebViewFragment.myFilePathCallback = null
                            }
                            myFilePathCallback = filePathCallback
                            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // The camera option is dropped when no app handles image capture or
                            // the temp file cannot be created. The chooser then offers only the
                            // image picker.
                            if (takePictureIntent!!.resolveActivity(requireContext().packageManager) != null) {
                                var photoFile: File? = null
                                try {
                                    photoFile = createImageFile()
                                } catch (e: IOException) {
                                }
                                if (photoFile != null) {
                                    // Exposes the temp file through the app's file provider, whose
                                    // authority is the package name plus .file-provider, so the
                                    // camera app can write to it.
                                    val photoURI = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.file-provider", photoFile)
                                    this@WebViewFragment.mCameraPhotoPath = photoURI.toString()
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                                } else {
                                    takePictureIntent = null
                                }
                            } else {
                                takePictureIntent = null
                            }

                            // Lists openable images from content providers, with the camera
                            // intent, when present, added as an extra choice.
                            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                            contentSelectionIntent.type = "image/*"

                            val intentArray: Array<Intent> = if (takePictureIntent != null) arrayOf(takePictureIntent) else arrayOf()

                            val chooserIntent = Intent.createChooser(Intent(Intent.ACTION_CHOOSER), "")
                            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)

                            resultLauncherFileChooser.launch(chooserIntent)
                        } else filePathCallback?.onReceiveValue(null)
                    }
                } else filePathCallback?.onReceiveValue(null)

                return true
            }
        }

        // Hands each download to the system DownloadManager, saving to the public Downloads folder
        // under the guessed file name, and tells the user with a toast.
        webView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val guessedFileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            try {
                val request = DownloadManager.Request(Uri.parse(url))
                request.setTitle(guessedFileName)
                request.setDescription("Download...")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(
                        url,
                        contentDisposition,
                        mimetype
                    )
                )

                // When activity is null the cast throws, which sends control to the catch branch;
                // with no activity, no toast is shown there either.
                val dm = activity?.getSystemService(
                    Context.DOWNLOAD_SERVICE
                ) as DownloadManager

                dm.enqueue(request)

                if (activity != null) {
                    Toast.makeText(
                        activity,
                        "Lade $guessedFileName herunter...",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Throwable) {
                if (activity != null) {
                    Toast.makeText(
                        activity,
                        "Download von $guessedFileName fehlgeschlagen!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        });

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here, after the view exists; presentLoadingDialog builds one lazily if it is
        // still null.
        progressDialog = ProgressDialog(requireContext(), 1)

        // On first start, opens SiteSelect with closing disabled and sets the flag right away; the
        // launcher's result sets siteid and loads the start page. Later starts load directly.
        if (!UtilSharedPreferences.appWasStarted) {
            val intent = activity?.let {
                Intent(it, SiteSelect::class.java).apply {
                    putExtra("isCloseEnabled", false)
                }
            }
            intent?.let { resultLauncher.launch(it) }
            UtilSharedPreferences.appWasStarted = true
        } else {
            loadInitialURL()
        }

        // On Android 13 and newer, notification permission is asked at runtime; Selligent
        // notifications are enabled only once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            webViewFragmentListener?.requestNotificationPermission { permissionGranted ->
                if(permissionGranted) {
                    SMManager.getInstance().enableNotifications()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment's resume and pause to the WebView.
        webView.onResume()
    }

    override fun onPause() {
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Removes a JavaScript interface registered under this name, if one was added to this
        // WebView.
        webView.removeJavascriptInterface("AndroidCommunicationInterface")
        super.onDestroy()
    }

    /**
     * Loads the app's start page with the stored site in the choose-cinema parameter.
     */
    fun loadInitialURL() {
        presentLoadingDialog()
        val url = "https://app.cinema-site.example/?choose-cinema=${this.siteid}"
        webView.loadUrl(url)
    }

    fun loadWithStringURL(urlString: String) {
        presentLoadingDialog()
        webView.loadUrl(urlString)
    }

    /**
     * Opens the URL in whichever external app handles ACTION_VIEW; startActivity throws if no app
     * can.
     */
    fun loadWithStringURLExtern(urlString: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
        startActivity(intent)
    }

    /**
     * Does nothing when the fragment is not attached or its activity is finishing, so no dialog is
     * shown for an activity that is going away.
     */
    private fun presentLoadingDialog() {
        if (isAdded) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(requireActivity(), 2)
            }

            if (context is Activity && (context as Activity).isFinishing) {
                return;
            }

            if (!requireActivity().isFinishing) {
                progressDialog?.show()
            }
        }
    }

    /**
     * Uses the same attached and finishing checks as presentLoadingDialog before dismissing.
     */
    internal fun hideLoadingDialog() {
        if (isAdded) {
            if (context is Activity && (context as Activity).isFinishing) {
                return;
            }

            if (!requireActivity().isFinishing) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Creates a uniquely named .jpg in the public Pictures folder for the camera to write to;
     * createTempFile adds random characters to the prefix. An IOException is passed to the caller,
     * which drops the camera option.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        return File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ) /* directory */
        )
    }

    /**
     * The user counts as logged in when any cookie's trimmed, lowercased name equals
     * Constants.uciMeinUciCookieRefreshToken. For example, "a=1; Foo=2" gives the names "a" and
     * "foo". A null string counts as logged out.
     */
    fun cookiesDidChange(cookies: String?) {
        if (cookies != null) {
            val cookieArray = cookies.split(";").toTypedArray()
            val loginCheckString = cookieArray.find {
                val keyPair = it.split("=").toTypedArray()
                val key = keyPair.first().trim().lowercase()

                return@find key == Constants.uciMeinUciCookieRefreshToken
            }

            if (loginCheckString != null) {
                this.isLoggedIn = true
            } else {
                this.isLoggedIn = false
            }
        } else {
            this.isLoggedIn = false
        }
    }

    private fun getQueryStringParameter(url: String, parameterName: String): String? {
        fun String.getQueryParams(): List<Pair<String, String>> {
            return this.split('?', '&').map {
                val pair = it.split('=')
                val first = pair.firstOrNull() ?: ""
                // Only the text between the first and second '=' is kept, and a key with no '='
                // gets an empty value.
                val second = pair.drop(1).firstOrNull() ?: ""
                Pair(first, second)
            }
        }
        return url.getQueryParams().find { it.first == parameterName }?.second
    }

    /**
     * Public read access to the WebView; reading it before onCreateView throws, just as it does
     * for the lateinit field.
     */
    val webview: WebView
        get() = this.webView

}
