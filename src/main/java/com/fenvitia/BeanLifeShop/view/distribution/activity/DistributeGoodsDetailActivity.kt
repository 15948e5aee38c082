/*
 * Displays a distribution goods detail page and lets a distributor list the goods in their own
 * store. The companion starter passes an int id. onCreate builds the presenter, then requests the
 * goods info. onGetStoreGoodsInfo fills the banner, prices, sales line, store card and an HTML
 * description in the WebView, and stores the bean that onClick depends on. A successful spread
 * request updates the button and reloads the goods. mPresenter is assigned only through
 * setPresenter, because the object built in onCreate is not stored here.
 */
package com.fenvitia.BeanLifeShop.view.distribution.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.MoneyUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.pop.DistributionParamsPopup
import com.fenvitia.BeanLifeShop.base.view.pop.DistributionSkuPopup
import com.fenvitia.BeanLifeShop.data.bean.goods.DistributionGoodSkuBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SpreadGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.distribution.DistributeGoodsDetailContract
import com.fenvitia.BeanLifeShop.view.distribution.DistributeGoodsDetailPresenter
import com.fenvitia.BeanLifeShop.view.home.BannerGlideImageLoader
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.span.QMUITouchableSpan
import kotlinx.android.synthetic.main.activity_spread_goods_detail.*

