/*
 * Shows one store's detail page as a web page inside a WebView and links that page's scripts back
 * to native actions. initView loads the page with the current user's store id, token and the
 * viewed store id, and registers this activity as the script object "appAction". The page calls
 * buyCouponAlertAction, locationAction, callAction and getStoreNameAction. A buy request goes
 * through the presenter, whose getGoodsInfoSuccess callback opens the coupon popup with the store
 * name the page reported earlier. The lifecycle methods pause, resume and finally tear down the
 * WebView.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.activity

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.DoubleUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.StartMapDialogUtil
import com.fenvitia.BeanLifeShop.base.view.pop.BuyCouponBottomPopup
import com.fenvitia.BeanLifeShop.data.bean.GoodInfoBean
import com.fenvitia.BeanLifeShop.data.bean.StoresInfoBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.StoreDetailContract
import com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter.StoreDetailPresenter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_store_detail.*

class StoreDetailActivity : BaseActivity(), StoreDetailContract.View, View.OnClickListener {

    // Stays null until setPresenter is called; the safe call in buyCouponAlertAction skips the
    // request while it is null.
    private var mPresenter: StoreDetailContract.Presenter? = null
    private var buyCouponBottomPopup: BuyCouponBottomPopup? = null
    private var phone: String? = null//电话
    private var storeId: String = ""
    // Filled only by the page through getStoreNameAction; until then the coupon popup gets an
    // empty name.
    private var store_name: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_detail)
        // The presenter is built here and handed the data source and this view; mPresenter itself
        // is set only through setPresenter.
        StoreDetailPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()

    }

    private fun initTopBar() {
        tv_title.text = ""
        iv_back.clickListener(this)
    }


    private fun initView() {
        // The launching intent must carry a "storeId" extra; a missing extra returns null, which
        // cannot go into this non-null String and throws.
        storeId = intent.getStringExtra("storeId")
        wv_content.webChromeClient = webChromeClient1
        wv_content.webViewClient = webViewClient1
        wv_content.isVerticalScrollBarEnabled = false
        wv_content.isHorizontalScrollBarEnabled = false
        wv_content.settings.javaScriptEnabled = true
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_content.settings.setSupportZoom(true)//支持缩放功能
        wv_content.settings.builtInZoomControls = true
        wv_content.settings.displayZoomControls = false//去掉缩放按钮
        wv_content.settings.useWideViewPort = true//支持双击缩放
        wv_content.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //设置此属性，可任意比例缩放。大视图模式
        wv_content.settings.loadWithOverviewMode = true
        //适配
        wv_content.settings.textZoom = 100
        wv_content.settings.domStorageEnabled = true
        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // appAction.
        wv_content.addJavascriptInterface(this, "appAction")
        // The query carries the current user's store id and token plus the viewed store as
        // viewStoreId, so the page can tell the viewer from the store being viewed.
        wv_content.loadUrl("https://coupon.shop-host.example/" + ConfigUtil.specialGoodsUrl + "storeId=" + DataHelpUtil.getInstance().storeId + "&token=" + DataHelpUtil.getInstance().token + "&viewStoreId=" + storeId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the page load plain http resources inside an https page; the setting exists
            // only from API 21, hence the version check.
            wv_content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun onResume() {
        super.onResume()
        wv_content.onResume()
        wv_content?.let {
            it.resumeTimers()
        }
        wv_content?.let {
            // Reloads the page on every resume, including the first one right after loadUrl, so it
            // is fetched again whenever the user returns to this screen.
            it.reload()
        }
    }

    override fun onPause() {
        super.onPause()
        wv_content.onPause()
        wv_content?.let {
            // pauseTimers acts on every WebView in the process, so the matching resumeTimers in
            // onResume must run.
            it.pauseTimers()
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tv_address -> {
                    StartMapDialogUtil.getInstance().onCreateMapDialog(this, tv_address.text.toString())
                }
                R.id.iv_back -> onBackPressed()
                R.id.iv_call -> {
                    // Dials only when a number is present; a null or empty value shows the
                    // no-phone toast instead.
                    if (!phone.isNullOrEmpty()) {
                        PhoneUtils.dial(phone!!)
                    } else {
                        ToastUtils.showShort("暂无联系电话")
                    }
                }
            }
        }
    }

    //弹出购买兑换券框
    override fun getGoodsInfoSuccess(it: GoodInfoBean?) {
        // Returns while a popup is still showing, so repeated buy taps cannot stack a second
        // sheet.
        if(buyCouponBottomPopup!=null&&buyCouponBottomPopup!!.isShow){
            return
        }
        // Throws if the presenter delivers a null bean.
        buyCouponBottomPopup = BuyCouponBottomPopup(this, it!!, store_name)
        XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.shadowBg))
        XPopup.Builder(this)
                .autoOpenSoftInput(false)//是否自动显示软键盘
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onShow() {
                    }
                    override fun onDismiss() {

                    }
                })
                .asCustom(buyCouponBottomPopup)
                .show()
    }


    override fun setPresenter(presenter: StoreDetailContract.Presenter?) {
        mPresenter = presenter
    }

    override fun getStoreInfoSuccess(it: StoresInfoBean?) {
    }



    @JavascriptInterface
    fun buyCouponAlertAction(id: String) {
        // Script calls run on a WebView background thread; rapid repeat taps are dropped here
        // before any request is made.
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        //网页点击购买兑换券时获取商品信息，不能购买自己店铺的
        if (DataHelpUtil.getInstance().storeId != "$storeId") {
            mPresenter?.getGoodsInfo(DataHelpUtil.getInstance().storeId, id)
        } else {
            ToastUtils.showShort("不能购买自己店铺的兑换券")
        }
    }

    @JavascriptInterface
    fun locationAction(address: String) {
        if (address.isNotEmpty() && address.isNotEmpty()) {
            // The dialog is built on the UI thread because this interface method is called from
            // the WebView's own thread.
            runOnUiThread { StartMapDialogUtil.getInstance().onCreateMapDialog(this, address) }
        }
    }

    @JavascriptInterface
    fun callAction(phone: String) {
        if (phone.isEmpty() && phone.isEmpty()) {
            ToastUtils.showShort("暂无联系电话")
        } else {
            PhoneUtils.dial(phone)
        }
    }

    @JavascriptInterface
    fun getStoreNameAction(store_name: String) {
        // Kept for getGoodsInfoSuccess, which passes it to the popup.
        this.store_name = store_name
    }

    //释放WebView，避免内存泄漏
    override fun onDestroy() {
        if (wv_content != null) {
            // Removing the script object and both clients before destroy means the page can no
            // longer call back into this activity once it is gone.
            wv_content!!.removeJavascriptInterface("appAction")
            wv_content!!.webChromeClient = null
            wv_content!!.webViewClient = null
            webChromeClient1 = null
            webChromeClient1 = null
            wv_content!!.stopLoading()
            wv_content!!.settings.javaScriptEnabled = false
            wv_content!!.clearHistory()
            wv_content!!.clearView()
            wv_content!!.removeAllViews()
            wv_content!!.destroy()
        }
        // The WebView is torn down before super.onDestroy so it is released while the activity is
        // still intact.
        super.onDestroy()
    }

    private var webViewClient1: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            // Returning the default lets the WebView itself load every link the page follows.
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }
    }

    private var webChromeClient1: WebChromeClient? = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {

        }


        override fun onReceivedTitle(view: WebView?, title1: String?) {
            super.onReceivedTitle(view, title1)
        }
    }

    override fun showError(msg: String) {}
    override fun showLoading(isShow: Boolean) {}
    override fun showNetError() {}

}
