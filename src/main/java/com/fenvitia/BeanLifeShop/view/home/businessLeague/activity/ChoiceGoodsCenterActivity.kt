/*
 * Hosts a WebView that loads the product-selection lobby page for the current store and lets the
 * page call back into the app. onCreate sets up the title bar, then initView adds a draggable
 * floating coupon button, configures the WebView and loads the URL. Once the page reports a title,
 * it replaces the header text. Through the appAction bridge the page can open a store detail
 * screen or raise an invalid-login event. Lifecycle overrides pause and resume the WebView and its
 * timers, back walks web history first, and onDestroy detaches the bridge and clients before
 * destroying the WebView.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.FenviTiaApp
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.SonnyJackDragView
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_choice_goods_center.*

/**
 * @description 选品大厅
 */
class ChoiceGoodsCenterActivity : BaseActivity() {
    // Floating coupon button; it is built in initView and passed to SonnyJackDragView.Builder as
    // its view.
    var imageView: ImageView? = null
    // Link loading keeps the default behaviour, and onPageFinished does no work after a page
    // loads.
    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView, url: String?) {

        }

    }

    private val webChromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (view != null) {
                // Only a non-empty title overwrites the header, so the fixed text set in
                // initTopBar stays until the page reports its own title.
                if (!TextUtils.isEmpty(title) && title?.isEmpty() == false) {
                    findViewById<TextView>(R.id.tv_title).text = title
                }
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choice_goods_center)

        // The title bar is set up before initView, so a title later reported by the page replaces
        // the fixed header text.
        initTopBar()

        initView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        imageView = ImageView(this)
        // Converts 5 dp of padding to pixels for this screen's density.
        val padding = QMUIDisplayHelper.dp2px(this@ChoiceGoodsCenterActivity, 5)
            imageView?.setPadding(padding, padding, padding, padding)
            imageView?. visibility = View.VISIBLE
            imageView?.setImageResource(R.drawable.ic_coupon_manage)
            imageView?.clickListener {
                    startActivity(CouponManagerActivity::class.java)
            }
        // The 70 dp button starts near the bottom-right corner: its left edge is 70 dp from the
        // right edge and its top is 150 dp above the bottom. For example, on a 1080-pixel-wide
        // screen at density 3, the left edge is 1080 - 210 = 870 px.
        SonnyJackDragView.Builder()
                .setActivity(this@ChoiceGoodsCenterActivity)
                .setDefaultLeft(ScreenUtils.getScreenWidth() - QMUIDisplayHelper.dp2px(this@ChoiceGoodsCenterActivity, 70))
                .setDefaultTop(ScreenUtils.getScreenHeight() - QMUIDisplayHelper.dp2px(this@ChoiceGoodsCenterActivity, 150))
                .setNeedNearEdge(true)
                .setSize(QMUIDisplayHelper.dp2px(this@ChoiceGoodsCenterActivity, 70))
                .setView(imageView)
                .build()

        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient
        //使用JS
        webView.settings.javaScriptEnabled = true
        //不使用缓存
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //缩放操作
        //重点是这个设置可以放大缩小
        //缩放操作
        webView.settings.setSupportZoom(true) //是否允许缩放，默认true
        webView.settings.builtInZoomControls = true //是否使用内置缩放机制，默认false
        webView.settings.displayZoomControls = false //是否显示缩放按钮
        //支持viewport
        webView.settings.useWideViewPort = true
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView.settings.loadWithOverviewMode = true
        webView.settings.textZoom = 100

        // 启用DOM存储
        webView.settings.domStorageEnabled = true
        //设置js接口，h5由此来调用APP功能
        webView.addJavascriptInterface(this, "appAction")

        // The addJavascriptInterface call above exposes only this activity's @JavascriptInterface
        // methods to page script as window.appAction.
        webView?.apply {
            // storeId and token from DataHelpUtil are appended directly after ConfigUtil.lobbyUrl.
            // That value must therefore already end where a query parameter can begin.
            loadUrl("https://coupon.example/${ConfigUtil.lobbyUrl}storeId=${DataHelpUtil.getInstance().storeId}&token=${DataHelpUtil.getInstance().token}")
        }

        // Android5.0以上，https页面可加载http图片等被动资源，但不加载http脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val webSettings = webView.settings
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    private fun initTopBar() {
        tv_title.text = "选品大厅"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers undoes the process-wide pauseTimers from onPause. Without it, JavaScript
        // timers in every WebView of the app would stay frozen after the screen returns.
        webView?.onResume()
        //恢复pauseTimers状态
        webView?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        //当页面被失去焦点被切换到后台不可见状态，需要执行onPause
        //通过pauseTimers依赖的onPause等方法
        /*
           * pauseTimers 只能是 activity.onPause() 的时候，
           * 全局执行一次即可，不是针对某一个 WebView。
           * 等到 activity.onResume() 调用 resumeTimers
           */
        webView?.pauseTimers()
    }

    override fun onBackPressed() {
        // The header back button also routes here, so both walk the page's own history before the
        // activity finishes.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    // Page script calls this on a WebView background thread, not the UI thread. It only builds an
    // Intent carrying the storeId extra and starts StoreDetailActivity.
    @JavascriptInterface
    fun enterStoreAction(id:String){
                /**
                 * 第一步：创建一个bundle对象
                 */
                val bundle = Bundle()
                /**
                 * 第二步：存入数据
                 */
                bundle.putString("storeId", id)
                /**
                 * 第三步：显式意图的跳转（跳转页面）
                 */
                val intent2 = Intent(
                    this@ChoiceGoodsCenterActivity,
                    StoreDetailActivity::class.java
                )
                intent2.putExtras(bundle)
                /**
                 * 第四步：带数据的页面跳转
                 */
                ContextCompat.startActivity(this@ChoiceGoodsCenterActivity, intent2, bundle)
    }

    // No login screen opens here. The app-wide token-invalid event is posted to the dispatcher,
    // and its handler decides what follows.
    @JavascriptInterface
    fun enterLoginAction() {
        FenviTiaApp.getAppSelf().eventDispatcher.sendEmptyMessage(ConfigUtil.UI_EVENT_TOKEN_NO_USE)
    }




    override fun onDestroy() {
        // Runs only if the WebView is still found. It removes the bridge and clients first, so no
        // page callback reaches the finishing activity. Then it stops loading and clears the view
        // before destroy, all ahead of super.onDestroy.
        if (findViewById<WebView>(R.id.webView) != null) {
            webView.removeJavascriptInterface("appAction")
            webView.webChromeClient = null
            webView.webViewClient = null
            webView.webChromeClient = null
            webView.webChromeClient = null
            webView.stopLoading()
            val settings = webView.settings
            settings.javaScriptEnabled = false
            webView.clearHistory()
            /**
             * clearView()已弃用，只是清除了当前WebView
             */
            webView.clearView()
            // 移除所有的视图，释放内存占用
            webView.removeAllViews()
            webView.destroy()
        }
        super.onDestroy()

    }

}
