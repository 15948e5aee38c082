/*
 * Shows a web page in a WebView, taking its URL from the launching intent's extras. JavaScript is
 * enabled, and the activity is registered for page scripts under the name "android". The top bar
 * shows the title extra when one is given and otherwise the page's own title. webViewClient keeps
 * web links in the view and hands other schemes to the system. Back steps through web history
 * before leaving, and onDestroy detaches everything and destroys the WebView.
 */
package com.fenvitia.BeanLifeShop.view.browser

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_banner_browser.*

class BannerBrowserActivity : BaseActivity(), BrowserContract.View {

    private var mPresenter: BrowserContract.Presenter? = null

    private var links: String? = null
    private var show_title: Boolean = true
    private var title: String? = null

    override fun showLoading(isShow: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banner_browser)
        // This line does not store the presenter it builds; mPresenter is filled only when
        // setPresenter is called with it.
        BrowserPresenter(DataSourceImp.getInstance(), this)

        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
        ImmersionBar.setTitleBarMarginTop(this, findViewById<LinearLayout>(R.id.title_bar))
        initTopBar()
        initView()
    }

    private fun initTopBar() {
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        val intent = intent
        val b = intent.extras
        if (b != null) {
            links = b.getString("links")
            show_title = b.getBoolean("show_title", true)
            title = b.getString("title")
        }

        // A missing links extra becomes an empty string, so loadUrl below never receives null.
        if (links == null) {
            links = ""
        }

        // With no title extra, the label is left untouched here and filled later by
        // onReceivedTitle from the loaded page.
        if (title == null || title!!.length == 0) {
        } else {
            tv_title!!.text = title
        }

        webView.loadUrl(links)
        // Page scripts reach getClient through the global name "android", e.g.
        // window.android.getClient("x").
        webView.addJavascriptInterface(this, "android")
        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient
        //启用支持javascript
        val settings = webView.settings
        settings.javaScriptEnabled = true

        // 设置缓存模式：不使用缓存
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 支持缩放
        webView.settings.setSupportZoom(true)
        // 设置原生的缩放控件
        webView.settings.builtInZoomControls = true
        // 隐藏缩放控件
        webView.settings.displayZoomControls = false
        // 自适应屏幕大小
        webView.settings.useWideViewPort = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.settings.loadWithOverviewMode = true
        webView.settings.textZoom = 100

        // 支持http和https混用加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun setPresenter(presenter: BrowserContract.Presenter?) {
        this.mPresenter = presenter
    }

    override fun onGetUserDetail() {
    }

    //在webView中跳上一级页面
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The key is consumed only while web history exists; on the first page the default back
        // handling runs.
        return if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    // The back icon also calls this, so both the toolbar and the system back step through web
    // history before leaving.
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private var webViewClient: WebViewClient? = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Returning false hands the load back to the WebView itself.
            if (url == null)
                return false
            LogUtils.d("url====>", url)
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Payment pages on this one host load with an explicit Referer header; every
                    // other http or https URL loads without extra headers.
                    if (url.startsWith("https://wx.tenpay.com")) {
                        val extraHeaders = HashMap<String, String>()
                        extraHeaders["Referer"] = "https://www.shop.example"
                        view.loadUrl(url, extraHeaders)
                    } else {
                        view.loadUrl(url)
                    }
                    return true
                } else {
                    // Non-web schemes such as tel: go to whichever app handles them; if none does,
                    // startActivity throws and the catch returns false.
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                return false
            }


        }

        override fun onPageFinished(view: WebView, url: String?) {
        }
    }

    private var webChromeClient: WebChromeClient? = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }

        override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
            super.onReceivedTitle(view, receivedTitle)
            // 未传入标题时使用网页标题
            if (view != null && !TextUtils.isEmpty(view.title)) {
                // The page title replaces the label only when no title extra was given, so a title
                // supplied by the caller always wins.
                if (title == null || title!!.length == 0) {
                    tv_title!!.text = view.title
                }
            }
        }
    }

    @JavascriptInterface
    fun getClient(str: String) {
        LogUtils.i("JavascriptInterface", "html调用客户端:" + str)
    }

    fun clearWebViewCache() {
        // Removes every stored cookie through the app-wide CookieManager; the sync manager is
        // created first because older Android versions need it before cookie calls.
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
    }

    override fun onDestroy() {
        clearWebViewCache()
        // The bridge and clients are detached before loading stops, so no page callback reaches
        // this activity while it is torn down.
        webView.removeJavascriptInterface("android")
        webView.webChromeClient = null
        webView.webViewClient = null
        webViewClient = null
        webChromeClient = null
        webView.stopLoading()
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        // The WebView is taken out of its parent layout before destroy, which must be the last
        // call made on it.
        ll_web.removeAllViews()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }
}
