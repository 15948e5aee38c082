/*
 * Shows a united card's leaflet (宣传单) in a WebView. The united card detail screen hands over the
 * card's description, which the rich-text editor (NewEditGoodsMsgActivity) saves as an HTML
 * fragment of <p>/<img> items; that fragment is wrapped in a page with full-width images. A value
 * that is an http(s) address is loaded as a page instead.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import kotlinx.android.synthetic.main.activity_leaflet_web_view.*

/**
 *  宣传单预览
 */
class LeafletWebViewActivity : BaseActivity() {

    companion object {

        const val KEY_CONTENT = "content"

        /**
         * 宣传单预览
         * @param content String 宣传单内容（HTML）或网址
         */
        fun startLeafletWebViewActivity(context: Context, content: String) {
            val intent = Intent(context, LeafletWebViewActivity::class.java)
            intent.putExtra(KEY_CONTENT, content)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaflet_web_view)

        iv_back.clickListener { onBackPressed() }

        webView.settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            useWideViewPort = true
            loadWithOverviewMode = true
            textZoom = 100
        }
        // Links inside the leaflet open in this WebView rather than an outside browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A loaded page's own title replaces the default one.
                if (!title.isNullOrEmpty() && view?.url?.startsWith("http") == true) {
                    tv_title.text = title
                }
            }
        }

        val content = intent.getStringExtra(KEY_CONTENT) ?: ""
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content)
        } else {
            val data = "<!DOCTYPE HTML>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                    "</head>\n" +
                    "<style>\n" +
                    "p{margin: 10pt 0; padding: 0px 20pt 0px 20pt; text-align: justify;}" +
                    "img{width:100%; display: block}\n" +
                    "</style>\n" +
                    "<body>\n" +
                    content +
                    "</body>\n" +
                    "</html>\n"
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        webView.stopLoading()
        webView.webChromeClient = null
        webView.destroy()
        super.onDestroy()
    }
}