class DistributeGoodsDetailActivity : BaseActivity(),
    DistributeGoodsDetailContract.View,
    View.OnClickListener {
    // Filled from the int extra in initView, so it is "0" when no id was passed.
    private var goods_id: String = ""
    // Null until the first onGetStoreGoodsInfo, and onClick ignores every click while it is null.
    private var goodsInfoBean: SpreadGoodsDetailBean? = null
    // Kept so a second tap while the SKU popup is showing does not open another one.
    private var mShowSkusPop: BasePopupView? = null
    private var mShowParamsPop: BasePopupView? = null
    private var mPresenter: DistributeGoodsDetailContract.Presenter? = null
    // Latest vertical scroll offset of scrollView, used to fade in the top title bar.
    private var scrollY: Int = 0
    // Built from each loaded bean and handed to the SKU popup.
    private var mDistributionGoodSkuBean:DistributionGoodSkuBean?=null
    private var default_image: String? = null

    private fun initTopBar() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spread_goods_detail)
        ImmersionBar.with(this).init()
        // Both title bars get status-bar padding because the layout is drawn under the status bar
        // by ImmersionBar.
        ImmersionBar.setTitleBar(this, ll_title_top)
        ImmersionBar.setTitleBar(this, ll_title_bottom)
        DistributeGoodsDetailPresenter(DataSourceImp.getInstance(), this)
        initTopBar()
        initView()
        initWebView()
        // Runs after initView so goods_id already holds the id from the intent.
        mPresenter?.reqGetStoreGoodsInfo(goods_id)
    }

    private fun initView() {
        // For example, an extra of 42 gives "42".
        goods_id = intent.getIntExtra(ID, 0).toString()

        iv_back.clickListener {
            onBackPressed()
        }
        iv_back_black.clickListener {
            onBackPressed()
        }

        tv_spread.clickListener(this)
        ll_skus.clickListener(this)
        ll_params.clickListener(this)
        ll_store.clickListener(this)

        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            this.scrollY = scrollY
            // Alpha grows linearly: scrollY 150 gives 0.5 and 300 gives 1.0, so the top bar is
            // fully shown after 300 px of scrolling.
            val alpha = this.scrollY / 300.0f
            ll_title_top.alpha = alpha
            // Past 150 px the bar is more than half opaque, so the status bar switches to dark
            // icons to stay readable over it.
            if (alpha > 0.5f) {
                ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
            } else {
                ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).init()
            }
        })

    }

    override fun onClick(v: View?) {
        val goodsInfo=goodsInfoBean?:return
        when (v?.id) {
            R.id.tv_spread -> {
                // Sends the store id, which may be null, with the goods id; the result arrives in
                // onSpreadGoods.
                mPresenter?.reqSpreadGoods(goodsInfo.store_info?.id, goods_id)
            }

            R.id.ll_skus -> {
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.color_4D000000))
                if (mShowSkusPop?.isShow == true)
                    return
                val builder = XPopup.Builder(this).moveUpToKeyboard(false)
                mShowSkusPop = builder.asCustom(
                    DistributionSkuPopup(this)
                        .setData(mDistributionGoodSkuBean,if (goodsInfo.images.isNullOrEmpty()) "" else goodsInfo.images[0],goodsInfo.total_stock,goodsInfo.is_distributed())
                        .setListener(object : DistributionSkuPopup.OnConfirmListener{
                            override fun onConfirm() {
                                // Reads the field at confirm time rather than the captured
                                // goodsInfo, so after a reload it uses the newest store id.
                                mPresenter?.reqSpreadGoods(goodsInfoBean!!.store_info?.id, goods_id)

                            }
                        })
                ).show()
            }
            R.id.ll_params -> {
                XPopup.setShadowBgColor(ContextCompat.getColor(this, R.color.color_4D000000))
                if (mShowParamsPop?.isShow == true)
                    return
                val builder = XPopup.Builder(this).moveUpToKeyboard(false)
                mShowParamsPop = builder.asCustom(
                    DistributionParamsPopup(this)
                        .setData(goodsInfo.attribute)
                ).show()
            }

            R.id.ll_store -> {
                DistributeStoreDetailActivity.startDistributeStoreDetailActivity(
                    this,
                    goodsInfo.store_info
                )
            }
        }
    }

    override fun onGetStoreGoodsInfo(bean: SpreadGoodsDetailBean) {
        goodsInfoBean=bean

        // The popup data is assembled from the price interval, sale attributes and SKU list of the
        // loaded bean; the first argument is left null.
        mDistributionGoodSkuBean=DistributionGoodSkuBean(
            null,
            bean.price_interval,
            bean.sale_attribute,
            bean.sku_data
        )

        // A value of 0 means not yet listed; any other value shows the listed text and swaps in an
        // empty click handler so the button no longer sends a request.
        if (bean.is_distributed() == 0) {
            tv_spread.text = "一键铺货"
            tv_spread.isClickable = true
        } else {
            tv_spread.text = "已铺货"
            tv_spread.clickListener { }
        }

        val images=bean.images
        // The banner is configured and started only when there is at least one image.
        if (!images.isNullOrEmpty()) {
            default_image = images?.get(0)
            //轮播图
            banner.setImageLoader(BannerGlideImageLoader())
            banner.setImages(images)
            banner.isAutoPlay(true)
            banner.setDelayTime(5000)
            banner.setIndicatorGravity(7)
            banner.start()
        }
        val minPrice = bean.price_interval?.min_price
        // Equal bounds show a single price. Two null bounds also count as equal and show "0.00".
        // For example, "9.90" and "19.90" show the separator and both prices.
        if (minPrice == bean.price_interval?.max_price) {
            MoneyUtils.setMoneyStringDifferentSizeNewNoUnit(tv_min_price, if (minPrice.isNullOrBlank()) "0.00" else minPrice, 22, 14)

            tv_line.visibility = View.GONE
            tv_max_price.visibility = View.GONE
        } else {
            tv_line.visibility = View.VISIBLE
            tv_max_price.visibility = View.VISIBLE

            MoneyUtils.setMoneyStringDifferentSizeNewNoUnit(
                tv_min_price,
                if (minPrice.isNullOrBlank()) "0.00" else minPrice,
                22,
                14
            )
            MoneyUtils.setMoneyStringDifferentSizeNewNoUnit(
                tv_max_price,
                if (bean.price_interval?.max_price.isNullOrBlank()) "0.00" else bean.price_interval?.max_price,
                22,
                14
            )
        }

        if (bean.sell_price_interval?.min_sell_price == bean.sell_price_interval?.max_sell_price) {
            tv_price_advise.text = "建议零售价：¥${bean.sell_price_interval?.min_sell_price}"
        }else{
            tv_price_advise.text = "建议零售价：¥${bean.sell_price_interval?.min_sell_price}~${bean.sell_price_interval?.max_sell_price}"
        }
        tv_goods_name.text = bean.name
        // For example, sell_num "12" and distribute_num "3" give "总销量 12 件 | 已有 3 位分销商上架", and
        // generateSp then colours both numbers.
        val sellNumSubstratum =
            "总销量 " + bean.sell_num + " 件 | 已有 " + bean.distribute_num + " 位分销商上架"
        tv_sell_num.text = generateSp(
            bean.sell_num,
            bean.distribute_num,
            sellNumSubstratum
        )

        // The label reads "无" when there are no attributes and "查看" when there are.
        tv_params.text = if(bean.attribute.isNullOrEmpty()) "无" else "查看"
        bean.store_info?.let {
            GlideLoadUtils.loadImg(this, iv_store_image, it.logo)
            tv_store_name.text = it.name
            sv_score.setScore(it.star.toFloat())

        }

        var data: String = ""

        // Rich content is used as-is when present; otherwise a fallback is built from the
        // description text and images.
        bean.content?.let {  data = it }
        //如果content 为空 ，那么就只读取分享介绍和分享描述图片
        if(data.isNullOrEmpty()){

            if(!bean?.content_desc.isNullOrEmpty()) {
                // The description text is HTML-escaped so it shows as plain text inside one
                // paragraph.
                data = "<p>"+TextUtils.htmlEncode(bean?.content_desc)+"</p>"
            }

            if(!bean?.image_desc.isNullOrEmpty()) {

                data = "$data<p>"
                bean?.image_desc?.forEach {
                    // Relative image paths are prefixed with ConfigUtil.imgUrl. For example,
                    // "a.jpg" becomes ConfigUtil.imgUrl + "a.jpg", while full URLs that already
                    // start with it are kept.
                    if(it.startsWith(ConfigUtil.imgUrl)) {
                        data = "$data<img src=\"${TextUtils.htmlEncode(it)}\">"
                    } else {
                        data = "$data<img src=\"${TextUtils.htmlEncode(ConfigUtil.imgUrl+it)}\">"
                    }
                }
                data = "$data</p>"
            }
        }
        LogUtils.d("urldata",data)
        // Nothing is loaded when both the content and the fallback are empty. Otherwise the body
        // is wrapped in a page whose CSS pads paragraphs and stretches images to full width.
        if(data.isNotEmpty()) {
            val encode = "<!DOCTYPE HTML>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<style>\n" +
                    "p{margin: 10pt 0; padding: 0px 20pt 0px 20pt; text-align: justify;}" +
                    "img{\n" +
                    "\twidth:100%; display: block\n" +
                    "}\n" +
                    "</style>\n" +
                    "<body >\n" +
                    "$data" +
                    "</body>\n" +
                    "</html>\n"

            // A null base URL means relative links in the content are not resolved against any
            // site.
            wv_content.loadDataWithBaseURL(null, encode, "text/html", "utf-8", null)
        }


    }

    // Updates the button and the cached flag right away, then reloads the goods so the counts and
    // the SKU data refresh.
    override fun onSpreadGoods() {
        ToastUtils.showShort("铺货成功")
        tv_spread.text = "已铺货"
        tv_spread.clickListener { }
        goodsInfoBean?.set_distributed(1)

        mPresenter?.reqGetStoreGoodsInfo(goods_id)
    }

    private fun generateSp(
        highlight1: String,
        highlight2: String,
        text: String
    ): SpannableString {
        // Colours every match of highlight1 in red, then searches for highlight2 only after the
        // last highlight1 match. With "… 3 件 | 已有 3 位…" and both values "3", the first loop
        // colours both numbers and the second loop finds nothing.
        val sp = SpannableString(text)
        var start = 0
        var index = text.indexOf(highlight1, start)
        while (index > -1) {
            start = index + highlight1.length
            sp.setSpan(
                object : QMUITouchableSpan(
                    ContextCompat.getColor(this, R.color.colorTextRed),
                    ContextCompat.getColor(this, R.color.colorTextRed),
                    0, 0
                ) {
                    // The span is used only for its red colour; tapping it does nothing.
                    override fun onSpanClick(widget: View) {
                    }
                }, index, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            index = text.indexOf(highlight1, start)
        }
        index = text.indexOf(highlight2, start)
        while (index > -1) {
            start = index + highlight2.length
            sp.setSpan(
                object : QMUITouchableSpan(
                    ContextCompat.getColor(this, R.color.colorTextRed),
                    ContextCompat.getColor(this, R.color.colorTextRed),
                    0, 0
                ) {
                    override fun onSpanClick(widget: View) {
                    }
                }, index, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            index = text.indexOf(highlight2, start)
        }
        return sp
    }

    // Called back by the presenter; until then mPresenter is null and every request call is
    // skipped.
    override fun setPresenter(presenter: DistributeGoodsDetailContract.Presenter?) {
        this.mPresenter = presenter
    }
    override fun showError() {
        ToastUtils.showShort("网络故障，请检查网络")
    }

    override fun showLoading(isShow: Boolean) {
    }

    /**
     * 加载富文本的一些配置
     */
    private fun initWebView() {

        // JavaScript is on, caching is off, and pinch zoom works without on-screen zoom buttons.
        wv_content.settings.javaScriptEnabled = true
        //设置缓存
        wv_content.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //以下设置支持缩放
        wv_content.settings.setSupportZoom(true)
        wv_content.settings.builtInZoomControls = true
        wv_content.settings.displayZoomControls = false
        wv_content.settings.useWideViewPort = true
        wv_content.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        wv_content.settings.loadWithOverviewMode = true//支持自适应屏幕

        // A text zoom of 200 doubles the font size of the description page.
        wv_content.settings.textZoom = 200
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows http images inside the page on API 21 and above, where mixed content is
            // otherwise restricted.
            wv_content.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        //点击页面 超链接  在原网页显示
        wv_content.webViewClient = object : WebViewClient() {
        }
        wv_content.webChromeClient = webChromeClient

    }

    // A property initializer runs during construction, before onCreate, so this is already set
    // when initWebView assigns it.
    private var webChromeClient: WebChromeClient = object : WebChromeClient() {

    }

    override fun onDestroy() {
        // Stops pending presenter work before the views are torn down.
        mPresenter?.unsubscribe()
        wv_content?.apply {
            // Loads empty content and clears history, then detaches the WebView from its parent
            // before destroy.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            // 这是清除回退栈
            clearHistory()
            (parent as ViewGroup).removeView(wv_content)
            destroy()
            wv_content
        }
        super.onDestroy()

    }
    companion object {
        /**
         * Shared intent key; it must match the getIntExtra call in initView.
         */
        private const val ID="id"

        /**
         * Passes the goods id as an int extra, which initView reads back as a string.
         */
        fun startSpreadGoodsDetailActivity(context: Context,id:Int){
            val intent=Intent(context,DistributeGoodsDetailActivity::class.java)
            intent.putExtra(ID,id)
            context.startActivity(intent)
        }
    }
}
