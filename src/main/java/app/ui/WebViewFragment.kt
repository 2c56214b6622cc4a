/*
 * Shows one URL in a web view with pull-to-refresh, sends special links elsewhere, and answers
 * page file inputs with a picked image. createInstance stores the URL in the arguments, and
 * onCreateView binds the views. onActivityCreated then reads the URL, registers a back action with
 * MainActivity, sets up the swipe layout and the web view, and loads the page. Touch events
 * compare page snapshots taken at touch down and at touch up to switch pull-to-refresh on or off.
 * File requests keep the web callback, start a picker through the launcher registered in onAttach,
 * and handleFileResult answers that callback.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.AccountManager
import app.account.CommandRouter
import app.network.AppLog
import app.network.ColorHelper
import app.network.SublineApi
import java.io.File
import java.io.OutputStream
import jp.brinefen.app.MainActivity
import jp.brinefen.app.R
import jp.brinefen.app.ui.custom.CustomWebView

class WebViewFragment : Fragment() {

    companion object WebViewFactory {
        /**
         * The region spans x 60 to 149 and y 150 to 259, which is 90 by 110 pixels. It fits inside
         * the 150 by 260 snapshot bitmaps, so getPixel stays in range.
         */
        private val compareRect = Rect(60, 150, 150, 260)

        fun createInstance(urlStr: String): WebViewFragment {
            val url = if (AccountManager.getInstance().isAccountTestMode)
                urlStr.replace("/my.service.example/", "/test.service.example/")
            else
                urlStr

            val fragment = WebViewFragment()
            val args = Bundle().apply {
                putString("url", url)
            }
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var swipeLayout: SwipeRefreshLayout
    lateinit var webView: CustomWebView

    private var picture: Picture? = null
    private var pictureCanvas: Canvas? = null
    /**
     * A drawn Picture is clipped to these bitmaps, so only the top-left 150 by 260 pixels of the
     * page content are kept for comparison.
     */
    private val beforeBitmap = Bitmap.createBitmap(150, 260, Bitmap.Config.RGB_565)
    private val afterBitmap = Bitmap.createBitmap(150, 260, Bitmap.Config.RGB_565)
    private val beforeCanvas = Canvas(beforeBitmap)
    private var url = ""
    var errorUrl = ""

    private var fileChooserLauncher: ActivityResultLauncher<Intent>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var pendingUri: Uri? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registration happens during attach, before the fragment is created, as the Activity
        // Result API requires. The launcher therefore exists before any file request can arrive.
        fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleFileResult(result)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // If the argument is missing, the URL stays empty and loadUrl2 loads an empty string.
            this.url = it.getString("url") ?: ""
        }
        (activity as MainActivity).setPendingAction {
            if (webView.canGoBack()) {
                webView.goBack()
                false
            } else {
                true
            }
        }
        setupSwipeRefresh()
        setupWebView()
        loadUrl2()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        swipeLayout = view.findViewById(R.id.swipe_layout)
        webView = view.findViewById(R.id.web_view)
        return view
    }

    private fun setupSwipeRefresh() {
        swipeLayout.setOnRefreshListener { reloadPage() }
    }

    private fun reloadPage() {
        // getUrl is null when nothing has been loaded yet. In that case reload has nothing to
        // repeat, so the first load runs again with its headers.
        if (webView.getUrl() == null) {
            loadUrl2()
        } else {
            webView.reload()
        }
    }

    private fun loadUrl2() {
        val appApiWeb = SublineApi(requireContext())
        val headers = appApiWeb.buildDefaultHeaders()

        // Headers are sent only on this direct load. reloadPage otherwise uses webView.reload
        // without rebuilding them.
        webView.loadUrl(url, headers)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Pull-to-refresh stays enabled only if the compared region looks the same as at touch down
        webView.setOnTouchEventCallback { action, _ ->
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only the first touch down after each finished page takes the reference
                    // snapshot into afterBitmap, because onPageFinished clears pictureCanvas.
                    if (pictureCanvas == null) {
                        picture = webView.capturePicture()
                        pictureCanvas = Canvas(afterBitmap)
                        picture?.draw(pictureCanvas!!)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Each touch up takes a fresh snapshot into beforeBitmap, which is then
                    // compared with the touch-down one.
                    picture = webView.capturePicture()
                    picture?.draw(beforeCanvas)
                    var isSwipeEnabled = true
                    outer@ for (x in compareRect.left until compareRect.right)
                        for (y in compareRect.top until compareRect.bottom)
                            // A single differing pixel in the 9,900 compared pixels turns
                            // pull-to-refresh off. The next touch up switches it back on once the
                            // region matches again.
                            if (beforeBitmap.getPixel(x, y) !=
                                afterBitmap.getPixel(x, y)) {
                                isSwipeEnabled = false
                                break@outer
                            }
                    swipeLayout.setEnabled(isSwipeEnabled)
                }
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(web: WebView, url: String) {
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false)
                }
                // Clearing the canvas makes the next touch down capture a new reference for the
                // page that just loaded.
                pictureCanvas = null
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // The failing URL is kept so the retry link on the local error page can load it
                // again.
                errorUrl = failingUrl
                view.loadUrl("file:///android_asset/error.html")
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: String): Boolean {
                return handleUrl(request)
            }

            fun handleUrl(url: String): Boolean {
                // The checks run in order, and the first match wins. Returning true stops the web
                // view from loading the link, while false lets it load normally.
                return if (url.indexOf(requireContext().getString(R.string.url_scheme_error_retry)) != -1) {
                    webView.loadUrl(errorUrl)
                    true
                } else if (CommandRouter.getInstance().isUrlScheme(url)) {
                    CommandRouter.getInstance().handleCommand(requireActivity(), url)
                    true
                } else if (url.startsWith("https://www.service.example/faq/")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity?.startActivity(intent)
                    true
                } else if (url.endsWith("/privacy")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity?.startActivity(intent)
                    true
                } else {
                    false
                }
            }
        }
        webView.webChromeClient = FileChooserChromeClient().apply {
            setFileChooserCallback { callback ->
                this@WebViewFragment.filePathCallback = callback

                val intentList = ArrayList<Intent>()

                val iGallery = Intent(Intent.ACTION_GET_CONTENT).apply {
                    type = "image/*"
                }
                intentList.addAll(AppLog.collectIntents(requireActivity(), iGallery))

                MainActivity.setReady(false)

                // With one collected intent or none, the gallery intent is launched directly.
                // Otherwise the first intent becomes the chooser target and the whole list is
                // passed as initial intents.
                if (intentList.size <= 1) {
                    fileChooserLauncher?.launch(iGallery)
                } else {
                    val chooser = Intent.createChooser(
                        intentList[0],
                        getString(R.string.file_chooser_title)
                    )
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
                    fileChooserLauncher?.launch(chooser)
                }

                true
            }
        }
    }

    private fun handleFileResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            // A cancelled pick still answers with null, since a web view file request waits until
            // its callback receives a value.
            filePathCallback?.onReceiveValue(null)
            return
        }

        val data = result.data
        if (data?.data != null) {
            val uri = data.data
            if (uri != null) {
                filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback?.onReceiveValue(null)
            }
        } else {
            // When the result carries no URI, pendingUri is used instead. The image is loaded and
            // written as a JPEG at quality 90 to a private app file, and then the URI is returned.
            // Any exception falls through to the null answer below.
            pendingUri?.let { uri ->
                var out: OutputStream? = null
                try {
                    val inImg = ColorHelper.loadBitmap(requireContext(), uri)
                    val outFile = File(uri.toString())
                    outFile.deleteOnExit()
                    out = requireContext().openFileOutput(outFile.name, Context.MODE_PRIVATE)
                    inImg?.compress(Bitmap.CompressFormat.JPEG, 90, out)
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    return
                } catch (ignored: Exception) {
                } finally {
                    // The stream is closed even on the early return inside try.
                    out?.close()
                }
            }
            filePathCallback?.onReceiveValue(null)
        }
    }
}
