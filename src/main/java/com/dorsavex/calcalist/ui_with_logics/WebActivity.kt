package com.dorsavex.calcalist.ui_with_logics

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.ShareSourceType
import com.dorsavex.calcalist.shared_utils.SharingUtil
import com.dorsavex.calcalist.shared_utils.WebUtil
import com.dorsavex.calcalist.shared_utils.setup
import java.net.URLDecoder

class WebActivity : CalcalistBaseActivity() {
    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web)

        // setup toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setup(this, intent.getStringExtra(EXTRA_TITLE))

        findViewById<WebView>(R.id.web_view).apply {
            settings.apply {
                useWideViewPort = true
                loadWithOverviewMode = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                domStorageEnabled = true
                // setMixedContentMode only exists from API 21, so older devices keep the WebView
                // default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                }
            }
        }

        // The client is installed before loadUrl so its onPageStarted runs for the first page and
        // hides the progress bar.
        setWebViewClient()

        var targetUrl = intent.getStringExtra(EXTRA_URL)
        // For example, ".../x" becomes ".../x?isApp=android" and ".../x?a=1" becomes
        // ".../x?a=1&isApp=android".
        if (targetUrl.contains("newmedia.calcalist.co.il")) {
            targetUrl = if (targetUrl.contains("?")) {
                "$targetUrl&isApp=android"
            } else {
                "$targetUrl?isApp=android"
            }
        }

        // These headers go only with this initial load request, not with later navigations inside
        // the WebView.
        val headers = HashMap<String, String>()
        headers["mapp"] = "calcalistapp"
        findViewById<WebView>(R.id.web_view).loadUrl(targetUrl, headers)
    }

    override fun hasActionBar(): Boolean = true

    private fun setWebViewClient() {
        val webViewClient: WebViewClient = object : WebViewClient() {

            // Returning true stops the WebView from loading the url itself; false lets it load
            // normally.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    return false
                }

                if (url.startsWith("whatsapp://", ignoreCase = true)) {
                    return handleWhatsappShare(url, url.contains("newmedia.calcalist.co.il"))
                }

                // The checks run in order and the first match wins, so a newmedia URL containing
                // s=whatsapp loads in place rather than opening in the internal browser.
                return when {
                    url.contains("s=whatsapp") -> false
                    url.contains("s=email") -> handleEmailShare(url)
                    url.contains("mailto:") -> handleEmailShareConferences(url)
                    url.contains("newmedia.calcalist.co.il") || (!url.startsWith("https://", ignoreCase = true) && !url.startsWith("http://", ignoreCase = true)) -> {
                        WebUtil.openUrlInInternalBrowser(this@WebActivity, url)
                        true
                    }
                    else -> false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // The bar is hidden once any page starts, and nothing here shows it again.
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        }

        findViewById<WebView>(R.id.web_view).webViewClient = webViewClient
    }

    private fun handleWhatsappShare(url: String, isNewMedia: Boolean): Boolean {
        val key = "text="

        // Both key searches ignore case, so "TEXT=" and "HTTP" also match.
        val textIndexStart = url.indexOf(key, 0, true)
        // With no text key the link is looked for from the beginning of the url.
        val textIndexHttp = url.indexOf("http", textIndexStart.coerceAtLeast(0), true)

        val text = if (textIndexStart != -1) {
            val indexEnd = url.indexOf(" ", textIndexStart, false)
            when {
                indexEnd != -1 -> url.substring(textIndexStart + key.length, indexEnd)
                // With no space, the text runs up to where the link starts.
                textIndexHttp != -1 -> url.substring(textIndexStart + key.length, textIndexHttp)
                else -> ""
            }.let {
                if (it.isNotEmpty()) {
                    // URLDecoder also turns "+" into a space.
                    URLDecoder.decode(it, "UTF-8")
                } else {
                    ""
                }
            }
        } else {
            ""
        }
        // Nothing is shared without an http link, and the WebView then handles the url itself.
        return if (textIndexHttp != -1) {
            val shareUrl = url.substring(textIndexHttp)
            SharingUtil.shareWhatsapp(
                this, text, URLDecoder.decode(shareUrl, "UTF-8"),
                supportFragmentManager, "",
                if (isNewMedia) {
                    ShareSourceType.ARTICLE_TOP
                } else {
                    ShareSourceType.ARTICLE_MAIN_IMAGE
                }
            )

            if (findViewById<WebView>(R.id.web_view).canGoBack()) {
                findViewById<WebView>(R.id.web_view).goBack()
            }
            true
        } else {
            false
        }
    }

    private fun handleEmailShare(url: String): Boolean {
        val key = "url="
        val textIndexStart = url.indexOf(key, 0, true)

        return if (textIndexStart != -1) {
            // The value ends at the next "&", or at the end of the url if there is none.
            val indexEnd = url.indexOf("&", textIndexStart + key.length, false)

            val encodedUrl = if (indexEnd != -1) {
                url.substring(textIndexStart + key.length, indexEnd)
            } else {
                url.substring(textIndexStart + key.length, url.length)
            }
            val shareUrl = URLDecoder.decode(encodedUrl, "UTF-8")

            val titleKey = "title="
            val textIndexTitleStart = url.indexOf(titleKey, 0, true)

            // A missing title= gives an empty title, but the share still goes ahead.
            val title = if (textIndexTitleStart != -1) {
                val indexEndTitle = url.indexOf("&", textIndexTitleStart + titleKey.length, false)

                val title = if (indexEndTitle != -1) {
                    url.substring(textIndexTitleStart + titleKey.length, indexEndTitle)
                } else {
                    url.substring(textIndexTitleStart + titleKey.length)
                }
                URLDecoder.decode(title, "UTF-8")
            } else {
                ""
            }

            SharingUtil.shareEmail(
                this,
                title,
                shareUrl,
                getString(R.string.share_mail_dialog_title),
                "",
                ShareSourceType.ARTICLE_TOP
            )

            if (findViewById<WebView>(R.id.web_view).canGoBack()) {
                findViewById<WebView>(R.id.web_view).goBack()
            }
            true
        } else {
            false
        }
    }

    private fun handleEmailShareConferences(url: String): Boolean {
        val bodyKey = "body="
        val textIndexStart = url.indexOf(bodyKey, 0, true)

        return if (textIndexStart != -1) {
            val indexEnd = url.indexOf("&", textIndexStart + bodyKey.length, false)
            // The body runs to the next "&", or to the end of the url.
            val index = if (indexEnd == -1) {
                url.length
            } else {
                indexEnd
            }

            val encodedUrl = url.substring(textIndexStart + bodyKey.length, index)
            val shareUrl = URLDecoder.decode(encodedUrl, "UTF-8")

            val titleKey = "subject="
            val textIndexTitleStart = url.indexOf(titleKey, 0, true)

            val title = if (textIndexTitleStart != -1) {
                val indexEndTitle = url.indexOf("&", textIndexTitleStart + titleKey.length, false)

                val title = if (indexEndTitle != -1) {
                    url.substring(textIndexTitleStart + titleKey.length, indexEndTitle)
                } else {
                    url.substring(textIndexTitleStart + titleKey.length)
                }
                URLDecoder.decode(title, "UTF-8")
            } else {
                ""
            }

            SharingUtil.shareEmail(
                this,
                title,
                shareUrl,
                getString(R.string.share_mail_dialog_title),
                "",
                ShareSourceType.ARTICLE_MAIN_IMAGE
            )

            true
        } else {
            false
        }
    }
}
