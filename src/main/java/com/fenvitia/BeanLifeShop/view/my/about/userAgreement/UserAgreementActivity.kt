/*
 * Shows HTML text in a WebView. If the caller passes a "content" extra, that text is shown
 * directly under a different title. Otherwise onResume asks the presenter for the user agreement,
 * and the result comes back through onUserAgreement into refreshData. The presenter is never
 * stored here; its constructor calls setPresenter, which fills mPresenter. refreshData wraps the
 * fragment in a small styled HTML page before loading it.
 */
package com.fenvitia.BeanLifeShop.view.my.about.userAgreement

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.DataBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import kotlinx.android.synthetic.main.activity_user_agreement.*

class UserAgreementActivity : BaseActivity(), UserAgreementContract.View {

    // Stays null until the presenter's constructor calls setPresenter; the safe call in onResume
    // skips the request while it is null.
    private var mPresenter: UserAgreementContract.Presenter? = null
    // An empty string means nothing has been supplied or fetched yet, which decides between
    // fetching and rendering.
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_agreement)

        // The constructor registers itself through setPresenter, so the instance does not need to
        // be kept here.
        UserAgreementPresenter(DataSourceImp.getInstance(), this)

        initTopBar()
        initView()
    }

    private fun initTopBar() {
        tv_title.text = "用户协议"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // With no extras, content stays empty and the agreement is fetched later.
        intent.extras?.let {
            content = it.getString("content") ?: ""
        }

        // Non-empty content means the caller supplied the text, so the screen gets a different
        // title.
        if (content.isNotEmpty()) {
            tv_title.text = "开卡须知"
        }

        wv_content.settings.javaScriptEnabled = true
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE // 不加载缓存内容

        //支持缩放
        wv_content.settings.setSupportZoom(true)

        wv_content.settings.builtInZoomControls = true //显示放大缩小
        wv_content.settings.displayZoomControls = false //不显示缩放按钮

        //自适应屏幕
        wv_content.settings.useWideViewPort = true
        wv_content.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_content.settings.loadWithOverviewMode = true

        // 缩放
        wv_content.settings.textZoom = 250

        // mixedContentMode only exists from Lollipop onward, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        wv_content.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A main-frame load error hides the WebView entirely instead of showing the error page.
                if (request?.isForMainFrame == true) {
                    wv_content.visibility = View.GONE
                }
            }
        }
        //设置webview在加载中的的状态
        wv_content.webChromeClient = webChromeClient
    }

    // Progress updates are received but ignored.
    private var webChromeClient: WebChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                }
            }

    fun refreshData() {
        if (content.isEmpty()) {
            wv_content.visibility = View.GONE
        } else {
            wv_content.visibility = View.VISIBLE

            // The content is placed raw inside the body; the style pads paragraphs and makes
            // images full width.
            val data = "<!DOCTYPE HTML>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<style>\n" +
                    "p{margin: 10pt 0; padding: 0px 20pt 0px 20pt; text-align: justify;}" +
                    "img{\twidth:100%; display: block\n" +
                    "}\n" +
                    "</style>\n" +
                    "<body >\n" +
                    content +
                    "</body>\n" +
                    "</html>\n"
            // A null base URL means relative links in the content resolve against about:blank.
            wv_content.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume runs every time the screen returns. Once the fetched text fills content, later
        // resumes re-render it instead of fetching again.
        if (content.isEmpty()) {
            mPresenter?.reqUserAgreement()
        } else {
            refreshData()
        }
    }

    override fun setPresenter(presenter: UserAgreementContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
        isShowLoading(this, view_loading, isShow)
    }

    override fun onUserAgreement(bean: DataBean) {
        // Saving the fetched detail into content is what stops later resumes from refetching.
        content = bean.user_agreement_detail
        refreshData()
    }

}
