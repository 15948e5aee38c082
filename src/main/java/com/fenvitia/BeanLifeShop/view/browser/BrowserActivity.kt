/*
 * Hosts a single in-app web page whose address, optional title and title-bar visibility come from
 * the launching intent's extras, under the keys "links", "title" and "show_title". initView loads
 * the page, exposes getClient to page scripts and installs the clients: the WebViewClient sends
 * non-web schemes to other apps and loads web links inside this WebView, and the WebChromeClient
 * fills the title bar only when no title was passed in. Back navigation walks the page history
 * before closing the activity. onDestroy detaches the clients and script bridge, wipes cookies and
 * destroys the WebView.
 */
package com.fenvitia.BeanLifeShop.view.browser

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_browser.*

class BrowserActivity: BaseActivity(), BrowserContract.View {
    override fun onGetUserDetail() {

    }

    // Set by BrowserPresenter's init block through setPresenter during onCreate.
    private var mPresenter: BrowserContract.Presenter? = null
    // Defaults to true, both when no extras arrive and when the extras lack the key.
    private var show_title = true
    private var title: String? = null
    private var links: String? = null
    private var webViewClient: WebViewClient? = null
    private var webChromeClient: WebChromeClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        // Constructing the presenter is enough to register it, because its init block calls
        // setPresenter on this view.
        BrowserPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()

    }

    private fun initTopBar() {
        iv_back.clickListener { onBackPressed() }
    }
    private fun initView(){
        var mIntent = getIntent()
        var bundle = mIntent.extras
        if (bundle!=null){
            links = bundle.getString("links")
            show_title = bundle.getBoolean("show_title", true)
            title = bundle.getString("title")
        }
        // An absent "links" extra becomes an empty string, so loadUrl is never handed null.
        if (links == null) links = ""

        tv_title.visibility = if (show_title) View.VISIBLE else View.GONE
        // An empty or missing title leaves the layout's text in place until onReceivedTitle
        // supplies the page title.
        if (!title.isNullOrEmpty()) {
            tv_title.text = title
        }

        webView.loadUrl(links)
        // Page scripts see this activity as the object "android", but can call only methods marked
        // @JavascriptInterface, which here is getClient alone.
        webView.addJavascriptInterface(this, "android")

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {

            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Returning false lets the WebView handle a null url itself.
                if (url == null) return false
                LogUtils.d("url====>", url)
                try {
                    // A scheme such as "tel:" or "mailto:" is handed to another app, so the
                    // WebView never tries to render it.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing component and selector leaves the intent to resolve only
                        // through its data and the BROWSABLE category.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                        return true
                    } else {
                        //  处理微信支付
                        if (url.startsWith("https://wx.tenpay.com")){
                            // Requests to this host are reloaded with an explicit Referer header;
                            // every other web link loads without extra headers.
                            var extraHeaders = HashMap<String, String>()
                            extraHeaders["Referer"] = "https://www.merchant.example"
                            view.loadUrl(url, extraHeaders)
                        }else{
                            view.loadUrl(url)
                        }
                        // True is returned because loadUrl was already called here, so the WebView
                        // must not load the link a second time.
                        return true
                    }
                } catch (e: Exception) {
                    // If startActivity throws, for example when no installed app handles the
                    // scheme, false hands the url back to the WebView.
                    return false
                }

            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // 这里可以获取网页加载进度
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // 未传入标题时，获取网页标题并显示在标题栏上
                if (view == null || TextUtils.isEmpty(view.title)) return
                // With no braces, this check guards only the next line, so an intent title always
                // wins over the page's own title.
                if (this@BrowserActivity.title.isNullOrEmpty()) 
                tv_title.text = view.title
            }
        }
        webView.setWebChromeClient(webChromeClient)
        webView.setWebViewClient(webViewClient)

        // 设置Web视图
        webView.settings.apply {
            javaScriptEnabled = true
            // Each load bypasses the HTTP cache and goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            // Together with overview mode, the wide viewport scales the page down to fit the
            // screen width.
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            // Fixing text zoom at 100 keeps the system font-size setting from rescaling page text.
            textZoom = 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // mixedContentMode exists only from Lollipop on, so older devices keep their
                // default behaviour.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

        }


    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {

    }
    override fun setPresenter(presenter: BrowserContract.Presenter?) {
        mPresenter = presenter
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key steps back through page history first, and onBackPressed does the
        // same for the title bar's back button.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @JavascriptInterface
    fun getClient(str: String) {
        // Calls from the page are only logged; nothing in the activity changes.
        LogUtils.i("JavascriptInterface", "html调用客户端:$str")
    }


    override fun onDestroy() {
        clearWebViewCache()
        // The bridge and clients are detached before destroy, so no callbacks reach this activity
        // once it is gone.
        webView.removeJavascriptInterface("android")
        webView.setWebChromeClient(null)
        webView.setWebViewClient(null)
        this.webViewClient = null
        this.webChromeClient = null

        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        // Removing the children of ll_web detaches the WebView from the window before destroy is
        // called on it.
        ll_web.removeAllViews()
        webView.removeAllViews()
        webView.destroy()

        super.onDestroy()
    }
    fun clearWebViewCache() {
        // Every cookie the app's WebViews share is removed, not only this page's, and the HTTP
        // cache itself is left as it is.
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
    }
}
